/*
 * Base class for the Robolectric game tests. It builds GameActivity by hand, lays the game view
 * out at 800 by 480, and gives subclasses helpers to press buttons, touch the pad or a board cell,
 * run MoveTask ticks and read cells and dialogs. Loading runs as a TickTask on the view's Timer.
 * awaitReady waits for view.ready, then replaces that Timer with one the test owns and builds its
 * own MoveTask, so the hero moves only when a test calls tick. Helpers that start loading
 * therefore clear ready, choose a mode and schedule a TickTask before waiting.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.com.mota.R;
import com.telvidor.android.main.GameActivity;

import app.stage.StageRenderer;
import game.entity.Hero;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Opens the main screen right behind GameActivity's signature check: the activity is built
 * without onCreate, and what onCreate sets before the check is set the same way here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected GameActivity activity;
    protected GameView view;
    protected GameView.MoveTask move;
    private Timer ownTimer;

    /**
     * Runs before every test, so each gets a fresh activity and view. GameMapTest also calls it to
     * return to the main screen.
     */
    @Before
    public void openMainScreen() {
        activity = Robolectric.buildActivity(GameActivity.class).get();
        // rootView must exist before setContentView, and gameView must be set before the buttons
        // can start a game.
        activity.rootView = activity.getLayoutInflater().inflate(R.layout.activity_main,
                (LinearLayout) activity.findViewById(R.id.layout));
        activity.gameView = new GameView(activity);
        activity.setContentView(activity.rootView);
        view = activity.gameView;
        // The landscape screen the game is laid out for: panel 320 wide, board 480 x 480.
        view.layout(0, 0, 800, 480);
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected void idle() {
        // Runs everything queued on the paused main looper, so posted UI work such as dialogs
        // takes effect before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the Timer's TickTask, then stops the Timer's MoveTask so that the test runs
     * MoveTask ticks itself; later TickTasks go to a fresh Timer.
     */
    protected void awaitReady() {
        // Until the task is done, onDraw paints the loading screen.
        draw();
        // Polls for up to 20 seconds in 5 ms sleeps, because the TickTask sets ready on the
        // Timer's own thread.
        long end = System.currentTimeMillis() + 20000;
        while (!view.ready && System.currentTimeMillis() < end) {
            SystemClock.sleep(5);
        }
        assertTrue("loaded", view.ready);
        // A swap happens only when the view holds a Timer the test did not create, for example
        // after activity.startGame.
        if (view.timer != ownTimer) {
            // Stopped from its own thread, so no MoveTask runs once this returns.
            Timer gameTimer = view.timer;
            CountDownLatch stopped = new CountDownLatch(1);
            // A Timer runs its tasks one at a time, so this cancel waits for any MoveTask already
            // running to finish.
            gameTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    gameTimer.cancel();
                    stopped.countDown();
                }
            }, 0);
            try {
                assertTrue(stopped.await(20, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // The new Timer takes later TickTasks but never runs a MoveTask; the test drives move
            // by hand.
            view.timer = ownTimer = new Timer();
            move = view.new MoveTask(view.player);
        }
        idle();
    }

    protected void newGame() {
        click(R.id.newstart);
        awaitReady();
    }

    protected Hero hero() {
        return view.getPlayer();
    }

    /** Runs MoveTask ticks, each followed by the redraw it asks for. */
    protected void tick(int n) {
        for (int i = 0; i < n; i++) {
            move.run();
            draw();
        }
        // The looper is idled once after all the ticks, so dialogs posted during them appear at
        // the end of the batch.
        idle();
    }

    protected void draw() {
        // Draws into an off-screen bitmap the same size as the view's layout.
        view.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
    }

    /** Touches the pad: 2 up, 3 down, 4 left, 5 right, or 0 to release. */
    protected void pad(int direction) {
        android.graphics.RectF area = view.getGameStage().statusPanel.directionPad.area;
        // A touch straight above or below the centre counts as up, so the vertical ones lean right.
        float[][] offset = {{0, 0}, {0, 0}, {0.01f, -1}, {0.01f, 1}, {-1, 0}, {1, 0}};
        float x = area.centerX() + offset[direction][0] * area.width() / 3;
        float y = area.centerY() + offset[direction][1] * area.height() / 3;
        // Direction 0 lifts the finger; any other value presses down at the computed spot.
        touch(direction == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_DOWN, x, y);
    }

    protected void touch(int action, float x, float y) {
        // An obtained MotionEvent must be recycled after use, and the looper is idled so that
        // whatever the touch posts is applied.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
        idle();
    }

    /** Taps the middle of a board cell. */
    protected void tapCell(float x, float y) {
        StageRenderer stage = view.getGameStage();
        // positionRect sets stage.dstRect to the cell's board rectangle, and the touch lands at
        // its centre.
        stage.positionRect(x, y);
        touch(MotionEvent.ACTION_DOWN, stage.dstRect.centerX(), stage.dstRect.centerY());
    }

    /** Presses the pad towards a cell and walks until the hero stands on whole cells again. */
    protected void step(int direction) {
        // The pad is ignored while an effect plays.
        for (int i = 0; i < 50 && !view.getGameStage().effects.isEmpty(); i++) {
            tick(1);
        }
        pad(direction);
        // Four ticks at a quarter cell each finish exactly one cell, as MoveTaskTest checks.
        tick(4);
        // Releasing the pad stops the walk, so the hero moves one cell at most.
        pad(0);
    }

    /** Walks into a monster, lets the fight play out and closes the victory dialog. */
    protected void fight(int direction) {
        step(direction);
        // Together with step's four ticks this makes twelve, the count FightTest needs for a fight
        // to finish.
        tick(8);
        closeInfo();
    }

    protected void closeInfo() {
        view.getInfoDialog().findViewById(R.id.cancel).performClick();
        idle();
    }

    /** Puts the hero on a floor at (x, y), as the floor aircraft does, and redraws it. */
    protected void goTo(int floor, int x, int y) {
        // GameMap.load sets the floor and its landing first, then the hero is moved to (x, y)
        // before the mode 5 TickTask redraws the floor.
        view.getGameStage().level.load(floor);
        hero().posX = x;
        hero().posY = y;
        view.ready = false;
        view.mode = 5;
        view.timer.schedule(view.new TickTask(), 0);
        awaitReady();
    }

    /** Saves to a slot as the pause menu's confirmation does. */
    protected void saveTo(int slot) {
        view.ready = false;
        // Mode 2 is the save mode. GameMapTest reads the slot back from the preferences named
        // after the slot id.
        view.mode = 2;
        view.timer.schedule(view.new TickTask(slot), 0);
        awaitReady();
    }

    protected void assertArrival(int floor, int x, int y) {
        assertEquals(floor, view.getGameStage().level.floorIndex);
        assertEquals(x, hero().posX, 0);
        assertEquals(y, hero().posY, 0);
    }

    protected int cell(int x, int y) {
        // Indexed [y][x], like GameMap's grids.
        return view.getGameStage().level.current()[y][x];
    }

    /** Writes a cell through the map, which paints it and makes its sprite. */
    protected void put(int x, int y, int tile) {
        view.getGameStage().level.setTile(x, y, tile);
    }

    protected android.app.Dialog infoDialog() {
        return view.getInfoDialog();
    }

    protected String infoText() {
        return view.getInfoDialog().textView.getText().toString();
    }
}
