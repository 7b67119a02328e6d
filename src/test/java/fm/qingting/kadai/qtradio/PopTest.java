/*
 * Checks how the pop reacts to package broadcasts and to touches outside its section.
 */
package fm.qingting.kadai.qtradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import fm.qingting.kadai.qtradio.view.OtherVersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopTest {
	private final Application mApp = RuntimeEnvironment.getApplication();

	@Test
	public void ourPackageChangesTheHeaderAndAnotherChangesNothing() {
		// Two versions are configured, each as a name, url and package triple.
		OtherVersionInfo.INSTANCE.setOtherVersionInfo(mApp, "Main,http://localhost:18642/m.apk,fm.qingting.qtradio,"
				+ "Kids,http://localhost:18642/k.apk,ertong");
		View header = TestSupport.header(Robolectric.setupActivity(QTRadioActivity.class));
		// A one-element array lets the anonymous listener count calls.
		final int[] changes = new int[1];
		OtherVersionInfo.INSTANCE.addPackageChangeListener(new AppInstallReceiver.OnPackageChangeListener() {
			@Override
			public void onPackageChanged() {
				changes[0]++;
			}
		});
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:fm.qingting.other"));
		// Robolectric registers the manifest's receiver without its data scheme: call it as the system would.
		BroadcastReceiver receiver = shadowOf(mApp).getReceiversForIntent(added).get(0);
		TestSupport.installLauncher("fm.qingting.other");
		// A package outside the app's own set must not reach the package listeners.
		receiver.onReceive(mApp, added);
		assertEquals(0, changes[0]);

		// With the main package installed and announced, the header's tap opens it rather than
		// downloading.
		TestSupport.installLauncher(OtherVersionInfo.MAINVERSIONPACKAGENAME);
		receiver.onReceive(mApp, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:fm.qingting.qtradio")));
		TestSupport.tap(header, 0.71f, 0.63f);
		assertEquals("fm.qingting.qtradio", shadowOf(mApp).getNextStartedActivity().getComponent().getPackageName());

		// Both the launcher activity and the package are removed before the broadcast, so the
		// state read after it finds nothing installed.
		shadowOf(mApp.getPackageManager()).removeActivity(new ComponentName("fm.qingting.qtradio", "fm.qingting.qtradio.Main"));
		shadowOf(mApp.getPackageManager()).removePackage(OtherVersionInfo.MAINVERSIONPACKAGENAME);
		receiver.onReceive(mApp, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:fm.qingting.qtradio")));
		TestSupport.tap(header, 0.71f, 0.63f);
		// With the main version gone, the tap falls back to downloading, which the last statistics
		// log shows.
		List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("QTMSGManage");
		assertEquals("downloadmainversion", events.get(events.size() - 1).msg);
	}

	@Test
	public void aTouchBelowTheSectionFinishesTheActivity() {
		QTRadioActivity activity = Robolectric.setupActivity(QTRadioActivity.class);
		ViewGroup pop = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The height of the pop's first child is where its section ends.
		int bottom = pop.getChildAt(0).getHeight();
		pop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, bottom - 1, 0));
		// A down event just inside the section keeps the activity open.
		assertFalse(activity.isFinishing());
		pop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, bottom + 1, 0));
		// One pixel below it, a down event alone finishes the activity.
		assertTrue(activity.isFinishing());
	}
}
