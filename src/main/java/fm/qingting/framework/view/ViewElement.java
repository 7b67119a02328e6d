/*
 * Holds the state every element shares: its bounds, visibility, pressed flag and click listener.
 * QtView sets mOwner and mPressGroup when it adds the element, drives setPressed and performClick
 * from touches, and calls draw for each element in turn.
 */
package fm.qingting.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * A part that a QtView draws in its own bounds. An invisible element neither draws nor takes clicks.
 */
public abstract class ViewElement {
	public interface OnElementClickListener {
		void onElementClick(ViewElement element);
	}

	protected final Context mContext;
	protected final Rect mBounds = new Rect();
	private int mVisible = View.VISIBLE;
	private boolean mPressed;
	private OnElementClickListener mClickListener;
	View mOwner;
	/**
	 * Defaults to the element itself, so it is pressed alone until it is added under an id.
	 */
	Object mPressGroup = this;

	public ViewElement(Context context) {
		mContext = context;
	}

	public void measure(ViewLayout layout) {
		// Uses the layout's current, already scaled margins and size as pixel bounds.
		measure(layout.leftMargin, layout.topMargin, layout.getRight(), layout.getBottom());
	}

	public void measure(int left, int top, int right, int bottom) {
		mBounds.set(left, top, right, bottom);
		invalidate();
	}

	public void setVisible(int visible) {
		mVisible = visible;
		invalidate();
	}

	public int getVisiblity() {
		return mVisible;
	}

	public void setOnElementClickListener(OnElementClickListener listener) {
		mClickListener = listener;
	}

	protected boolean isPressed() {
		return mPressed;
	}

	void setPressed(boolean pressed) {
		mPressed = pressed;
		invalidate();
	}

	boolean isClickableAt(int x, int y) {
		// Only visible elements with a listener can be hit, which also ensures that performClick
		// has a listener.
		return mVisible == View.VISIBLE && mClickListener != null && mBounds.contains(x, y);
	}

	void performClick() {
		mClickListener.onElementClick(this);
	}

	void draw(Canvas canvas) {
		if (mVisible == View.VISIBLE) {
			onDraw(canvas);
		}
	}

	protected abstract void onDraw(Canvas canvas);

	protected void invalidate() {
		if (mOwner != null) {
			mOwner.invalidate();
		}
	}
}
