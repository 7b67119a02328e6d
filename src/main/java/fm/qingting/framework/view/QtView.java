/*
 * Hosts lightweight ViewElements inside one Android view, drawing them and routing touches to
 * them. Adding an element makes this view its owner, so the element's invalidate redraws this
 * view. A down event picks the topmost clickable element and presses its whole group. The up event
 * releases the group and clicks the element only if the finger is still on it.
 */
package fm.qingting.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that draws its elements in the order they were added. Elements added under one id are
 * pressed together; a touch that goes down and up on an element with a listener clicks it.
 */
public abstract class QtView extends View implements IView {
	private final List<ViewElement> mElements = new ArrayList<ViewElement>();
	private ViewElement mTouched;

	public QtView(Context context) {
		super(context);
	}

	public void addElement(ViewElement element) {
		element.mOwner = this;
		mElements.add(element);
		invalidate();
	}

	public void addElement(ViewElement element, int id) {
		element.mPressGroup = Integer.valueOf(id);
		addElement(element);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (ViewElement element : mElements) {
			element.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouched = null;
			// Searches from the last added, so the element drawn on top wins where elements
			// overlap.
			for (int i = mElements.size() - 1; i >= 0 && mTouched == null; i--) {
				if (mElements.get(i).isClickableAt(x, y)) {
					mTouched = mElements.get(i);
				}
			}
			setGroupPressed(mTouched != null);
			// Refusing the down event when nothing was hit means this view gets no more events of
			// that gesture.
			return mTouched != null;
		case MotionEvent.ACTION_UP:
			ViewElement touched = mTouched;
			// Released before mTouched is cleared, since setGroupPressed finds the group through
			// mTouched.
			setGroupPressed(false);
			mTouched = null;
			if (touched != null && touched.isClickableAt(x, y)) {
				touched.performClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			setGroupPressed(false);
			mTouched = null;
			return true;
		}
		return mTouched != null;
	}

	private void setGroupPressed(boolean pressed) {
		if (mTouched == null) {
			return;
		}
		for (ViewElement element : mElements) {
			if (element.mPressGroup.equals(mTouched.mPressGroup)) {
				element.setPressed(pressed);
			}
		}
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void close(boolean clearNodeStack) {
	}
}
