/*
 * Crops an ImageView's normal drawing to a centred circle. onDraw lets ImageView draw into an
 * offscreen bitmap the size of the view. A paint whose shader samples that bitmap then fills a
 * circle whose diameter is the view's shorter side.
 */
package com.example.jlib2.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形显示的 ImageView(如头像)：按 scaleType 画好的图只显示中间的圆
 */
public class RoundImageView extends ImageView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap mBuffer;
	private Canvas mBufferCanvas;

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (getDrawable() == null || w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		// The buffer and its shader are rebuilt only when the size changes; the shader keeps
		// pointing at the same bitmap, so redrawing into it is enough on later frames.
		if (mBuffer == null || mBuffer.getWidth() != w || mBuffer.getHeight() != h) {
			mBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mBufferCanvas = new Canvas(mBuffer);
			mPaint.setShader(new BitmapShader(mBuffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		mBuffer.eraseColor(Color.TRANSPARENT);
		super.onDraw(mBufferCanvas);
		// For a 200 x 120 view the circle is centred at (100, 60) with radius 60.
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mPaint);
	}
}
