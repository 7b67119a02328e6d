/*
 * Checks that a download answered with 404 fails cleanly: the failure reaches listeners, the
 * record and the partial file are gone, and the header button can start the same download again.
 */
package fm.qingting.kadai.qtradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import fm.qingting.kadai.qtradio.model.InfoManager;
import fm.qingting.kadai.qtradio.model.OtherVersionDownloadNode;
import fm.qingting.kadai.qtradio.view.OtherVersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DownloadFailureTest extends TestSupport.WithVersionServer {
	@Test
	public void aDownloadThatAnswers404FailsAndTheButtonDownloadsAgain() throws Exception {
		OtherVersionDownloadNode node = InfoManager.getInstance().root().mOvDownloadNode;
		final List<String> failed = new ArrayList<String>();
		// The listener is added to the shared node before any tap, so it hears the failure.
		node.addListerner(new OtherVersionDownloadNode.OnOvDownloadEventListener() {
			@Override
			public void onDownloadStart(String id) {
			}

			@Override
			public void onDownloadProcess(String id) {
			}

			@Override
			public void onDownloadComplete(String id) {
			}

			@Override
			public void onDownloadFailed(String id) {
				failed.add(id);
			}
		});
		TestSupport.waitForList();
		// The list's answer came, so the main url can be set to one that the server doesn't have.
		OtherVersionInfo.INSTANCE.getOtherVersionInfos().clear();
		// Entries are a comma-separated name, url and package; this one points the main version at
		// a path the local server lacks.
		OtherVersionInfo.INSTANCE.setOtherVersionInfo(RuntimeEnvironment.getApplication(),
				"Main,http://localhost:18642/missing.apk,fm.qingting.qtradio");
		View header = TestSupport.header(Robolectric.setupActivity(QTRadioActivity.class));

		// Taps at fractions of the header's size, where the main version's button lies.
		TestSupport.tap(header, 0.71f, 0.63f);
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !failed.isEmpty();
			}
		});
		assertEquals(OtherVersionInfo.MAINVERSIONSUBNAME, failed.get(0));
		// A failed download leaves no record, no progress and no file behind.
		assertFalse(node.isDownloading(OtherVersionInfo.MAINVERSIONSUBNAME));
		assertNull(node.quaryProcess(OtherVersionInfo.MAINVERSIONSUBNAME));
		assertFalse(new File(OtherVersionInfo.getApkDir(), OtherVersionInfo.MAINVERSIONSUBNAME).exists());

		TestSupport.tap(header, 0.71f, 0.63f);
		// Because the failure removed the record, the same tap starts a fresh download at once.
		assertTrue(node.isDownloading(OtherVersionInfo.MAINVERSIONSUBNAME));
	}
}
