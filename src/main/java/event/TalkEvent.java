/*
 * Runs one of three story steps, chosen by type. Type 0 holds the hero and seals a cell until the
 * mage falls. Types 1 and 2 reopen (5, 10) only once their partner guard is gone.
 */
package event;

import app.stage.StageRenderer;
import game.GameView;
import game.entity.Hero;
import game.entity.Sprite;
import game.event.EventHandler;

/**
 * 对话或战斗之后的剧情事件。0：第12层的陷阱；1、2：第20层被困后的两名守卫。
 */
public final class TalkEvent implements EventHandler {
    public final StageRenderer stage;
    public final int type;

    public TalkEvent(StageRenderer stage, int type) {
        this.stage = stage;
        this.type = type;
    }

    @Override
    public void perform(GameView gameView) {
        if (type == 0) {
            // (3,5)的人已变成高级法师：勇者被困在(3,4)，击败法师后(4,4)重新打开
            Hero hero = stage.player;
            hero.posX = 3;
            hero.posY = 4;
            hero.towards = 1;
            stage.level.setTile(4, 4, 12);
            Sprite mage = stage.findEntity(3, 5);
            // If no sprite stands at (3, 5), nothing gets the countdown, so (4, 4) stays at 12.
            if (mage != null) {
                mage.action = new EventSequence(4, 4, 1);
            }
        } else if (stage.findEntity(type == 1 ? 4 : 2, type == 1 ? 7 : 8) == null) {
            // 两名守卫都被击败后，被机关封住的(5,10)重新打开
            stage.level.setTile(5, 10, 1);
        }
        gameView.postInvalidate();
    }
}
