/*
 * Image view whose shape comes from a layout attribute or a constructor argument and defaults to
 * circle. When the shape is circle, the overridden getBitmap gives the base class an opaque black
 * oval the size of the view; for any other shape it gives null.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.solviro.reader.R;

@SuppressWarnings("unused")
public class CircleImageView extends BaseImageView{
  /**
   * One of the Shape ids.
   */
  private int mShape;
  public CircleImageView(Context context, AttributeSet attrs,
                    int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      sharedConstructor(context, attrs);
 }
  public CircleImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
      sharedConstructor(context, attrs);
 }

 public CircleImageView(Context context) {
      super(context);
      mShape = Shape.CIRCLE;
 }
 
 /**
  * Sets the image, then replaces the CIRCLE default with the given shape.
  */
 public CircleImageView(Context context, int imageResource, int shape, int size){
      this(context);
      setImageResource(imageResource);
      mShape = shape;
 }

 private void sharedConstructor(Context context, AttributeSet attrs){
      TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CircleImageView);
      // Index 0 is the first attribute of the CircleImageView styleable; when it is missing, the
      // shape falls back to CIRCLE.
      mShape = typedArray.getInt(0, Shape.CIRCLE);
      typedArray.recycle();
 }

 public Bitmap getBitmap(int width, int height) {
	 // Draws an anti-aliased, opaque black oval touching all four edges; pixels outside it stay
	 // fully transparent. A size of 100 by 60 gives an ellipse, and equal sides give a circle.
	 Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		 
		final int color = 0xff000000;
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		canvas.drawOval( new RectF(0, 0,width, height), paint);
		 
		return bitmap;
 }

 @Override
 
 public Bitmap  getBitmap(){
      // Only the circle shape yields a bitmap, built at the view's current width and height, so
      // the view needs a nonzero laid-out size; RECTANGLE and SVG return null.
      return (mShape == Shape.CIRCLE) ? getBitmap(getWidth(), getHeight()) : null;
 }

 /**
  * Shape ids 1 to 3, as stored in mShape and read from the layout attribute.
  */
 public static class Shape{
      public static final int CIRCLE = 0X01;
      public static final int RECTANGLE = 0X02;
      public static final int SVG = 0X03;
 }
}
