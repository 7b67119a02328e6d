/*
 * Draws a single resource image stretched to the element's bounds; subclasses reuse its loading
 * and drawing helpers to choose among several images.
 */
package fm.qingting.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** Draws one drawable over its bounds. */
public class ImageViewElement extends ViewElement {
	private Drawable mImage;

	public ImageViewElement(Context context) {
		super(context);
	}

	public void setImageRes(int res) {
		mImage = loadDrawable(res);
		invalidate();
	}

	protected Drawable loadDrawable(int res) {
		return mContext.getResources().getDrawable(res);
	}

	protected void drawImage(Canvas canvas, Drawable image) {
		if (image != null) {
			// Bounds are applied again on every draw, so a later measure moves the image without
			// reloading it.
			image.setBounds(mBounds);
			image.draw(canvas);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawImage(canvas, mImage);
	}
}
