/*
 * Checks the fight rules against one skeleton put above the hero of a new game. A winnable fight
 * costs exactly the forecast damage and pays gold and experience with a dialog. A hopeless fight
 * shows only the taunt. The monster book reports the stats and the expected loss.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.entity.Hero;
import game.entity.Monster;

import org.junit.Test;

public class FightTest extends GameTest {

    /** Puts a skeleton (tile 81: 80 HP, 80 attack, 6 defense, 2 experience, 4 gold) above the hero. */
    private Monster skeletonAbove() {
        // Each test starts its own new game, so the skeleton always meets a fresh hero with 1000
        // hit points.
        newGame();
        Hero hero = hero();
        int x = (int) hero.posX, y = (int) hero.posY;
        put(x, y - 1, 81);
        return (Monster) view.getGameStage().findEntity(x, y - 1);
    }

    @Test
    public void beatableMonsterCostsTheForecastAndPaysGoldAndExperience() {
        Monster skeleton = skeletonAbove();
        Hero hero = hero();
        hero.attack = 46; // 40 a hit: two hits, so the skeleton strikes back once for 70
        int x = (int) hero.posX, y = (int) hero.posY;
        // 80 HP falls to 40 per hit in two hits, so the skeleton strikes once; 1000 less that 70
        // gives the 930 checked after the fight.
        assertEquals(70, hero.getDamage(skeleton));
        pad(2);
        tick(1);
        // After the first tick the fight is one running effect; 11 more ticks let it finish before
        // the results are read.
        assertEquals(1, view.getGameStage().effects.size());
        tick(11);
        assertEquals(930, hero.hitPoint);
        assertEquals(4, hero.gold);
        assertEquals(2, hero.experience);
        // Once the skeleton falls, its cell returns to tile 1 and its sprite is removed.
        assertEquals(1, cell(x, y - 1));
        assertNull(view.getGameStage().findEntity(x, y - 1));
        assertTrue(infoDialog().isShowing());
        assertTrue(infoText().contains("获得金币：4"));
        assertTrue(infoText().contains("获得经验：2"));
        closeInfo();
        assertFalse(infoDialog().isShowing());
    }

    @Test
    public void unbeatableMonsterAnswersWithItsTaunt() {
        Monster skeleton = skeletonAbove();
        hero().attack = 6; // cannot hurt defense 6
        // A forecast of -1 marks an unwinnable fight: no effect starts, no hit points are lost and
        // the hero stops walking.
        assertEquals(-1, hero().getDamage(skeleton));
        pad(2);
        tick(1);
        assertTrue(view.getGameStage().effects.isEmpty());
        assertEquals("这就是你的全部实力？", infoText());
        assertEquals(1000, hero().hitPoint);
        assertFalse(hero().isWalking);
    }

    @Test
    public void monsterBookShowsStatsAndForecast() {
        Monster skeleton = skeletonAbove();
        hero().isReadEnemyBook = true;
        tapCell(skeleton.posX, skeleton.posY);
        String text = infoText();
        assertTrue(text.contains("骷髅"));
        assertTrue(text.contains("金币数：4"));
        assertTrue(text.contains("经验值：2"));
        // Here the hero keeps the new game's attack, so the forecast loss is far above the 70 of
        // the first test, and above the hero's 1000 hit points.
        assertTrue(text.contains("损失1330点生命值"));
    }
}
