/*
 * Handles the yes and no buttons of ConfirmDialog, where action 0 is yes and any other value is
 * no. Both paths reach GameActivity through the dialog's callback cast to ClickHandler, and both
 * dismiss the message dialog. They then branch on the activity's pendingChoice, which the pause
 * and slot dialogs set earlier. Yes returns to the menu, saves or loads, and no reopens the dialog
 * that led here.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.com.mota.R;
import com.telvidor.android.main.GameActivity;

import game.GameView;
import listener.ClickHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ConfirmClickListener implements Button.OnClickListener {
public final ConfirmDialog dialog;
public final int action;

    public ConfirmClickListener(ConfirmDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                if (dialog.confirmCallback != null) {
                    // The callback is cast to ClickHandler because that is the only way this
                    // listener reaches the activity.
                    GameActivity gameActivity = ((ClickHandler) dialog.confirmCallback).activity;
                    gameActivity.messageDialog.dismiss();
                    GameView gameView = gameActivity.gameView;
                    // When no game is running, yes starts a game with the stored mode instead of
                    // acting on pendingChoice.
                    if (!gameView.running)
                        gameActivity.startGame(gameActivity.mode);
                    else if (gameActivity.pendingChoice == 2) {
                        // 返回主菜单
                        gameView.release();
                        gameActivity.setContentView(gameActivity.rootView);
                    } else if (gameActivity.pendingChoice == 0) {
                        // 保存
                        int slot = gameActivity.mode;
                        // ready is cleared before a zero-delay TickTask carrying mode 2 and the
                        // slot is scheduled on the view's timer. The load branch does the same
                        // with mode 3.
                        gameView.ready = false;
                        gameView.mode = 2;
                        gameView.timer.schedule(gameView.new TickTask(slot), 0);
                        // 保存信息
                        SharedPreferences.Editor editor = gameActivity.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                        DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                        Date now = new Date(System.currentTimeMillis());
                        String date = format.format(now);
                        // Finds which of the six slots matches the id. For slot == R.id.save1 + 2,
                        // i is 2: that button shows its name and the date, and the key save3Date
                        // is written, which SaveSlotDialog.onCreate reads back.
                        for (int i = 0; i < 6; ++i) {
                            if (slot == R.id.save1 + i) {
                                Button button = gameActivity.saveSlotDialog.slotButtons[i];
                                button.setTextSize(14);
                                button.setText(String.format("%s\n%s", gameActivity.getString(R.string.save1 + i), date));
                                editor.putString("save" + (i + 1) + "Date", date);
                            }
                        }
                        // apply writes the preferences in the background without blocking the
                        // click.
                        editor.apply();
                    } else if (gameActivity.pendingChoice == 1) {
                        // 读取
                        int slot = gameActivity.mode;
                        gameView.ready = false;
                        gameView.mode = 3;
                        gameView.timer.schedule(gameView.new TickTask(slot), 0);
                    }
                }
                break;
            }
            default: {
                if (dialog.cancelCallback != null) {
                    GameActivity gameActivity = ((ClickHandler) dialog.cancelCallback).activity;
                    gameActivity.messageDialog.dismiss();
                    // No returns to the dialog that asked: the pause menu when pendingChoice is 2,
                    // otherwise the slot dialog.
                    if (gameActivity.pendingChoice == 2)
                        gameActivity.pauseDialog.show();
                    else
                        gameActivity.saveSlotDialog.show();
                }
                break;
            }
        }
    }

}
