/*
 * A four-frame animation cut from the grid bitmap, with one row per towards value. It steps its
 * position by direction on every second update and stops changing position once it runs past
 * either end.
 */
package game.sprite;

import app.stage.StageRenderer;

import com.com.mota.R;

public class VanishSprite extends Sprite {
    //播放方向：消失时从第0帧播到第3帧，出现时反向
    public final int direction;

    @Override
    public void update() {
        //每两次触发切换一帧，四帧播完后结束
        if (++frameTick > 1) {
            frameTick = 0;
            int next = position + direction;
            if (next < 0 || next > 3) {
                frame = 2;
            } else {
                position = next;
                frame = 1;
            }
        }
    }

    public VanishSprite(int x, int y, int towards, StageRenderer stage, int tileId) {
        this(x, y, towards, stage, tileId, 0, 1);
    }

    /**
     * position is the starting frame and direction is +1 or -1. The constructor is
     * package-private, so only game.sprite classes such as AppearSprite choose them.
     */
    VanishSprite(int x, int y, int towards, StageRenderer stage, int tileId, int position, int direction) {
        //图片为地图格图片，towards为所在行
        super(stage.bitmaps.get(R.drawable.grid), x, y, position, towards, 4);
        this.tileId = tileId;
        this.direction = direction;
    }
}
