/*
 * Robolectric tests walk the tower's floors, covering special stair routes, hidden walls, the
 * floor nine puzzle and the floor three trap. Each case places the hero with goTo and presses
 * direction codes through step. It then checks floor cells with cell, or the arrival floor and
 * position with assertArrival. Route and wall cases are int rows read by index in a loop within
 * one game, so each row starts from the cell goTo sets rather than from a fresh game.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.entity.Item;

import org.junit.Test;

public class TowerTest extends GameTest {

    /** Stands on a floor's cell, presses towards its stairs (twice where a wall hides them). */
    private void takeStairs(int floor, int x, int y, int direction, int presses) {
        goTo(floor, x, y);
        hero().isHadMattock = true;
        hero().isHadGemMattock = true;
        for (int i = 0; i < presses; i++) {
            step(direction);
        }
        // The wait follows the last press so the floor change has finished before the caller
        // checks where the hero arrived.
        awaitReady();
    }

    @Test
    public void everySpecialStairRouteLandsWhereMoveTaskSays() {
        // {floor, x, y, pad, presses, arrival floor, x, y}
        int[][] routes = {
                {0, 5, 1, 2, 1, 1, 5, 9},
                {2, 1, 0, 4, 2, 19, 5, 10}, {19, 5, 10, 4, 1, 2, 0, 0}, {19, 5, 1, 2, 1, 20, 7, 9},
                {5, 9, 0, 5, 1, 4, 3, 0}, {5, 0, 10, 2, 1, 6, 3, 10},
                {6, 9, 0, 5, 1, 7, 0, 0}, {6, 4, 9, 3, 1, 5, 0, 10},
                {8, 7, 1, 2, 2, 23, 5, 9}, {23, 5, 9, 3, 1, 8, 8, 0}, {23, 5, 1, 2, 1, 22, 5, 0},
                {22, 4, 1, 2, 1, 23, 5, 1},
                {10, 5, 0, 4, 1, 11, 5, 0}, {11, 10, 9, 3, 1, 12, 9, 10}, {11, 5, 0, 4, 1, 10, 5, 0},
                {12, 5, 0, 5, 1, 13, 10, 0}, {12, 9, 10, 5, 1, 11, 5, 0},
                {13, 6, 0, 4, 1, 12, 4, 0}, {13, 10, 0, 3, 2, 24, 5, 10}, {24, 5, 10, 5, 1, 13, 10, 1},
                {20, 5, 0, 5, 1, 21, 5, 10}, {20, 7, 9, 5, 1, 19, 5, 10}, {21, 5, 10, 5, 1, 20, 5, 0},
        };
        newGame();
        for (int[] r : routes) {
            // Worked example: the row {2, 1, 0, 4, 2, 19, 5, 10} puts the hero on floor 2 at (1,
            // 0) and presses 4 twice; he must end on floor 19 at (5, 10), and the next row takes
            // him back to floor 2 at (0, 0).
            takeStairs(r[0], r[1], r[2], r[3], r[4]);
            assertArrival(r[5], r[6], r[7]);
        }
    }

    @Test
    public void hiddenWallsRevealWhatTheirFloorHides() {
        // {floor, x, y, pad, wall x, wall y, revealed tile}
        int[][] walls = {
                {5, 2, 4, 3, 2, 5, 36}, {7, 1, 3, 4, 0, 3, 32}, {23, 3, 9, 3, 3, 10, 54},
                {23, 7, 9, 3, 7, 10, 38}, {13, 1, 5, 4, 0, 5, 54},
        };
        newGame();
        for (int[] w : walls) {
            goTo(w[0], w[1], w[2]);
            hero().isHadMattock = true;
            hero().isHadGemMattock = true;
            step(w[3]);
            // For the row {5, 2, 4, 3, 2, 5, 36}, the hero stands on floor 5 at (2, 4) and presses
            // 3, after which cell (2, 5) must be 36.
            assertEquals(w[6], cell(w[4], w[5]));
        }
    }

    @Test
    public void floorNinePuzzleGivesTheBootsWhenSolvedAndIsLostWhenSpoiled() {
        newGame();
        goTo(9, 0, 0);
        // Each row is {x, y, direction}: the hero is set on that cell of floor 9 and pressed once.
        // After all six, cell (3, 3) is 51 and the Item at (0, 6) has value 114.
        int[][] sides = {{2, 1, 5}, {4, 1, 5}, {1, 2, 3}, {4, 3, 5}, {1, 4, 3}, {2, 5, 5}};
        for (int[] side : sides) {
            hero().posX = side[0];
            hero().posY = side[1];
            step(side[2]);
        }
        assertEquals(51, cell(3, 3));
        assertEquals(114, ((Item) view.getGameStage().findEntity(0, 6)).value);

        goTo(9, 1, 0);
        hero().isHadMattock = true;
        // From (1, 0) with the mattock, one press turns (1, 1) into 1, which spoils the puzzle:
        // the person at (0, 6) switches to value 115 and is marked triggered.
        step(3);
        assertEquals(1, cell(1, 1));
        Item person = (Item) view.getGameStage().findEntity(0, 6);
        assertEquals(115, person.value);
        assertTrue(person.triggered);
    }

    @Test
    public void floorNineStillLoadsAfterThePersonLeftAndTheBootsCanBeTaken() {
        newGame();
        goTo(9, 3, 0);
        // Breaks the six 6s off the diagonal, then talks to the person at (0, 6), who leaves.
        walk(3, 5, 5, 3, 3, 3, 3, 4, 4, 4, 4, 3, 3, 3, 3, 5, 5, 3, 3, 3, 4, 4, 4);
        assertEquals("干得漂亮!", infoText());
        closeInfo();
        assertEquals(51, cell(3, 3));
        // Up to floor 10 without the boots, and straight back down.
        walk(5, 5, 5, 5, 5, 2, 5, 5, 2, 2, 2, 2, 2, 5, 5);
        // The walk changes floor on its last presses, so the wait comes before reading floorIndex.
        awaitReady();
        assertEquals(10, view.getGameStage().level.floorIndex);
        step(3);
        awaitReady();
        assertEquals(9, view.getGameStage().level.floorIndex);
        // Back on floor 9 without the person, this walk reaches the boots and puts them on.
        walk(4, 3, 3, 3, 3, 3, 4, 4, 2, 4, 4, 4, 2);
        assertTrue(hero().isWearMagicBoots);
    }

    /**
     * Steps through each code in order without waiting between presses, so callers run awaitReady
     * themselves after any floor change.
     */
    private void walk(int... directions) {
        for (int direction : directions) {
            step(direction);
        }
    }

    @Test
    public void floorThreeTrapClosesAndItsMonstersReopenIt() {
        newGame();
        goTo(3, 1, 3);
        step(3);
        // Pressing 3 from (1, 3) moves the hero to y 4 and closes the trap, so cells (1, 3) and
        // (3, 5) both become 12.
        assertEquals(4, hero().posY, 0);
        assertEquals(12, cell(1, 3));
        assertEquals(12, cell(3, 5));
        hero().attack = hero().defense = 100000;
        fight(4);
        fight(5);
        fight(3);
        step(3);
        fight(4);
        // Cell (3, 5) stays 12 until the last of the five monsters is beaten; only then are both
        // trap cells 1 again.
        assertEquals(12, cell(3, 5));
        fight(5);
        assertEquals(1, cell(1, 3));
        assertEquals(1, cell(3, 5));
    }
}
