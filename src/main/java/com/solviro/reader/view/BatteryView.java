/*
 * Draws a battery icon made of an outlined body, a fill bar sized by the charge percentage, and a
 * small head cap on one side. Colors, orientation and the starting charge come from the Battery
 * styleable attributes. setPower and setColor change them later and request a redraw, and onDraw
 * works out every rectangle again from the measured size on each pass.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solviro.reader.R;

public class BatteryView extends View {

    private int insideColor;
    private int outsideColor;
    /**
     * Percentage that setPower keeps within 0 to 100; the value read from XML is used as is.
     */
    private int mPower = 100;//电池默认电量
    private int myWidth;
    private int myHeight;
    private Paint paintOutside;//外部paint 就是边框
    private Paint paintInside; //内部paint 描述电量格子
    private Paint paintHeader; //电池头部
    private int orientation;
    /**
     * At or below this percentage the fill is drawn dark red, whatever insideColor is.
     */
    private final int LOW_POWER = 10;//电量低显示为红色。


    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index within R.styleable.Battery: 0 is the inside color, 1 the
        // outside color, 2 the power and 3 the orientation, and both colors default to opaque
        // black.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Battery);
        insideColor = ta.getColor(0, 0xff000000);//内部颜色
        outsideColor = ta.getColor(1, 0xff000000);//外部颜色
        orientation = ta.getInt(3, 0);//获取xml设置里orientation属性
        mPower = ta.getInt(2, 100);
        ta.recycle();
        paintOutside = new Paint();
        paintOutside.setColor(outsideColor);
        paintOutside.setAntiAlias(true);
        paintOutside.setStyle(Paint.Style.STROKE);

        paintInside = new Paint();
        paintInside.setColor(insideColor);
        paintOutside.setAntiAlias(true);
        paintInside.setStyle(Paint.Style.FILL);

        paintHeader = new Paint();
        paintHeader.setColor(outsideColor);
        paintHeader.setAntiAlias(true);
        paintHeader.setStyle(Paint.Style.FILL);

    }
    /**
     * Fallback size in dp, used when onDraw finds a measured width or height of zero.
     */
    private final int DEFAULT_DP_WIDTH = 23;
    private final int DEFAULT_DP_HEIGHT = 13;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        myWidth = getMeasuredWidth();
        myHeight = getMeasuredHeight();
        if (myWidth == 0){
            myWidth = dip2px(getContext(), DEFAULT_DP_WIDTH);
        }
        if (myHeight == 0){
            myHeight = dip2px(getContext(), DEFAULT_DP_HEIGHT);
        }
        // All geometry is a fraction of the size, with integer division done first; for 100x50 px
        // the body starts at (10,5) and is 80x40, the stroke and inner inset are 5, and the head
        // is 8x16.
        int margin = myWidth / 10;
        int marginTop = myHeight / 10;
        int bodyWidth4BatteryDrawRect = myWidth / 5 * 4;
        int bodyHeight4BatteryDrawRect = myHeight / 5 * 4;

        int headWidth4BatteryDrawRect = myWidth / 12;
        int headHeight4BatteryDrawRect = myHeight / 3;

        int batteryValueWidth = myHeight / 10;
        paintOutside.setStrokeWidth(myHeight/10);//边框宽度
        // The ratio scales the inner width; at 50 percent with the sizes above, the inner width of
        // 80-2*5=70 gives a 35 px bar.
        float powerRatio = mPower / 100.0f;
        // The fill color is chosen again on every draw, so once setPower raises the charge above
        // 10 the fill goes back to insideColor.
        if (mPower <= LOW_POWER){
            paintInside.setColor(0xffaa0000);//电量低时显示的颜色
        }else{
            paintInside.setColor(insideColor);//电池正常时显示的颜色
        }
        canvas.drawRect(margin, marginTop, margin + bodyWidth4BatteryDrawRect, marginTop + bodyHeight4BatteryDrawRect, paintOutside);

        // At zero charge no fill rectangle is drawn, leaving only the outline and head.
        if (powerRatio != 0){//电量为0时不画.判断条件
            int left, top, right, bottom;
            // Orientation 1 grows the bar from the left edge and puts the head on the right; any
            // other value anchors the bar at the right edge and puts the head on the left, outside
            // the body.
            if (orientation == 1){
                left = margin + batteryValueWidth;
                top = marginTop + batteryValueWidth;
                bottom = marginTop + batteryValueWidth + bodyHeight4BatteryDrawRect - 2 * batteryValueWidth;
                right = margin + batteryValueWidth + (int) (powerRatio * (bodyWidth4BatteryDrawRect - 2 * batteryValueWidth));
            }else{
                right = margin + bodyWidth4BatteryDrawRect - batteryValueWidth;
                top = marginTop + batteryValueWidth;
                bottom = marginTop + batteryValueWidth + bodyHeight4BatteryDrawRect - 2 * batteryValueWidth;
                left = right - (int) (powerRatio * (bodyWidth4BatteryDrawRect - 2 * batteryValueWidth));
            }
            canvas.drawRect(left, top, right, bottom, paintInside);//画内部电量矩形

        }


        int left , top, right, bottom;
        if (orientation == 1){
            left = margin + bodyWidth4BatteryDrawRect;
            top = marginTop + bodyHeight4BatteryDrawRect / 2 - headHeight4BatteryDrawRect / 2;
            bottom = top + headHeight4BatteryDrawRect;
            right = left + headWidth4BatteryDrawRect;
        }else{
            top = marginTop + bodyHeight4BatteryDrawRect / 2 - headHeight4BatteryDrawRect / 2;
            bottom = top + headHeight4BatteryDrawRect;
            left = margin - headWidth4BatteryDrawRect;
            right = margin;
        }
        canvas.drawRect(left, top, right, bottom, paintHeader);//画电池头


    }

    /**
     * Clamps the value to 0..100 before redrawing, so -5 becomes 0 and 130 becomes 100.
     */
    public void setPower(int power){
        this.mPower = power;
        if (mPower < 0){
            mPower = 0;
        }
        if (power > 100){
            mPower = 100;
        }
        invalidate();
    }

    /**
     * Each paint is null-checked before its color is set.
     */
    public void setColor(int insideColor){
        this.insideColor = insideColor;
        this.outsideColor = insideColor;
        if (paintHeader != null){
            paintHeader.setColor(insideColor);
        }
        if (paintInside != null){
            paintInside.setColor(insideColor);
        }
        if (paintOutside != null){
            paintOutside.setColor(insideColor);
        }
        invalidate();
    }

    /**
     * The outline and head share outsideColor and the fill gets insideColor, although onDraw still
     * draws the fill red at low charge.
     */
    public void setColor(int outsideColor, int insideColor){
        this.insideColor = insideColor;
        this.outsideColor = outsideColor;
        if (paintHeader != null){
            paintHeader.setColor(outsideColor);
        }
        if (paintInside != null){
            paintInside.setColor(insideColor);
        }
        if (paintOutside != null){
            paintOutside.setColor(outsideColor);
        }
        invalidate();
    }

    /**
     * Rounds to the nearest pixel: 23 dp at density 2 gives 46.5, which truncates to 46. A null
     * context returns 10.
     */
    private int dip2px(Context context, float dpValue) {
        if (context == null){
            return 10;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
