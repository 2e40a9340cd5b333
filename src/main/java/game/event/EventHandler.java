/*
 * The callback a sprite carries for its defeat or the end of a talk, plus a helper that moves a
 * sprite to another cell of the current floor.
 */
package game.event;

import app.stage.StageRenderer;
import game.GameView;
import game.entity.Sprite;

/**
 * 精灵附带的事件：怪物被击败或对话结束时执行。
 */
public interface EventHandler {

    void perform(GameView gameView);

    /**
     * Moves an entity and its cell value to (x, y), leaves leftTile in the cell it left and
     * repaints both cells.
     */
    static void moveEntity(Sprite entity, float x, float y, int leftTile, GameView view) {
        StageRenderer stage = view.getGameStage();
        int[][] cells = stage.level.current();
        // Positions are cut to whole cells, so the source cell is the one the sprite stands on.
        int fromX = (int) entity.posX, fromY = (int) entity.posY;
        // The target copies the source's value before setTile replaces the source; in the other
        // order the copy would already be leftTile.
        cells[(int) y][(int) x] = cells[fromY][fromX];
        entity.posX = x;
        entity.posY = y;
        stage.level.setTile(fromX, fromY, leftTile);
        // 新位置只画地板，精灵本身由onDraw画出
        stage.positionRect(x, y);
        stage.drawBackground(stage.canvas);
        view.postInvalidate();
    }
}
