/*
 * Checks that a save slot round-trips both through GameMap.load(SharedPreferences) and through a
 * full load from the main screen, restoring the floors, the floor name and the hero's stats and
 * keys. It also checks that setTile records a cell and creates the sprite for it.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.map.GameMap;
import app.tower.TowerData;
import com.com.mota.R;
import game.entity.Monster;

import org.junit.Test;

public class GameMapTest extends GameTest {

    @Test
    public void saveReadBackGivesTheSameFloorsHeroAndFloor() {
        newGame();
        goTo(1, 5, 5);
        GameMap map = view.getGameStage().level;
        // The change is made on floor 0 while floor 1 is current, so the save must cover more than
        // the floor in view.
        map.floors[0][3][4] = 44;
        hero().attack = 123;
        hero().keys[2] = 2;
        // A deep copy is taken before saving, because the map's own arrays are overwritten in
        // place by the read-back.
        int[][][] saved = new int[25][][];
        for (int f = 0; f < 25; f++) {
            saved[f] = new int[11][];
            for (int y = 0; y < 11; y++) {
                saved[f][y] = map.floors[f][y].clone();
            }
        }
        saveTo(R.id.save3);
        goTo(2, 5, 5);

        view.getGameStage().level.load(activity.getSharedPreferences(R.id.save3 + "", Context.MODE_PRIVATE));
        assertEquals(1, map.floorIndex);
        assertEquals(TowerData.floorNames[1], map.floorName);
        assertArrayEquals(saved, map.floors);
        // Floor 2 was visited only after the save, so after the read-back its centre is zero and
        // it counts as unvisited.
        assertEquals(0, map.floors[2][5][5]);

        openMainScreen();
        // ready is cleared so awaitReady waits for this load's own TickTask instead of returning
        // at once.
        view.ready = false;
        activity.startGame(R.id.save3);
        awaitReady();
        assertEquals(1, view.getGameStage().level.floorIndex);
        assertArrayEquals(saved, view.getGameStage().level.floors);
        assertEquals(123, hero().attack);
        assertEquals(2, hero().keys[2]);
        assertEquals(5, hero().posX, 0);
    }

    @Test
    public void setTileRecordsAndPaintsTheCell() {
        newGame();
        GameMap map = view.getGameStage().level;
        map.setTile(2, 3, 96);
        assertEquals(96, map.current()[3][2]);
        // Writing tile 96 makes the stage create a monster sprite at that cell.
        Monster mage = (Monster) view.getGameStage().findEntity(2, 3);
        assertEquals("高级法师", mage.name);
        map.setTile(2, 3, 12);
        assertEquals(12, map.floors[0][3][2]);
    }
}
