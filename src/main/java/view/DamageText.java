/*
 * One line of the status panel: its position, its own paint, and a state and tick used for its
 * colour pulse.
 */
package view;

import android.text.TextPaint;

/**
 * 状态栏中的一行数值。state 1 静止，2 上升（绿色），3 下降（红色）。
 */
public class DamageText {
    public final float x;
    public final float y;
    // 每行有自己的画笔，变色时互不影响
    public final TextPaint paint;
    public final float baseTextSize;
    public int state;
    public int tick;
    public Action action;

    public DamageText(float x, float y, TextPaint paint) {
        this.x = x;
        this.y = y;
        this.paint = new TextPaint(paint);
        // Saved from the given paint so the row can be returned to this size after its paint is
        // changed.
        this.baseTextSize = paint.getTextSize();
    }

    /**
     * 指明该行显示哪一项数值。
     */
    public interface Action {
    }
}
