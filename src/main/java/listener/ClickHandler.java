/*
 * One handler type serves as the save slot, pause, confirm and cancel callback of the dialogs, and
 * each instance holds the activity it belongs to.
 */
package listener;

import app.dialog.ConfirmDialog;
import app.dialog.PauseDialog;
import app.dialog.SaveSlotDialog;

import com.telvidor.android.main.GameActivity;

public final class ClickHandler implements SaveSlotDialog.SlotCallback, PauseDialog.PauseCallback, ConfirmDialog.ConfirmCallback, ConfirmDialog.CancelCallback {
    public final GameActivity activity;

    public ClickHandler(GameActivity activity, int type) {
        this.activity = activity;
    }

}
