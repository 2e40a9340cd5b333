/*
 * Tests the hero's walk and what each kind of tile in front of the hero does, on a new game with
 * one tile put directly above the hero. Each test records the start cell in x and y, walks up with
 * GameTest's step, and checks the hero, the cell and any dialog. The last test follows a status
 * row's colour pulse back to rest.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;

import game.entity.Hero;
import view.DamageText;

import org.junit.Test;

public class MoveTaskTest extends GameTest {
    private int x;
    private int y;

    /** A new game with the given tile on the cell above the hero. */
    private Hero facing(int tile) {
        newGame();
        x = (int) hero().posX;
        y = (int) hero().posY;
        // setTile both records the tile and creates any sprite it needs.
        put(x, y - 1, tile);
        return hero();
    }

    private void assertStays() {
        assertEquals(x, hero().posX, 0);
        assertEquals(y, hero().posY, 0);
        assertFalse(hero().isWalking);
    }

    @Test
    public void padWalksAQuarterCellATick() {
        Hero hero = facing(1);
        pad(2);
        assertEquals(0, hero.towards);
        tick(1);
        // Each tick moves a quarter cell: from row y the hero is at y - 0.25 after one tick and at
        // y - 1 after four.
        assertEquals(y - 0.25f, hero.posY, 0);
        tick(3);
        assertEquals(y - 1, hero.posY, 0);
        RectF area = view.getGameStage().statusPanel.directionPad.area;
        // Sliding onto the pad's left edge while it is still held turns the hero to 2 and sets the
        // pad to 4 without lifting the finger.
        touch(MotionEvent.ACTION_MOVE, area.left + 1, area.centerY());
        assertEquals(2, hero.towards);
        assertEquals(4, view.getGameStage().statusPanel.directionPad.state);
        pad(0);
        assertFalse(hero.isWalking);
        assertEquals(1, view.getGameStage().statusPanel.directionPad.state);
    }

    @Test
    public void wallsAndTheEdgeBlock() {
        facing(2);
        // The wall tile 2 stops the step. With the hero on row 0, moving up would leave the board
        // and is stopped as well.
        step(2);
        assertStays();
        hero().posY = y = 0;
        step(2);
        assertStays();
    }

    @Test
    public void silentItemIsTakenInPassing() {
        Hero hero = facing(31);
        // Tile 31 is taken in passing: attack becomes 12, the hero ends on the emptied cell and no
        // dialog opens.
        step(2);
        assertEquals(12, hero.attack);
        assertEquals(y - 1, hero.posY, 0);
        assertEquals(1, cell(x, y - 1));
        assertFalse(infoDialog().isShowing());
    }

    @Test
    public void itemWithMessageStopsTheHero() {
        Hero hero = facing(46);
        step(2);
        // After taking tile 46 the three key counts must add up to 3, and its message stops the
        // hero below the emptied cell.
        assertEquals(1, hero.keys[0] + hero.keys[1] + hero.keys[2] - 2);
        assertStays();
        assertTrue(infoText().contains("万能钥匙"));
    }

    @Test
    public void keyOpensItsDoorOnly() {
        // Tile 10 ignores keys[0]. With keys[1] it opens, the key is spent and the hero still
        // stays below.
        Hero hero = facing(10);
        hero.keys[0] = 1;
        step(2);
        assertEquals(10, cell(x, y - 1));
        hero.keys[1] = 1;
        step(2);
        assertEquals(0, hero.keys[1]);
        assertEquals(1, cell(x, y - 1));
        assertStays();
    }

    @Test
    public void hiddenWallsBreakByTheMattockRules() {
        // Tile 7 breaks only with isHadMattock, and tile 5 only once isHadGemMattock is also set.
        // Tile 6 breaks under those flags too, and each break leaves tile 1 with the hero unmoved.
        Hero hero = facing(7);
        step(2);
        assertEquals(7, cell(x, y - 1));
        hero.isHadMattock = true;
        step(2);
        assertEquals(1, cell(x, y - 1));
        put(x, y - 1, 5);
        step(2);
        assertEquals(5, cell(x, y - 1));
        hero.isHadGemMattock = true;
        step(2);
        assertEquals(1, cell(x, y - 1));
        put(x, y - 1, 6);
        step(2);
        assertEquals(1, cell(x, y - 1));
        assertStays();
    }

    @Test
    public void corrosiveFloorCostsHpButNeverTheLastPoint() {
        Hero hero = facing(15);
        hero.hitPoint = 150;
        // Trace: 150 hit points less the cost of tile 15 leave 50. Tile 16 ends at 1 rather than
        // below, and with magic boots stepping back down onto 15 costs nothing.
        step(2);
        assertEquals(50, hero.hitPoint);
        assertEquals(y - 1, hero.posY, 0);
        put(x, y - 2, 16);
        step(2);
        assertEquals(1, hero.hitPoint);
        hero.isWearMagicBoots = true;
        put(x, y - 1, 15);
        step(3);
        assertEquals(1, hero.hitPoint);
    }

    @Test
    public void statusRowPulsesGreenOrRedThenSettles() {
        Hero hero = facing(31);
        // statRows index 0 is the hit point row and index 1 the attack row.
        DamageText attack = view.getGameStage().statusPanel.statRows.get(1);
        DamageText hp = view.getGameStage().statusPanel.statRows.get(0);
        step(2);
        // Taking tile 31 raises attack, so its row turns green in state 2; losing one hit point
        // turns the hit point row red in state 3.
        assertEquals(2, attack.state);
        assertEquals(Color.GREEN, attack.paint.getColor());
        hero.addHitPoint(-1);
        assertEquals(3, hp.state);
        assertEquals(Color.RED, hp.paint.getColor());
        // Eight ticks bring the attack row back to state 1, in white, at its base text size.
        tick(8);
        assertEquals(1, attack.state);
        assertEquals(Color.WHITE, attack.paint.getColor());
        assertEquals(attack.baseTextSize, attack.paint.getTextSize(), 0);
    }
}
