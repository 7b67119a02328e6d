/*
 * Lays out a popup with an UpgradeSectionView at the top and an arrow image directly beneath it. A
 * touch that starts below the section raises a cancelPop action instead of reaching the children.
 */
package fm.qingting.kadai.qtradio.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import fm.qingting.framework.view.ViewGroupViewImpl;
import fm.qingting.framework.view.ViewLayout;
import fm.qingting.yeshixinguancha.qtradio.R;

public class UpgradePopView extends ViewGroupViewImpl {
	private final ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(720, 1200, 720, 1200, 0, 0,
			ViewLayout.SCALE_FLAG_SLTCW);

	private final ViewLayout arrowLayout = standardLayout.createChildLT(108, 36, 306, 0, ViewLayout.SCALE_FLAG_SLTCW);

	private UpgradeSectionView mSectionView;

	private ImageView mArrow;

	public UpgradePopView(Context context) {
		super(context);

		mSectionView = new UpgradeSectionView(context);
		addView(mSectionView);

		mArrow = new ImageView(context);
		mArrow.setBackgroundResource(R.drawable.upgrade_arrow);
		addView(mArrow);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float y = event.getY();
			// A press below the section is consumed and only raises cancelPop: with the section
			// 800 px tall, a press at y 900 does this.
			if (y > mSectionView.getMeasuredHeight()) {
				dispatchActionEvent("cancelPop", null);
				return true;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mSectionView.layout(0, 0, standardLayout.width, mSectionView.getMeasuredHeight());
		// The arrow's left margin of 306 and width of 108 centre it in the 720-unit width, since
		// 306 + 54 = 360.
		mArrow.layout(arrowLayout.leftMargin, mSectionView.getMeasuredHeight(), arrowLayout.getRight(),
				mSectionView.getMeasuredHeight() + arrowLayout.height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measurewidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureheight = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(measurewidth, measureheight);

		standardLayout.measureView(mSectionView);

		arrowLayout.scaleToBounds(standardLayout);
		arrowLayout.measureView(mArrow);

		setMeasuredDimension(standardLayout.width, standardLayout.height);
	}

	@Override
	public void update(String id, Object para) {
		// Only setBubbleData is forwarded to the section view.
		if (id.equalsIgnoreCase("setBubbleData")) {
			mSectionView.update(id, para);
		}
	}

}
