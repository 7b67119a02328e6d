/*
 * Gives view groups an IView face. An owner subscribes with setEventHandler and receives each
 * named event with this group as sender. close passes down to the direct children that are IViews,
 * which pass it on in turn.
 */
package fm.qingting.framework.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import fm.qingting.framework.event.IEventHandler;

/** A view group that hands its action events to its event handler and closes its child views. */
public abstract class ViewGroupViewImpl extends ViewGroup implements IView {
	private IEventHandler mEventHandler;

	public ViewGroupViewImpl(Context context) {
		super(context);
	}

	public void setEventHandler(IEventHandler eventHandler) {
		mEventHandler = eventHandler;
	}

	protected void dispatchActionEvent(String type, Object param) {
		// With no handler set, events are dropped.
		if (mEventHandler != null) {
			mEventHandler.onEvent(this, type, param);
		}
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void close(boolean clearNodeStack) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof IView) {
				((IView) getChildAt(i)).close(clearNodeStack);
			}
		}
	}
}
