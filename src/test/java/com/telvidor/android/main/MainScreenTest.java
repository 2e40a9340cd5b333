/*
 * Drives GameActivity's main screen through GameTest's setup. It checks the button texts and their
 * order, checks that a new game arrives on floor 0 with the board and panel ready and the game
 * view shown, and checks that the exit button finishes the activity.
 */
package com.telvidor.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;

import app.stage.StageRenderer;
import app.tower.TowerData;
import com.com.mota.R;
import game.GameTest;

import org.junit.Test;

public class MainScreenTest extends GameTest {

    @Test
    public void startShowsTheMainScreen() {
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.layout);
        assertSame(activity.rootView, screen);
        StringBuilder buttons = new StringBuilder("main screen:");
        // Every child of the layout is cast to Button, so any other kind of view there fails the
        // test with a ClassCastException.
        for (int i = 0; i < screen.getChildCount(); i++) {
            buttons.append(" [").append(((Button) screen.getChildAt(i)).getText()).append(']');
        }
        System.out.println(buttons);
        // The texts are joined in child order, so reordering the buttons fails this check just as
        // renaming them does.
        assertEquals("main screen: [新游戏] [读取进度] [退出游戏]", buttons.toString());
    }

    @Test
    public void newGameLoadsFloorZero() {
        newGame();
        StageRenderer stage = view.getGameStage();
        // The expected spot is the first stair entry of floor 0, the same landing that
        // GameMap.load(int) hands to LevelLoader.
        int[] start = TowerData.stairPositions[0][0];
        assertEquals(0, stage.level.floorIndex);
        assertEquals(start[0], (int) hero().posX);
        assertEquals(start[1], (int) hero().posY);
        assertNotNull(stage.boardBitmap);
        assertNotNull(stage.statusPanel);
        assertTrue(view.running && view.ready);
        // The game view must have replaced the main screen as the first child of the content
        // frame.
        assertSame(view, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void exitFinishes() {
        click(R.id.exit);
        assertTrue(activity.isFinishing());
    }
}
