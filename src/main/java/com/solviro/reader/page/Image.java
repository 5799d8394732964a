package com.solviro.reader.page;

import android.graphics.Bitmap;

/**
 * One picture of an image line (Line type 5, or 2 for a single picture). The id tells which
 * picture a tap hit; x and y are where PageWorker last drew it. Both are floats, because Page
 * logs them with %f.
 */
public class Image {
    private Bitmap bitmap;
    private int id;
    private float x;
    private float y;

    public Image(Bitmap bitmap, int id) {
        this.bitmap = bitmap;
        this.id = id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getId() {
        return id;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
