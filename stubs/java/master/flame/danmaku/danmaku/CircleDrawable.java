// Stands in for CircleDrawable of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves: draws a bitmap cut
// to a circle at the left of its bounds.
package master.flame.danmaku.danmaku;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();

    public CircleDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        if (bitmap != null) {
            mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        Rect bounds = getBounds();
        float size = Math.min(Math.min(mBitmap.getWidth(), mBitmap.getHeight()), bounds.height());
        float scale = size / Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        float top = bounds.top + (bounds.height() - size) / 2f;
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(bounds.left, top);
        mPaint.getShader().setLocalMatrix(mMatrix);
        canvas.drawCircle(bounds.left + size / 2f, top + size / 2f, size / 2f, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap == null ? -1 : mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap == null ? -1 : mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
