/*
 * Process-wide holder of the application context and the model root. getContext stays null until
 * QTRadioApplication.onCreate calls setContext, and SharedCfg depends on that.
 */
package fm.qingting.kadai.qtradio.model;

import android.content.Context;

public class InfoManager {
	private static final InfoManager sInstance = new InfoManager();

	private final RootNode mRoot = new RootNode();
	private Context mContext;

	public static InfoManager getInstance() {
		return sInstance;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public RootNode root() {
		return mRoot;
	}
}
