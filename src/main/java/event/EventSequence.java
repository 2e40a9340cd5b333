/*
 * A countdown event that writes tile 1 into one fixed cell of the current floor when its count
 * reaches zero, opening that cell after a set number of performs.
 */
package event;

import game.GameView;
import game.event.EventHandler;

/**
 * 计数事件：执行 count 次后，(x, y) 处的格子打开为地板。
 */
public final class EventSequence implements EventHandler {
    public final int x;
    public final int y;
    public int count;

    public EventSequence(int x, int y) {
        // The count starts at zero, so add must raise it before the first perform; otherwise the
        // first decrement gives -1 and the cell never opens.
        this(x, y, 0);
    }

    public EventSequence(int x, int y, int count) {
        this.x = x;
        this.y = y;
        this.count = count;
    }

    public void add(int n) {
        count += n;
    }

    @Override
    public void perform(GameView gameView) {
        if (--count == 0) {
            gameView.getGameStage().level.setTile(x, y, 1);
            gameView.postInvalidate();
        }
    }
}
