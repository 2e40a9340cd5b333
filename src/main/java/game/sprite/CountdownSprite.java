/*
 * Grid-bitmap sprite that steps its position once every three update calls, starting from position
 * 1, and refreshes the status panel's directionPad for the hero once it passes its last step.
 */
package game.sprite;

import app.stage.StatusPanel;
import app.stage.StageRenderer;

import com.com.mota.R;

import game.entity.Hero;

public class CountdownSprite extends Sprite {
    public final StatusPanel scene;//游戏状态栏
    public final Hero hero;     //依赖的英雄

    @Override
    public void update() {
        //每三次触发，精灵更新一次
        if (++frameTick > 2) {
            frameTick = 0;
            // Starting at 1, the first step (third update) reaches 2 and keeps frame 1. The second
            // step (sixth update) reaches 3, sets frame 2 and refreshes. Every later step repeats
            // the refresh.
            if (++position > 2) {
                frame = 2;
                scene.directionPad.refresh(hero);
            } else {
                frame = 1;
            }
        }
    }

    public CountdownSprite(int x, int y, int towards, StageRenderer stage, int speed) {
        super(stage.bitmaps.get(R.drawable.grid), x, y, 1, towards, 4);
        this.scene = stage.statusPanel;
        this.hero = stage.player;
        this.speed = speed;
    }

}
