/*
 * After the boss speaks, finds the sprite at (5, 2) and moves it through moveEntity onto the cell
 * the hero faces, leaving tile 1 behind. If no sprite stands at (5, 2), nothing happens.
 */
package event;

import app.stage.StageRenderer;
import game.GameView;
import game.entity.Hero;
import game.entity.Sprite;
import game.event.EventHandler;

/**
 * 第18层：首领说完话后走到勇者面前，战斗随之可以开始。
 */
public final class TalkAction implements EventHandler {
    public final GameView view;
    public final StageRenderer stage;

    public TalkAction(GameView view, StageRenderer stage) {
        this.view = view;
        this.stage = stage;
    }

    @Override
    public void perform(GameView gameView) {
        Sprite boss = stage.findEntity(5, 2);
        if (boss == null) {
            return;
        }
        Hero hero = stage.player;
        float x = hero.posX, y = hero.posY;
        // Facing 0 lowers y and 1 raises it, because rows grow downward. Facing 2 lowers x, and
        // any other value raises it.
        switch (hero.towards) {
            case 0: y--; break;
            case 1: y++; break;
            case 2: x--; break;
            default: x++;
        }
        EventHandler.moveEntity(boss, x, y, 1, view);
    }
}
