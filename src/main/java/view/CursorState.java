/*
 * Holds the direction pad's touch area and its pressed state, which starts released.
 */
package view;

import android.graphics.RectF;

import game.entity.Hero;

/**
 * 方向键。state 1 松开，2 到 5 按下的方向（上、下、左、右）。
 */
public class CursorState {
    public final RectF area;
    public int state = 1;

    public CursorState(float left, float top, float right, float bottom) {
        area = new RectF(left, top, right, bottom);
    }

    /**
     * Puts the pad back to released and stops the hero's walk.
     *
     * @return whether anything changed, so that a redraw is needed
     */
    public boolean refresh(Hero hero) {
        // Read before the writes below, so a pad already at 1 with a hero who is not walking
        // returns false.
        boolean changed = state != 1 || hero.isWalking;
        state = 1;
        hero.isWalking = false;
        return changed;
    }
}
