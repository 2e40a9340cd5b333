/*
 * An event shared by the monsters of one group: each defeat counts down once, and the defeat that
 * reaches zero writes tile 1 into every cell of that group on the current floor and asks for a
 * redraw.
 */
package event;

import app.map.GameMap;
import game.GameView;
import game.event.EventHandler;

/**
 * Shared by the monsters that guard a group of blocks; the last one defeated opens the group.
 */
public final class BlockTrigger implements EventHandler {
    // 每组打开的格子{x, y}：0 第3层陷阱的出口，1 第17层的闸门，2 第12层的闸门
    private static final int[][][] GATES = {{{1, 3}, {3, 5}}, {{5, 2}}, {{4, 2}}};

    public final int group;
    public int count;

    public BlockTrigger(int group) {
        this.group = group;
    }

    public void add(int n) {
        count += n;
    }

    @Override
    public void perform(GameView gameView) {
        // Only the step that lands on zero opens the gates. Later defeats take count below zero
        // and change nothing.
        if (--count == 0) {
            GameMap map = gameView.getGameStage().level;
            for (int[] cell : GATES[group]) {
                map.setTile(cell[0], cell[1], 1);
            }
            gameView.postInvalidate();
        }
    }
}
