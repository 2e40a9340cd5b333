package game.sprite;

import android.graphics.Bitmap;

public abstract class Sprite extends game.entity.Sprite {
    //定义当前精灵的图片帧序号
    public int frame = 1;
    //定义当前精灵的速度
    public int speed = 1;
    //定义当前精灵的位置，默认位置index为0
    public int position;
    //自增的变量，用于移动的延时计算
    public byte frameTick;
    //精灵结束时在其位置绘制的地图格，0 绘制地板
    public int tileId;

    public abstract void update();

    /**
     * The parent constructor only takes the bitmap and frameNum, so position and coordinates are
     * assigned here afterwards.
     */
    public Sprite(Bitmap bitmap, float posX, float posY, int position, int towards, int frameNum) {
        super(bitmap, frameNum);
        this.posX = posX;
        this.posY = posY;
        this.position = position;
        this.towards = towards;
    }
}
