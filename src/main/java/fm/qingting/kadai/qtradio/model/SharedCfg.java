/*
 * Stores the version info string in a private preferences file, looked up through InfoManager's
 * context on every call, so it cannot be used before that context is set.
 */
package fm.qingting.kadai.qtradio.model;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings kept in the app's SharedPreferences. */
public class SharedCfg {
	private static final String PREFERENCES = "SharedCfg";
	private static final String KEY_VERSION_INFO = "versionInfo";
	private static final SharedCfg sInstance = new SharedCfg();

	public static SharedCfg getInstance() {
		return sInstance;
	}

	private SharedPreferences getPreferences() {
		return InfoManager.getInstance().getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public String getVersionInfo() {
		return getPreferences().getString(KEY_VERSION_INFO, "");
	}

	public void setVersionInfo(String versionInfo) {
		// commit writes synchronously, so the value is on disk when this returns.
		getPreferences().edit().putString(KEY_VERSION_INFO, versionInfo).commit();
	}
}
