/*
 * Renders one row of the other-versions list: a single-line title, an action button and a progress
 * bar in the same slot. The row stays empty until update() receives content with a VersionInfo. It
 * then reads that entry's state from OtherVersionInfo and, for a cleared entry, asks the download
 * node whether a download is running, which decides between showing the progress bar and the
 * button. Clicks download from the entry's own URL, install its APK or launch its package.
 */
package fm.qingting.kadai.qtradio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import fm.qingting.framework.view.ButtonViewElement;
import fm.qingting.framework.view.QtView;
import fm.qingting.framework.view.TextViewElement;
import fm.qingting.framework.view.ViewElement;
import fm.qingting.framework.view.ViewLayout;
import fm.qingting.kadai.qtradio.manager.SkinManager;
import fm.qingting.kadai.qtradio.model.InfoManager;
import fm.qingting.yeshixinguancha.qtradio.R;

class UpgradeItemView extends QtView {
	/**
	 * The design space is 688 by 100; the title sits at x 30 and the button and progress slots at
	 * x 520.
	 */
	private final ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(688, 100, 688, 100, 0, 0,
			ViewLayout.SCALE_FLAG_SLTCW);
	private final ViewLayout lineLayout = standardLayout.createChildLT(688, 3, 30, 0, ViewLayout.SCALE_FLAG_SLTCW);
	private final ViewLayout titleLayout = standardLayout.createChildLT(480, 50, 30, 0, ViewLayout.SCALE_FLAG_SLTCW);
	private final ViewLayout buttonLayout = standardLayout
			.createChildLT(132, 81, 520, 3, ViewLayout.SCALE_FLAG_SLTCW);
	private final ViewLayout processLayout = standardLayout.createChildLT(132, 81, 520, 10, ViewLayout.SCALE_FLAG_SLTCW);

	private TextViewElement mTitle;
	private ButtonViewElement mButton;
	private UpgradeMainProcessElement mProcessElement;
	private VersionInfo mInfo;
	private int mPackageState;

	public UpgradeItemView(Context context) {
		super(context);

		mTitle = new TextViewElement(context);
		mTitle.setColor(SkinManager.getTextColorNormal());
		mTitle.setMaxLineLimit(1);
		addElement(mTitle);

		mButton = new ButtonViewElement(context);
		addElement(mButton);
		mButton.setOnElementClickListener(new ViewElement.OnElementClickListener() {

			@Override
			public void onElementClick(ViewElement element) {
				// Ignored before a VersionInfo is bound and while download progress is showing.
				if (mInfo != null && mProcessElement.getVisiblity() != View.VISIBLE) {
					switch (mPackageState) {
					case OtherVersionInfo.PACKAGESTATE_UNDEF:
					case OtherVersionInfo.PACKAGESTATE_CLEAR:
						OtherVersionInfo.INSTANCE.downloadOtherVersion(getContext(), mInfo.getSubName(), mInfo.url);
						break;
					case OtherVersionInfo.PACKAGESTATE_DOWNLOADED:
						OtherVersionInfo.installApkByName(mInfo.getSubName());
						break;
					case OtherVersionInfo.PACKAGESTATE_INSTALLED:
						OtherVersionInfo.openActivity(mInfo.packageName);
						break;
					}
				}
			}
		});

		mProcessElement = new UpgradeMainProcessElement(context);
		addElement(mProcessElement);
		mProcessElement.setVisible(View.INVISIBLE);
	}

	private void drawLine(Canvas canvas) {
		// The divider starts at the 30-unit left margin, runs to the full width and is centred on
		// the bottom edge: with height 100 and thickness 3, its centre is at 100 - 3/2 = 99 in
		// integer arithmetic.
		SkinManager.getInstance().drawHorizontalLine(canvas, lineLayout.leftMargin, standardLayout.width,
				standardLayout.height - lineLayout.height / 2, lineLayout.height);
	}

	private void judgePackageState(boolean changed) {
		// Needs mInfo, so it is called only after update() binds content.
		mPackageState = OtherVersionInfo.INSTANCE.getPackageState(mInfo.name);
		switch (mPackageState) {
		case OtherVersionInfo.PACKAGESTATE_INSTALLED:
			mButton.setBackground(R.drawable.ug_btn_open_s, R.drawable.ug_btn_open);
			mProcessElement.setVisible(View.INVISIBLE);
			mButton.setVisible(View.VISIBLE);
			break;
		case OtherVersionInfo.PACKAGESTATE_DOWNLOADED:
			mButton.setBackground(R.drawable.ug_btn_install_s, R.drawable.ug_btn_install);
			mProcessElement.setVisible(View.INVISIBLE);
			mButton.setVisible(View.VISIBLE);
			break;
		case OtherVersionInfo.PACKAGESTATE_CLEAR:
			// A cleared state may still mean a download is under way, which only the download node
			// knows.
			if (InfoManager.getInstance().root().mOvDownloadNode.isDownloading(mInfo.getSubName())) {
				Object obj = InfoManager.getInstance().root().mOvDownloadNode.quaryProcess(mInfo.getSubName());
				if (obj != null) {
					int process = ((Integer) obj).intValue();
					// A download at 100 percent is shown as installable even before the shared
					// state is recomputed.
					if (process == 100) {
						mPackageState = OtherVersionInfo.PACKAGESTATE_DOWNLOADED;
						mButton.setBackground(R.drawable.ug_btn_install_s, R.drawable.ug_btn_install);
						mProcessElement.setVisible(View.INVISIBLE);
						mButton.setVisible(View.VISIBLE);
					} else {
						// Converts percent to a fraction, so 60 becomes 0.6.
						mProcessElement.setProcess(process / 100.f);
						mProcessElement.setVisible(View.VISIBLE);
						mButton.setVisible(View.INVISIBLE);
					}
				} else {
					mButton.setBackground(R.drawable.ug_btn_download_s, R.drawable.ug_btn_download);
					mProcessElement.setVisible(View.INVISIBLE);
					mButton.setVisible(View.VISIBLE);
				}
			} else {
				mButton.setBackground(R.drawable.ug_btn_download_s, R.drawable.ug_btn_download);
				mButton.setVisible(View.VISIBLE);
				mProcessElement.setVisible(View.INVISIBLE);
			}
			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The divider is drawn before the elements so they paint over it.
		drawLine(canvas);
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measurewidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureheight = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(measurewidth, measureheight);
		lineLayout.scaleToBounds(standardLayout);
		titleLayout.scaleToBounds(standardLayout);
		buttonLayout.scaleToBounds(standardLayout);
		processLayout.scaleToBounds(standardLayout);

		// The title is centred vertically: with height 100 and title height 50 it spans 25 to 75,
		// and the text size is 0.6 of 50, which is 30 before scaling.
		mTitle.measure(titleLayout.leftMargin, (standardLayout.height - titleLayout.height) / 2, titleLayout.getRight(),
				(standardLayout.height + titleLayout.height) / 2);
		mTitle.setTextSize(titleLayout.height * 0.6f);
		mButton.measure(buttonLayout);
		mProcessElement.measure(processLayout);
		setMeasuredDimension(standardLayout.width, standardLayout.height);
	}

	@Override
	public void update(String id, Object para) {
		// Other ids are ignored, so this row does not follow download events; it refreshes only
		// when content is bound again.
		if (id.equalsIgnoreCase("content")) {
			mInfo = (VersionInfo) para;
			judgePackageState(false);
			mTitle.setText(mInfo.name, true);

		}
	}
}
