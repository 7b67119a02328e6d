/*
 * Keeps base values and current pixel values side by side: the public fields start equal to the
 * base ones, and each scaleToBounds recomputes them from the base, so repeated calls do not
 * compound. Children made with createChildLT take this layout's base size as their bounds, then
 * scale against this layout's current size.
 */
package fm.qingting.framework.view;

import android.view.View;
import android.view.View.MeasureSpec;

/**
 * A size and position given in base units inside base bounds. scaleToBounds turns them into
 * pixels: FILL scales x values by the width and y values by the height, SCALE_FLAG_SLTCW scales
 * all four by the width and keeps the shape.
 */
public class ViewLayout {
	public static final int FILL = 1;
	public static final int SCALE_FLAG_SLTCW = 2;

	public int width;
	public int height;
	public int leftMargin;
	public int topMargin;

	private final int mBaseWidth;
	private final int mBaseHeight;
	private final int mBaseLeft;
	private final int mBaseTop;
	private final int mBoundsWidth;
	private final int mBoundsHeight;
	private final int mFlag;

	private ViewLayout(int width, int height, int boundsWidth, int boundsHeight, int left, int top, int flag) {
		mBaseWidth = this.width = width;
		mBaseHeight = this.height = height;
		mBaseLeft = leftMargin = left;
		mBaseTop = topMargin = top;
		mBoundsWidth = boundsWidth;
		mBoundsHeight = boundsHeight;
		mFlag = flag;
	}

	public static ViewLayout createViewLayoutWithBoundsLT(int width, int height, int boundsWidth, int boundsHeight,
			int left, int top, int flag) {
		return new ViewLayout(width, height, boundsWidth, boundsHeight, left, top, flag);
	}

	public ViewLayout createChildLT(int width, int height, int left, int top, int flag) {
		return new ViewLayout(width, height, mBaseWidth, mBaseHeight, left, top, flag);
	}

	public void scaleToBounds(ViewLayout parent) {
		scaleToBounds(parent.width, parent.height);
	}

	public void scaleToBounds(int boundsWidth, int boundsHeight) {
		float scaleX = (float) boundsWidth / mBoundsWidth;
		// Any flag other than FILL uses the width ratio for both axes.
		float scaleY = mFlag == FILL ? (float) boundsHeight / mBoundsHeight : scaleX;
		// Example: base bounds 480x800 scaled to 720x1000 give scaleX 1.5; with FILL, scaleY is
		// 1.25, so a base top of 50 becomes 63 after rounding 62.5, and with SCALE_FLAG_SLTCW it
		// becomes 75.
		width = Math.round(mBaseWidth * scaleX);
		leftMargin = Math.round(mBaseLeft * scaleX);
		height = Math.round(mBaseHeight * scaleY);
		topMargin = Math.round(mBaseTop * scaleY);
	}

	public int getWidthMeasureSpec() {
		return MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
	}

	public void measureView(View view) {
		// Both specs are EXACTLY, so the view is given exactly the scaled size.
		view.measure(getWidthMeasureSpec(), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	public void layoutView(View view) {
		view.layout(leftMargin, topMargin, getRight(), getBottom());
	}

	public int getRight() {
		return leftMargin + width;
	}

	public int getBottom() {
		return topMargin + height;
	}
}
