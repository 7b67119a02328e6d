/*
 * Drives the main version's button through its three states against a local server, tapping the
 * same header point each time.
 */
package fm.qingting.kadai.qtradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

/** The header's button: download, then install, then open the main version. */
@RunWith(RobolectricTestRunner.class)
public class HeaderDownloadTest extends TestSupport.WithVersionServer {
	@Test
	public void headerButtonDownloadsInstallsAndOpensTheMainVersion() throws Exception {
		OtherVersionDownloadNode node = InfoManager.getInstance().root().mOvDownloadNode;
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		TestSupport.waitForList();
		QTRadioActivity activity = Robolectric.setupActivity(QTRadioActivity.class);
		View header = TestSupport.header(activity);

		TestSupport.tap(header, 0.71f, 0.63f);
		// The record exists as soon as the tap returns, before the worker has fetched anything.
		assertTrue(node.isDownloading(OtherVersionInfo.MAINVERSIONSUBNAME));
		TestSupport.waitForDownload(OtherVersionInfo.MAINVERSIONSUBNAME);
		// Finishing the download starts nothing by itself; installing waits for the next tap.
		assertNull(app.getNextStartedActivity());

		TestSupport.tap(header, 0.71f, 0.63f);
		Intent install = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install request points at the archive in the download directory and is typed as an
		// Android package.
		assertEquals(Uri.fromFile(new File(OtherVersionInfo.getApkDir(), "qingting.fm.apk")), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// Registers the main package with a launcher activity and reads the package states again,
		// so the third tap opens it.
		TestSupport.installLauncher(OtherVersionInfo.MAINVERSIONPACKAGENAME);
		OtherVersionInfo.INSTANCE.setVersionPackageState(true);
		TestSupport.tap(header, 0.71f, 0.63f);
		assertEquals(OtherVersionInfo.MAINVERSIONPACKAGENAME, app.getNextStartedActivity().getComponent().getPackageName());
	}
}
