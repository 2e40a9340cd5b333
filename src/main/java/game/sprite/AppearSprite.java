/*
 * Plays the VanishSprite frames backwards, from frame 3 stepping -1, so a tile appears instead of
 * vanishing.
 */
package game.sprite;

import app.stage.StageRenderer;

public class AppearSprite extends VanishSprite {

    public AppearSprite(int x, int y, int towards, StageRenderer stage, int tileId) {
        //与消失动画相同的四帧，倒序播放
        super(x, y, towards, stage, tileId, 3, -1);
    }
}
