/*
 * Stores a touch's coordinates with the game, stage, status panel, direction pad and hero current
 * at that moment. It also classifies the point against a rectangle's center.
 */
package collision;

import android.graphics.RectF;
import android.view.MotionEvent;

import game.GameView;
import game.entity.Hero;

import app.stage.StageRenderer;
import app.stage.StatusPanel;

import view.CursorState;

public class TouchInfo {
    public final GameView game;
    public final StageRenderer gameStage;
    public final StatusPanel statusPanel;
    public final CursorState pad;
    public final Hero player;
    public final float x;
    public final float y;

    public TouchInfo(MotionEvent motionEvent, GameView game) {
        x = motionEvent.getX();
        y = motionEvent.getY();
        this.game = game;
        gameStage = game.getGameStage();
        statusPanel = gameStage.statusPanel;
        pad = statusPanel.directionPad;
        player = game.getPlayer();
    }

    // 按触点相对矩形中心的方位返回 2、3、4 或 5
    public final int getDirection(RectF rectF) {
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();
        float dx = x - centerX;
        float dy = y - centerY;
        // A touch exactly on the vertical center line returns 2, whether it is above or below the
        // center.
        if (dx != 0.0F) {
            float slope = dy / dx;
            if (dx > 0.0F) {
                // Screen y grows downward. From center (50,50), a touch at (60,20) gives slope -3
                // and returns 2, and slopes from -1 to 1 inclusive return 5.
                if (!(slope > 1.0F)) {
                    if (slope < -1.0F) {
                        return 2;
                    }
                    return 5;
                }
            } else {
                // When dx is negative the signs flip: a touch at (40,90) gives slope -4 and
                // returns 3, and exact diagonals return 4.
                if (slope > 1.0F) {
                    return 2;
                }
                if (!(slope < -1.0F)) {
                    return 4;
                }
            }
            return 3;
        }
        return 2;
    }
}
