/*
 * Swaps between two images as QtView presses and releases the element, drawing nothing for a state
 * whose image was never set.
 */
package fm.qingting.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** Draws its normal image, and its highlight image while pressed. */
public class ButtonViewElement extends ImageViewElement {
	private Drawable mHighlight;
	private Drawable mNormal;

	public ButtonViewElement(Context context) {
		super(context);
	}

	/**
	 * Takes the highlight resource first, then the normal one.
	 */
	public void setBackground(int highlightRes, int normalRes) {
		mHighlight = loadDrawable(highlightRes);
		mNormal = loadDrawable(normalRes);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawImage(canvas, isPressed() ? mHighlight : mNormal);
	}
}
