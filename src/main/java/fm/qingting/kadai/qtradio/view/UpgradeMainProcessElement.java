/*
 * Draws a pill-shaped bar whose fill covers the given fraction of its width.
 */
package fm.qingting.kadai.qtradio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import fm.qingting.framework.view.ViewElement;

/** A progress bar: a rounded track and its filled part. */
class UpgradeMainProcessElement extends ViewElement {
	private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private float mProcess;

	public UpgradeMainProcessElement(Context context) {
		super(context);
		mTrackPaint.setColor(0xffd8d8d8);
		mFillPaint.setColor(0xff2e9ae6);
	}

	/**
	 * The value is a fraction and is not clamped: 0.25 on a 200 px bar fills the leftmost 50 px.
	 */
	public void setProcess(float process) {
		mProcess = process;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Using half the height as the radius rounds the ends fully; mRect is reused, so drawing
		// allocates nothing.
		float radius = mBounds.height() / 2f;
		mRect.set(mBounds);
		canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
		mRect.right = mRect.left + mRect.width() * mProcess;
		canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
	}
}
