/*
 * Makes the view that CustomizedAdapter2 uses for a row when none can be reused.
 */
package fm.qingting.framework.adapter;

import fm.qingting.framework.view.IView;

public interface IAdapterIViewFactory {
	IView createView(int position);
}
