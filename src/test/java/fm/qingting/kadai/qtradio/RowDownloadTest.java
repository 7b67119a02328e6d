/*
 * Checks the other-version row from download to install. A first tap on the first row's button
 * starts downloading its archive. Once the download node reports 100, a second tap starts an
 * activity whose data is the archive's file Uri in the download folder. The package state is then
 * reset and the activity rebuilt, and the same tap must still find the archive and start the
 * install without downloading again.
 */
package fm.qingting.kadai.qtradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;

import fm.qingting.kadai.qtradio.model.InfoManager;
import fm.qingting.kadai.qtradio.model.OtherVersionDownloadNode;
import fm.qingting.kadai.qtradio.view.OtherVersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

/** A row's button downloads and installs its own version, and a restart finds the archive. */
@RunWith(RobolectricTestRunner.class)
public class RowDownloadTest extends TestSupport.WithVersionServer {
	/**
	 * Must equal the archive name that the first listed version gets, its package plus ".apk".
	 */
	private static final String FILE = "fm.qingting.ertong.qtradio.apk";
	@Test
	public void rowButtonDownloadsAndInstallsItsVersion() throws Exception {
		OtherVersionDownloadNode node = InfoManager.getInstance().root().mOvDownloadNode;
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Waits before setup, so the activity is built with the fetched list and already has a
		// first row.
		TestSupport.waitForList();
		ActivityController<QTRadioActivity> controller = Robolectric.buildActivity(QTRadioActivity.class).setup();
		View row = TestSupport.rows(controller.get()).getChildAt(0);

		TestSupport.tap(row, 0.85f, 0.06f);
		// Checked straight after the tap, before the download has had time to finish.
		assertTrue(node.isDownloading(FILE));
		TestSupport.waitForDownload(FILE);
		// Looked up again rather than reused, so the second tap reaches the row the list shows
		// now.
		row = TestSupport.rows(controller.get()).getChildAt(0);
		TestSupport.tap(row, 0.85f, 0.06f);
		Uri archive = Uri.fromFile(new File(OtherVersionInfo.getApkDir(), FILE));
		// getNextStartedActivity takes the oldest started intent not yet read, so this is the one
		// the second tap started.
		assertEquals(archive, app.getNextStartedActivity().getData());

		// As after a restart: the state read from the download folder, in a new pop.
		OtherVersionInfo.INSTANCE.setVersionPackageState(false);
		assertEquals(OtherVersionInfo.PACKAGESTATE_DOWNLOADED,
				OtherVersionInfo.INSTANCE.getPackageState(OtherVersionInfo.INSTANCE.getOtherVersionInfos().get(0).name));
		// The old activity is torn down before a new one is built, so only the new activity's rows
		// are tapped.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(QTRadioActivity.class).setup();
		TestSupport.tap(TestSupport.rows(controller.get()).getChildAt(0), 0.85f, 0.06f);
		assertEquals(archive, app.getNextStartedActivity().getData());
	}
}
