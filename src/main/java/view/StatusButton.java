/*
 * Cuts one icon out of a tile sheet and pairs it with the screen rectangle it is drawn into.
 */
package view;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import app.stage.StageRenderer;
import com.com.mota.R;

import java.util.Map;

/**
 * 状态栏上的图标，画在 dstRect 中；侧边按钮的 dstRect 也是点击打开楼层对话框的区域。
 */
public class StatusButton {
    // index: 0 楼层飞行器，1 蓝钥匙，2 红钥匙，3 黄钥匙，4 勇者；{图片, 第几格（每行4格）}
    private static final int[][] ICONS = {{R.drawable.item, 17}, {R.drawable.item, 13},
            {R.drawable.item, 14}, {R.drawable.item, 12}, {R.drawable.hero, 4}};

    public final Bitmap bitmap;
    public final Rect srcRect;
    public final RectF dstRect;

    public StatusButton(Map<Integer, Bitmap> bitmaps, float left, float top, float right, float bottom, int index) {
        int size = StageRenderer.tileSize;
        int cell = ICONS[index][1];
        // Map.get gives null if bitmaps does not yet hold that drawable.
        bitmap = bitmaps.get(ICONS[index][0]);
        // The sheet has 4 tiles per row. Cell 17 is at column 17 % 4 = 1 and row 17 / 4 = 4, so
        // with tile size t the source runs from (t, 4t) to (2t, 5t).
        srcRect = new Rect(cell % 4 * size, cell / 4 * size, cell % 4 * size + size, cell / 4 * size + size);
        dstRect = new RectF(left, top, right, bottom);
    }
}
