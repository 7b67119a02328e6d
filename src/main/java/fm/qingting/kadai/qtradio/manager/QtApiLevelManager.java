/*
 * Tells whether the device runs at least the given SDK level; for example, 14 on a level 16 device
 * gives true.
 */
package fm.qingting.kadai.qtradio.manager;

import android.os.Build;

public class QtApiLevelManager {
	public static boolean isApiLevelSupported(int level) {
		return Build.VERSION.SDK_INT >= level;
	}
}
