/*
 * Base for drawable game objects: a sprite sheet Bitmap cut into equal-width frames, a facing
 * value, a float position in cell units and an optional EventHandler. Hero, Item and Monster build
 * on it.
 */
package game.entity;

import android.graphics.Bitmap;

import game.event.EventHandler;

public class Sprite {
    public final Bitmap image;
    public final int     frameWidth; //单位图形帧图宽度
    public int           towards;    //图形朝向
    public float         posX;       //游戏关卡中的X坐标
    public float         posY;       //游戏关卡中的Y坐标
    public boolean       triggered;

    public EventHandler action;//关联的事件处理器

    public Sprite(Bitmap image, int towards, float x, float y) {
        this(image);
        this.towards = towards;
        this.posX = x;
        this.posY = y;
    }

    public Sprite(Bitmap image) {
        this.image = image;
        // Assumes four frames across the sheet, so a 128-pixel-wide sheet gives 32-pixel frames.
        this.frameWidth = image.getWidth() / 4;
    }

    public Sprite(Bitmap image, int frameNum) {
        this.image = image;
        this.frameWidth = image.getWidth() / frameNum;
    }
}
