/*
 * Hosts the game. It starts on the menu layout, swaps in the GameView when a game starts or loads,
 * and swaps the menu back when the game ends. The pause, save slot and message dialogs are created
 * on first use, each with its own ClickHandler, and the pause dialog closes while one of the
 * others is open. mode and pendingChoice are set before the save slot dialog opens. At startup the
 * process exits unless the app's signing certificate hashes to the expected value.
 */
package com.telvidor.android.main;

import app.dialog.ConfirmDialog;
import app.dialog.PauseDialog;
import app.dialog.SaveSlotDialog;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import listener.BackKeyListener;
import listener.ClickHandler;

import com.com.mota.R;

import game.GameView;
import game.entity.Hero;
import app.stage.StatusPanel;

import java.security.MessageDigest;
import java.util.Timer;

public class GameActivity extends Activity implements View.OnClickListener {
    public PauseDialog pauseDialog;
    public int mode;
    public ConfirmDialog messageDialog;
    public View rootView;
    public int pendingChoice;
    public SaveSlotDialog saveSlotDialog;
    public GameView gameView;

    public final void showMessage(String str) {
        if (messageDialog == null) {
            messageDialog = new ConfirmDialog(this, R.style.MyDialog);
            messageDialog.confirmCallback = new ClickHandler(this, 2);
            messageDialog.cancelCallback = new ClickHandler(this, 3);
        }
        // Closing the pause menu first leaves only the message dialog on screen.
        if (gameView.running) {
            pauseDialog.dismiss();
        }
        messageDialog.message = str;
        messageDialog.show();
    }

    public final void showSaveSlots() {
        if (saveSlotDialog == null) {
            saveSlotDialog = new SaveSlotDialog(this, R.style.MyDialog);
            saveSlotDialog.callback = new ClickHandler(this, 0);
            saveSlotDialog.setOnKeyListener(new BackKeyListener(this));
        }
        if (gameView.running) {
            pauseDialog.dismiss();
        }
        // The slot dialog takes the activity's current mode on every show, not only when it is
        // first created.
        saveSlotDialog.mode = mode;
        saveSlotDialog.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        rootView = getLayoutInflater().inflate(R.layout.activity_main, (LinearLayout) findViewById(R.id.layout));
        // The game view is created here but not displayed; startGame puts it on screen.
        gameView = new GameView(this);
        setContentView(rootView);
        // 全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String packageName = getApplicationInfo().packageName;
        String signature;
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 64);
            signature = null;
            byte[] certBytes = null;
            int index = 0;
            // 取第一个非空签名的 MD5
            while (true) {
                Signature[] signatures = packageInfo.signatures;
                // Null certificate arrays are skipped, and the first non-null one is hashed.
                if (index < signatures.length) {
                    certBytes = signatures[index].toByteArray();
                    if (certBytes == null) {
                        index++;
                        continue;
                    }
                }
                try {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    digest.update(certBytes);
                    byte[] hash = digest.digest();
                    StringBuilder builder = new StringBuilder();
                    for (byte value : hash) {
                        // Masking with 0xff maps a negative byte into 0 to 255, so -1 becomes
                        // "ff". The padding turns 10 into "0a", which keeps the digest at 32 hex
                        // characters.
                        String hex = Integer.toHexString(value & 0xff);
                        if (hex.length() < 2) {
                            builder.append(0);
                        }
                        builder.append(hex);
                    }
                    signature = builder.toString();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An empty signature never matches, so a failure to read the package info also ends
            // the app.
            signature = "";
        }
        // On a mismatch, finish closes the activity and System.exit ends the whole process.
        if (!signature.equals("a378f99cc1c09bc30dabea473068b731")) {
            finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Keys pressed outside a running game skip all of this and only return false.
        if (gameView.running) {
            if (pauseDialog == null) {
                (pauseDialog = new PauseDialog(this, R.style.MyDialog)).listener = new ClickHandler(this, 1);
            }
            StatusPanel panel = gameView.getGameStage().statusPanel;
            Hero player = gameView.getPlayer();
            // refresh reports whether the direction pad changed, and a redraw is requested only
            // then.
            if (panel.directionPad.refresh(player)) {
                gameView.postInvalidate();
            }
            pauseDialog.show();
        }
        // Returning false reports every key as unhandled.
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.newstart) {
            startGame(0);
        } else if (id == R.id.load) {
            // Load sets mode 1 before opening the slot dialog, because showSaveSlots copies mode
            // into it, and pendingChoice 1, which makes the slot dialog's clicks load.
            mode = 1;
            pendingChoice = 1;
            showSaveSlots();
        } else if (id == R.id.exit) {
            finish();
        } else if (id == R.id.end) {
            // Ending a game releases the view's resources before the menu layout is shown again.
            gameView.release();
            setContentView(rootView);
        }
    }

    public void startGame(int slot) {
        setContentView(gameView);
        // The loading task receives these drawable ids in this array order.
        int[] bitmapIds = {R.drawable.hero, R.drawable.attack, R.drawable.background, R.drawable.default_no,
                R.drawable.default_up, R.drawable.default_down, R.drawable.default_left, R.drawable.default_right,
                R.drawable.grid, R.drawable.item, R.drawable.npc, R.drawable.enemy, R.drawable.enemy_bigsize};
        // The loading image is decoded on the calling thread, before the timer task starts.
        gameView.background = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.loading);
        gameView.bounds = new RectF();
        // These flags are set before scheduling, because the task starts at once on the timer
        // thread. Passing 0 starts a new game with load state 1, and any other value uses state 4.
        gameView.ready = false;
        gameView.mode = slot == 0 ? 1 : 4;
        (gameView.timer = new Timer()).schedule(gameView.new TickTask(bitmapIds, slot), 0L);
    }

}
