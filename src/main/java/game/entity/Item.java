/*
 * Sprite that carries a count starting at one and an integer value.
 */
package game.entity;

import android.graphics.Bitmap;

public class Item extends Sprite {
    public int count = 1;
    public int value;

    public Item(Bitmap bitmap, int towards, float x, float y) {
        super(bitmap, towards, x, y);
    }
}
