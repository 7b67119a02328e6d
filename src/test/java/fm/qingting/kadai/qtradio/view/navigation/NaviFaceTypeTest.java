/*
 * Checks that every NaviFaceType's normal and highlight ids name drawables, and that CONFIRM and
 * SEND map to their own images while EDIT uses the back images.
 */
package fm.qingting.kadai.qtradio.view.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;

import fm.qingting.yeshixinguancha.qtradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NaviFaceTypeTest {
	@Test
	public void confirmAndSendHaveTheirOwnImagesAndTheOthersTheBackImages() {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		for (NaviFaceType face : NaviFaceType.values()) {
			// Resources.getDrawable throws NotFoundException for an id with no resource, so the
			// loop fails on any missing image.
			assertNotNull(resources.getDrawable(face.getNormalRes()));
			assertNotNull(resources.getDrawable(face.getHighlightRes()));
		}
		assertEquals(R.drawable.navi_confirm, NaviFaceType.CONFIRM.getNormalRes());
		assertEquals(R.drawable.navi_confirm_s, NaviFaceType.CONFIRM.getHighlightRes());
		assertEquals(R.drawable.navi_send, NaviFaceType.SEND.getNormalRes());
		assertEquals(R.drawable.navi_send_s, NaviFaceType.SEND.getHighlightRes());
		// EDIT is the only face here that is checked against the back images.
		assertEquals(R.drawable.navi_back, NaviFaceType.EDIT.getNormalRes());
		assertEquals(R.drawable.navi_back_s, NaviFaceType.EDIT.getHighlightRes());
	}
}
