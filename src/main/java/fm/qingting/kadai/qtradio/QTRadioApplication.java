/*
 * Sets up the process-wide singletons once at start-up, before any activity runs.
 */
package fm.qingting.kadai.qtradio;

import android.app.Application;

import fm.qingting.framework.data.DataManager;
import fm.qingting.kadai.qtradio.model.InfoManager;
import fm.qingting.kadai.qtradio.view.OtherVersionInfo;
import fm.qingting.yeshixinguancha.qtradio.R;

public class QTRadioApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// Comes first, because SharedCfg reads its preferences through this context.
		InfoManager.getInstance().setContext(getApplicationContext());
		// Registered before the list loads, since DataManager fails any request for an
		// unregistered type.
		DataManager.getInstance().addSource("get_otherversion_list", getString(R.string.otherversion_list_url));
		OtherVersionInfo.INSTANCE.loadOtherVersionList(this);
	}
}
