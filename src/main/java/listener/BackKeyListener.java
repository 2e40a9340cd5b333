package listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.telvidor.android.main.GameActivity;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final GameActivity activity;

    public BackKeyListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // This runs for every key event the dialog receives; only the back key's down event goes
        // back to the menu. Returning false leaves the dialog's default key handling in place.
        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        activity.saveSlotDialog.dismiss();
        if (activity.gameView.running) {
            activity.pauseDialog.show();
        }
        return false;
    }

}
