/*
 * Measures the upgrade section at fixed sizes. Its height follows its width until the content
 * would exceed the height bound, and then it takes the bound.
 */
package fm.qingting.kadai.qtradio.view;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeSectionViewTest {
	@Test
	public void sectionScalesItsLayoutsToItsBounds() {
		UpgradeSectionView section = new UpgradeSectionView(RuntimeEnvironment.getApplication());
		section.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(1200, MeasureSpec.EXACTLY));
		assertEquals(720, section.getMeasuredWidth());
		// At 720 wide the content needs 930, about 1.29 times the width, which fits under the 1200
		// bound.
		assertEquals(930, section.getMeasuredHeight());

		// At half the width the header and list keep their shape; the section keeps its height rule.
		section.measure(MeasureSpec.makeMeasureSpec(360, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(1200, MeasureSpec.EXACTLY));
		// 465 is exactly half of 930, so the content height grows in proportion to the width.
		assertEquals(465, section.getMeasuredHeight());

		// When header and list overflow the height, the section takes the whole height.
		section.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		// At 720 wide the content wants 930, which is more than 800.
		assertEquals(800, section.getMeasuredHeight());
	}
}
