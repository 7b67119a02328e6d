/*
 * Filters package broadcasts down to the app's own packages and passes those changes on to
 * OtherVersionInfo.
 */
package fm.qingting.kadai.qtradio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fm.qingting.kadai.qtradio.view.OtherVersionInfo;

/** Reads the versions' states again when one of our packages is added or removed. */
public class AppInstallReceiver extends BroadcastReceiver {
	/**
	 * Implemented by whoever registers with OtherVersionInfo.addPackageChangeListener.
	 */
	public interface OnPackageChangeListener {
		void onPackageChanged();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// For a "package:fm.qingting.qtradio" data uri this is "fm.qingting.qtradio".
		String packageName = intent.getData().getSchemeSpecificPart();
		if (OtherVersionInfo.INSTANCE.isOurPackage(packageName)) {
			OtherVersionInfo.INSTANCE.setVersionPackageState(true);
		}
	}
}
