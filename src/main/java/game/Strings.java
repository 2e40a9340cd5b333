/*
 * Converts small mode and pad-state numbers into the loading text, the pad drawable and the hero's
 * facing.
 */
package game;

import com.com.mota.R;

/**
 * 加载画面的文字与方向键的图片、朝向换算。
 */
public final class Strings {

    /**
     * The loading screen's words for TickTask's modes.
     */
    public static String loadingText(int mode) {
        // Mode 1 is a new game, 2 a save, and 3 and 4 a load. Any other mode, such as the 5 used
        // for a floor change, shows the travel text.
        switch (mode) {
            case 1:
                return "正在创建新游戏……";
            case 2:
                return "正在保存进度……";
            case 3:
            case 4:
                return "正在读取进度……";
            default:
                return "正在前往楼层……";
        }
    }

    /**
     * 方向键状态：1 松开，2 上，3 下，4 左，5 右。
     */
    public static int padBitmapId(int state) {
        // Any state outside 2 to 5, including the released 1, shows the released image.
        switch (state) {
            case 2:
                return R.drawable.default_up;
            case 3:
                return R.drawable.default_down;
            case 4:
                return R.drawable.default_left;
            case 5:
                return R.drawable.default_right;
            default:
                return R.drawable.default_no;
        }
    }

    /**
     * The pad's 2 to 5 as the hero's facing: 0 up, 1 down, 2 left, 3 right.
     */
    public static int toTowards(int direction) {
        // Plain subtraction with no range check, so callers pass only 2 to 5: up (2) gives 0 and
        // right (5) gives 3.
        return direction - 2;
    }
}
