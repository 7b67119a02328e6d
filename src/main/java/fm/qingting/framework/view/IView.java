/*
 * A displayable unit that is updated by named messages, gives its Android view, and is closed when
 * done.
 */
package fm.qingting.framework.view;

import android.view.View;

public interface IView {
	void update(String type, Object param);

	View getView();

	void close(boolean clearNodeStack);
}
