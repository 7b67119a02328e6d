/*
 * Starts the activity against the stub server and checks that the fetched list is cached and
 * shown. The cached string must begin with the main version's triple pointing at port 18642, and
 * two other versions must be kept. After a pause and resume, the pop must hold one row for each,
 * and the first row's item must be the first kept version itself.
 */
package fm.qingting.kadai.qtradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import fm.qingting.kadai.qtradio.model.SharedCfg;
import fm.qingting.kadai.qtradio.view.OtherVersionInfo;
import fm.qingting.kadai.qtradio.view.UpgradePopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start, and the list of other versions that it fetches from the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport.WithVersionServer {
	@Test
	public void startShowsTheFetchedVersionsInThePop() throws Exception {
		ActivityController<QTRadioActivity> controller = Robolectric.buildActivity(QTRadioActivity.class).setup();
		TestSupport.waitForList();
		// The main version comes first, and its url points at the stub server's port.
		assertTrue(SharedCfg.getInstance().getVersionInfo().startsWith("蜻蜓FM,http://localhost:18642/"));
		assertEquals(2, OtherVersionInfo.INSTANCE.getOtherVersionInfos().size());

		// The list arrives only after setup, so the pause, resume and idle give the pop the chance
		// to show it.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		QTRadioActivity activity = controller.get();
		ListView rows = TestSupport.rows(activity);
		assertTrue(rows.getParent().getParent() instanceof UpgradePopView);
		assertTrue(TestSupport.header(activity).getHeight() > 0);
		assertEquals(2, rows.getChildCount());
		assertEquals(OtherVersionInfo.INSTANCE.getOtherVersionInfos().get(0), rows.getItemAtPosition(0));
	}
}
