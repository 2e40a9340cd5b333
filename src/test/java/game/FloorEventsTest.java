/*
 * Plays through the scripted events of floors 8, 12, 14, 15, 16, 18, 19 and 20 and checks the
 * cells, sprites and hero position each event leaves. Each test starts a new game, jumps to a
 * floor with goTo and sets attack and defense to 100000. It then moves with GameTest's step and
 * fight, whose direction arguments are pad values: 2 up, 3 down, 4 left, 5 right.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.com.mota.R;
import game.entity.Monster;
import game.entity.Sprite;
import game.sprite.PatrolSprite;

import org.junit.Test;

/** The per-floor setups of StageRenderer.draw and the events they hand to monsters and people. */
public class FloorEventsTest extends GameTest {

    private void strongHeroOn(int floor, int x, int y) {
        newGame();
        goTo(floor, x, y);
        // Stats this high keep every outcome down to the event wiring rather than the hero's
        // strength.
        hero().attack = hero().defense = 100000;
    }

    private Monster monster(int x, int y) {
        return (Monster) view.getGameStage().findEntity(x, y);
    }

    @Test
    public void floorEightsThreeMonstersOpenTheCellAboveThem() {
        strongHeroOn(8, 7, 5);
        // Three monsters guard (8, 3): after the second defeat it still holds 12, and only the
        // third defeat writes 1.
        fight(2);
        step(5);
        fight(2);
        assertEquals(12, cell(8, 3));
        step(5);
        fight(2);
        assertEquals(1, cell(8, 3));
    }

    @Test
    public void floorTwelvesPersonBecomesAMageThatHoldsTheHero() {
        strongHeroOn(12, 3, 4);
        // Stepping down starts the talk. The values checked after it is closed match TalkEvent
        // type 0: the hero faces 1 and (4, 4) is sealed with 12, while (3, 5) holds tile 96.
        step(3);
        assertTrue(infoText().startsWith("这里就是你的终点"));
        closeInfo();
        assertEquals(96, cell(3, 5));
        assertEquals(12, cell(4, 4));
        assertEquals(1, hero().towards);
        // Defeating the mage below runs its one-step countdown, which writes 1 back into (4, 4).
        fight(3);
        assertEquals(1, cell(4, 4));

        // The gate of the way up opens once both guards at x 8 and 9 have fallen.
        hero().posX = 7;
        fight(5);
        // After one guard (4, 2) is still sealed; the second defeat opens it, as BlockTrigger
        // group 2 lists.
        assertEquals(12, cell(4, 2));
        step(5);
        fight(5);
        assertEquals(1, cell(4, 2));
    }

    @Test
    public void floorTwelvesTrapHoldsTheHeroOnlyWhileTheMageStands() {
        strongHeroOn(12, 3, 4);
        step(3);
        closeInfo();
        // Leaving for floor 11 and taking its stairs at (10, 9) back up must still land the hero
        // on the trap cell (3, 4) while the mage stands.
        goTo(11, 10, 9);
        step(3);
        awaitReady();
        assertArrival(12, 3, 4);
        fight(3);

        // After the mage's fall the stairs from floor 11 land the hero by them, and a save loads back.
        goTo(11, 10, 9);
        step(3);
        awaitReady();
        assertArrival(12, 9, 10);
        saveTo(R.id.save3);
        goTo(11, 10, 9);
        activity.startGame(R.id.save3);
        awaitReady();
        assertArrival(12, 9, 10);
    }

    @Test
    public void floorFourteensBatFormationLosesItsBonusAndItsCentreClearsIt() {
        strongHeroOn(14, 3, 5);
        Monster corner = monster(4, 4);
        // A monster made from the same image with tile 87's stats has no formation bonus, so it
        // serves as the base.
        Monster plain = new Monster(corner.image, 0, 0, 0);
        Monster.initStats(plain, 87);
        // The corner at (4, 4) starts 8 * 45 above the base, and one defeat brings both attack and
        // defense down to 7 * 45 above it.
        assertEquals(plain.attack + 8 * 45, corner.attack);
        fight(5);
        assertEquals(plain.attack + 7 * 45, corner.attack);
        assertEquals(plain.defense + 7 * 45, corner.defense);
        step(5);
        fight(5);
        // Beating the centre monster rewrites (5, 5) to 23 and empties the corners, so (4, 4)
        // holds 1 and (6, 6) has no sprite.
        assertEquals(23, cell(5, 5));
        assertEquals(1, cell(4, 4));
        assertNull(view.getGameStage().findEntity(6, 6));
    }

    @Test
    public void floorNineteensOctopusRewritesTheCellsAboveIt() {
        strongHeroOn(19, 5, 4);
        // One fight upward leaves 43, 1 and 31 in the three cells above and starts a PatrolSprite
        // as the first effect.
        fight(2);
        assertEquals(43, cell(5, 3));
        assertEquals(1, cell(5, 2));
        assertEquals(31, cell(5, 1));
        assertTrue(view.getGameStage().effects.get(0) instanceof PatrolSprite);
    }

    @Test
    public void floorFifteensPeopleEachOpenOneGate() {
        strongHeroOn(15, 8, 3);
        // Talking to the person at (7, 3) opens (5, 2) only, leaves (5, 4) at 12 and removes the
        // person.
        step(4);
        closeInfo();
        assertEquals(1, cell(5, 2));
        assertEquals(12, cell(5, 4));
        assertNull(view.getGameStage().findEntity(7, 3));
    }

    @Test
    public void floorSixteensTriggerCallsAGuardDown() {
        strongHeroOn(16, 3, 4);
        // One step right moves the hero to x 4, writes 103 into (5, 4) with a sprite standing
        // there, and writes 1 into (6, 2).
        step(5);
        assertEquals(4, hero().posX, 0);
        assertEquals(103, cell(5, 4));
        assertEquals(1, cell(6, 2));
        assertEquals(5, view.getGameStage().findEntity(5, 4).posX, 0);
    }

    @Test
    public void floorEighteensBossSpeaksThenComesDownToFight() {
        strongHeroOn(18, 5, 4);
        // Closing the talk runs TalkAction: the hero at (5, 4) faces up, so the boss's tile 125
        // moves from (5, 2) to (5, 3) and 1 is left behind.
        step(2);
        assertEquals("直面我！战士！", infoText());
        closeInfo();
        assertEquals(125, cell(5, 3));
        assertEquals(1, cell(5, 2));
        Sprite boss = view.getGameStage().findEntity(5, 3);
        assertTrue(boss instanceof Monster);
        fight(2);
        assertEquals(1, cell(5, 3));
    }

    @Test
    public void floorTwentysTrapOpensWhenBothItsGuardsFall() {
        strongHeroOn(20, 5, 10);
        // Stepping left off (5, 10) seals it with 12. The guard at (4, 7), fought from (4, 8),
        // does not reopen it; the guard at (2, 8), fought from (3, 8), does, as TalkEvent types 1
        // and 2 require.
        step(4);
        assertEquals(12, cell(5, 10));
        step(2);
        step(2);
        fight(2);
        assertEquals(12, cell(5, 10));
        step(4);
        fight(4);
        assertEquals(1, cell(5, 10));
    }
}
