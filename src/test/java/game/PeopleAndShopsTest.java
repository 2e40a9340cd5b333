/*
 * Robolectric tests cover the people the hero talks to, the gold and experience shops, and the
 * floor jump dialog. The hero is moved with the GameTest helpers, and each person's info text is
 * read before it is closed. Tests then click buttons by id in the ShopDialog and LevelSelectDialog
 * that the game view holds. Prices are read back from the shop title, and whether an offer is
 * affordable is read from the drawable its button background was created from.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.LevelSelectDialog;
import app.dialog.ShopDialog;
import com.com.mota.R;
import game.entity.Hero;
import game.entity.Item;

import org.junit.Test;

public class PeopleAndShopsTest extends GameTest {

    private ShopDialog shop() {
        return view.shopDialog;
    }

    private void buy(int id) {
        shop().findViewById(id).performClick();
        idle();
    }

    /**
     * Uses the Robolectric shadow to get the drawable resource behind a trade button; button marks
     * an offer the hero can pay for and graybutton one he cannot.
     */
    private int background(int id) {
        return shadowOf(shop().findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void peopleSayTheirLineAndATriggeredOneRunsItsEventWhenClosed() {
        newGame();
        hero().posY = 7;
        step(4);
        assertTrue(infoText().startsWith("我听说魔塔内有很多有知识的智者"));
        closeInfo();
        // Closing the first person's line leaves an Item at (4, 7); closing the second's runs its
        // event, which sets cell (0, 2) to 54 and leaves no entity there.
        assertTrue(view.getGameStage().findEntity(4, 7) instanceof Item);

        goTo(4, 1, 2);
        step(4);
        assertEquals("谢谢你救了我！请恩人收下这200枚金币！", infoText());
        closeInfo();
        assertEquals(54, cell(0, 2));
        assertNull(view.getGameStage().findEntity(0, 2));
    }

    @Test
    public void goldShopSellsRaisesItsPriceAndGreysWhatIsUnaffordable() {
        newGame();
        goTo(3, 7, 7);
        Hero hero = hero();
        hero.gold = 25;
        step(4);
        assertTrue(shop().isShowing());
        assertEquals("你可以用20金币换取：", ((TextView) shop().findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.button, background(R.id.trade1));
        buy(R.id.trade1);
        // Worked example: with 25 gold, the trade at price 20 leaves 5 gold and 1800 hit points,
        // and the price rises to 22. The second offer then turns grey, and clicking it changes
        // neither attack nor gold.
        assertEquals(5, hero.gold);
        assertEquals(1800, hero.hitPoint);
        assertEquals(22, hero.greedyThresholds[0]);
        assertEquals(R.drawable.graybutton, background(R.id.trade2));
        buy(R.id.trade2);
        assertEquals(10, hero.attack);
        assertEquals(5, hero.gold);
        buy(R.id.trade4);
        // trade4 closes the shop, and the next visit with 22 gold shows the raised price in the
        // title.
        assertFalse(shop().isShowing());

        hero.gold = 22;
        step(4);
        assertEquals("你可以用22金币换取：", ((TextView) shop().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void experienceShopKeepsItsPrice() {
        newGame();
        goTo(4, 9, 6);
        hero().experience = 60;
        step(5);
        buy(R.id.trade2);
        assertEquals(12, hero().attack);
        // With 60 experience the trade costs 30, leaving 30, and the title still shows a price of
        // 30.
        assertEquals(30, hero().experience);
        assertEquals("你可以用30经验换取：", ((TextView) shop().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void floorAircraftJumpsToVisitedFloorsOnly() {
        newGame();
        int x = (int) hero().posX, y = (int) hero().posY;
        put(x, y - 1, 48);
        step(2);
        assertTrue(hero().isHadFloorAircraft);
        closeInfo();
        goTo(1, 5, 5);
        goTo(0, x, y);
        // Once the hero holds the aircraft, touching the centre of the status panel's side button
        // opens the floor dialog.
        RectF side = view.getGameStage().statusPanel.sideButton.dstRect;
        touch(MotionEvent.ACTION_DOWN, side.centerX(), side.centerY());
        LevelSelectDialog floors = view.levelSelectDialog;
        assertTrue(floors.isShowing());
        // Button ids are floor numbers but array indexes are not: index 12 holds floor 2 and index
        // 6 holds floor 1. Only floors 0 and 1 were visited, so floor 2 is ignored and floor 1
        // jumps.
        Button second = floors.levelButtons[12];
        assertEquals(2, second.getId());
        second.performClick();
        idle();
        assertTrue(floors.isShowing());
        Button first = floors.levelButtons[6];
        assertEquals(1, first.getId());
        first.performClick();
        awaitReady();
        assertFalse(floors.isShowing());
        assertEquals(1, view.getGameStage().level.floorIndex);
    }
}
