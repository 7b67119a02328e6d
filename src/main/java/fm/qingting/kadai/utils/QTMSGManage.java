/*
 * Records statistics events by logging each name at info level under the QTMSGManage tag, which
 * PopTest reads to see which action a tap took.
 */
package fm.qingting.kadai.utils;

import android.util.Log;

/**
 * Stand-in for the statistics service, which is not linked here: each event is written to the log.
 */
public class QTMSGManage {
	private static final String TAG = "QTMSGManage";
	private static final QTMSGManage sInstance = new QTMSGManage();

	public static QTMSGManage getInstance() {
		return sInstance;
	}

	public void sendStatistcsMessage(String event) {
		Log.i(TAG, event);
	}
}
