/*
 * Grid-bitmap sprite whose position starts at towards and moves one step every second update call:
 * up when towards is 1, down otherwise.
 */
package game.sprite;

import app.stage.StageRenderer;

import com.com.mota.R;

public class PatrolSprite extends Sprite {
    public final int direction;  //设置巡逻的方向

    @Override
    public void update() {
        //每两次图片帧显示触发，精灵移动一次
        if (++frameTick > 1) {
            frameTick = 0;
            //精灵根据当前方向而移动
            position += direction;
            //通过精灵的位置切换不同的帧
            if (position >= 1 && position <= 3) {
                frame = 1;
            } else {
                frame = 2;
            }
        }
    }

    public PatrolSprite(int x, int y, int towards, StageRenderer stage, int speed) {
        super(stage.bitmaps.get(R.drawable.grid), x, y, towards, 7, 4);
        //确定精灵移动方向，towards为1时为1，否则为-1
        direction = towards == 1 ? 1 : -1;
        this.speed = speed;
    }
}
