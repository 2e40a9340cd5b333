/*
 * Robolectric tests drive the pause menu that the menu key opens, including its save and load slot
 * dialog and the yes/no message dialog that confirms each choice. They also cover the return to
 * the main screen and the end screen after the final fight. Each test starts a game through the
 * shared GameTest helpers and works dialogs by clicking view ids. It runs idle after every action
 * so that later assertions see the UI changes those clicks posted. Save and load steps end with
 * awaitReady before any game state is read.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.com.mota.R;

import org.junit.Test;

public class PauseMenuTest extends GameTest {

    /**
     * Sends the menu key straight to the activity's onKeyDown, then idles so the pause dialog is
     * already showing when the caller clicks in it.
     */
    private void pressKey() {
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle();
    }

    /**
     * Looks the id up in the dialog rather than the activity, because a dialog's buttons live in
     * its own window; the idle lets the click's posted work, such as showing the next dialog,
     * finish first.
     */
    private void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /**
     * The tests compare this prompt with exact text to tell the save, overwrite, load and return
     * prompts apart.
     */
    private String message() {
        return ((TextView) activity.messageDialog.findViewById(R.id.text1)).getText().toString();
    }

    /**
     * The first child of the content frame is compared by identity with rootView or the game view
     * to tell which screen is set.
     */
    private View content() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Pause menu, Save, slot 1, yes. */
    private void saveToSlotOne() {
        pressKey();
        clickIn(activity.pauseDialog, R.id.save);
        clickIn(activity.saveSlotDialog, R.id.save1);
        clickIn(activity.messageDialog, R.id.yes);
        awaitReady();
    }

    /** Pause menu, Load, slot 1, yes. */
    private void loadSlotOne() {
        pressKey();
        clickIn(activity.pauseDialog, R.id.read);
        clickIn(activity.saveSlotDialog, R.id.save1);
        assertEquals("是否要读取进度？", message());
        clickIn(activity.messageDialog, R.id.yes);
        awaitReady();
    }

    @Test
    public void saveAsksToOverwriteAUsedSlotAndShowsItsDateAfterARestart() {
        newGame();
        pressKey();
        assertTrue(activity.pauseDialog.isShowing());
        clickIn(activity.pauseDialog, R.id.save);
        clickIn(activity.saveSlotDialog, R.id.save1);
        assertEquals("是否要保存进度？", message());
        clickIn(activity.messageDialog, R.id.yes);
        awaitReady();
        // The slot button is kept across the restart below, so its label can be compared with the
        // one the main screen shows; the label starts with the slot name and a newline.
        Button slot = activity.saveSlotDialog.slotButtons[0];
        assertTrue(slot.getText().toString().startsWith("存档1\n"));
        pressKey();
        clickIn(activity.pauseDialog, R.id.save);
        clickIn(activity.saveSlotDialog, R.id.save1);
        // A second save to the now used slot must show a different prompt from the first save; the
        // test stops at that prompt without answering it.
        assertEquals("是否要覆盖进度？", message());

        // After a restart the main screen's load list must show the same label for slot 1 as the
        // one seen during play.
        openMainScreen();
        click(R.id.load);
        assertEquals(slot.getText(), activity.saveSlotDialog.slotButtons[0].getText());
    }

    @Test
    public void loadInPlayRestoresTheSavedGame() {
        newGame();
        hero().gold = 77;
        float x = hero().posX;
        saveToSlotOne();
        // Gold, position and the floor cell at (5, 5) are changed after saving, so each assertion
        // below proves the load put that value back rather than leaving it alone.
        hero().gold = 0;
        hero().posX = x + 1;
        int[][] floor = view.getGameStage().level.current();
        int centre = floor[5][5];
        floor[5][5] = 99;
        loadSlotOne();
        assertEquals(77, hero().gold);
        assertEquals(x, hero().posX, 0);
        assertEquals(centre, view.getGameStage().level.current()[5][5]);
    }

    @Test
    public void loadOnlyAnswersUsedSlots() {
        newGame();
        pressKey();
        clickIn(activity.pauseDialog, R.id.read);
        // Slot 2 was never saved, so clicking it must keep the slot dialog open and show no
        // message; the message dialog may not exist yet, hence the null check.
        clickIn(activity.saveSlotDialog, R.id.save2);
        assertTrue(activity.saveSlotDialog.isShowing());
        assertTrue(activity.messageDialog == null || !activity.messageDialog.isShowing());
    }

    @Test
    public void mainScreenLoadAfterReturningRestoresTheSave() {
        newGame();
        hero().experience = 55;
        saveToSlotOne();
        pressKey();
        clickIn(activity.pauseDialog, R.id.order);
        assertEquals("是否要返回主菜单？", message());
        clickIn(activity.messageDialog, R.id.yes);
        // Confirming the return puts rootView back as the content and stops the game view.
        assertSame(activity.rootView, content());
        assertFalse(view.running);

        click(R.id.load);
        // On the main screen the unused second slot has the grey button background, and clicking
        // it is ignored, just as during play.
        assertEquals(R.drawable.graybutton, shadowOf(activity.saveSlotDialog.slotButtons[1].getBackground()).getCreatedFromResId());
        clickIn(activity.saveSlotDialog, R.id.save2);
        assertTrue(activity.saveSlotDialog.isShowing());
        clickIn(activity.saveSlotDialog, R.id.save1);
        assertEquals("是否要读取进度？", message());
        clickIn(activity.messageDialog, R.id.yes);
        awaitReady();
        // Loading from the main screen makes the game view the content again and restores the
        // experience value saved before the return.
        assertSame(view, content());
        assertEquals(55, hero().experience);
    }

    @Test
    public void noGoesBackToTheMenuAndBackClosesIt() {
        newGame();
        pressKey();
        clickIn(activity.pauseDialog, R.id.order);
        // Answering no closes only the message and leaves the pause menu over the game view; its
        // back button then closes the menu and the game keeps running.
        clickIn(activity.messageDialog, R.id.no);
        assertTrue(activity.pauseDialog.isShowing());
        assertSame(view, content());
        clickIn(activity.pauseDialog, R.id.back);
        assertFalse(activity.pauseDialog.isShowing());
        assertTrue(view.running);
    }

    @Test
    public void onlyTheBackKeyInTheSlotDialogGoesBackToTheMenu() {
        newGame();
        pressKey();
        clickIn(activity.pauseDialog, R.id.save);
        // A down and up of an ordinary letter key must leave the slot dialog open, with the pause
        // menu hidden behind it; only the back key swaps the two.
        activity.saveSlotDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.saveSlotDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        idle();
        assertTrue(activity.saveSlotDialog.isShowing());
        assertFalse(activity.pauseDialog.isShowing());
        activity.saveSlotDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(activity.saveSlotDialog.isShowing());
        assertTrue(activity.pauseDialog.isShowing());
    }

    @Test
    public void defeatingTheDemonKingShowsTheEndScreen() {
        newGame();
        int x = (int) hero().posX, y = (int) hero().posY;
        // Tile 133 is placed on the cell at y - 1, and attack and defense are raised so that
        // fight(2) ends in a win that shows the end screen, whose button leads back to rootView.
        put(x, y - 1, 133);
        hero().attack = 100000;
        hero().defense = 100000;
        fight(2);
        assertTrue(content().findViewById(R.id.end) != null);
        click(R.id.end);
        assertSame(activity.rootView, content());
        assertFalse(view.running);
    }
}
