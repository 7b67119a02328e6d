/*
 * Shows the header card for the main version: a background, one action button and a progress bar
 * over the button area. A click on either the background or the button downloads, installs or
 * launches the main version, depending on mPackageState. update() moves the view between those
 * states as download events arrive. The state is read from OtherVersionInfo at construction and on
 * packageChanged, but download events set it locally.
 */
package fm.qingting.kadai.qtradio.view;

import android.content.Context;
import android.view.View;

import fm.qingting.framework.view.ButtonViewElement;
import fm.qingting.framework.view.ImageViewElement;
import fm.qingting.framework.view.QtView;
import fm.qingting.framework.view.ViewElement;
import fm.qingting.framework.view.ViewLayout;
import fm.qingting.kadai.qtradio.model.InfoManager;
import fm.qingting.kadai.utils.QTMSGManage;
import fm.qingting.yeshixinguancha.qtradio.R;

class UpgradeHeadView extends QtView {
	/**
	 * Coordinates are in a 688 by 532 design space. Child layouts are scaled from it in onMeasure,
	 * so standardLayout must be scaled first.
	 */
	private final ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(688, 532, 688, 532, 0, 0,
			ViewLayout.FILL);
	private final ViewLayout buttonLayout = standardLayout.createChildLT(387, 125, 296, 369,
			ViewLayout.SCALE_FLAG_SLTCW);
	private final ViewLayout processLayout = standardLayout.createChildLT(356, 53, 312, 410,
			ViewLayout.SCALE_FLAG_SLTCW);

	private ImageViewElement mBgElement;
	private UpgradeMainProcessElement mProcessElement;
	private ButtonViewElement mBtnElement;
	private int mPackageState;

	public UpgradeHeadView(Context context) {
		super(context);
		int id = this.hashCode();
		mPackageState = OtherVersionInfo.PACKAGESTATE_CLEAR;
		mBgElement = new ImageViewElement(context);
		mBgElement.setImageRes(R.drawable.upgrade_bg);
		addElement(mBgElement, id);

		mProcessElement = new UpgradeMainProcessElement(context);
		addElement(mProcessElement);
		mProcessElement.setVisible(View.INVISIBLE);

		ViewElement.OnElementClickListener listener = new ViewElement.OnElementClickListener() {

			@Override
			public void onElementClick(ViewElement element) {
				// Clicks are ignored while the progress bar is shown, so a running download is not
				// started twice. PACKAGESTATE_UNDEF is handled like PACKAGESTATE_CLEAR.
				if (mProcessElement.getVisiblity() != View.VISIBLE) {
					switch (mPackageState) {
					case OtherVersionInfo.PACKAGESTATE_UNDEF:
					case OtherVersionInfo.PACKAGESTATE_CLEAR:
						// The null URL makes downloadOtherVersion use the main URL taken from the
						// first parsed entry.
						OtherVersionInfo.INSTANCE.downloadOtherVersion(getContext(), OtherVersionInfo.MAINVERSIONSUBNAME,
								null);
						QTMSGManage.getInstance().sendStatistcsMessage("downloadmainversion");
						break;
					case OtherVersionInfo.PACKAGESTATE_DOWNLOADED:
						OtherVersionInfo.installApkByName(OtherVersionInfo.MAINVERSIONSUBNAME);
						QTMSGManage.getInstance().sendStatistcsMessage("installmainversion");
						break;
					case OtherVersionInfo.PACKAGESTATE_INSTALLED:
						OtherVersionInfo.openActivity(OtherVersionInfo.MAINVERSIONPACKAGENAME);
						QTMSGManage.getInstance().sendStatistcsMessage("openmainversion");
						break;
					}
				}
			}
		};
		mBgElement.setOnElementClickListener(listener);

		mBtnElement = new ButtonViewElement(context);
		addElement(mBtnElement, id);
		mBtnElement.setOnElementClickListener(listener);

		// Picks the initial button image from the shared state.
		judgePackageState(false);
	}

	private void judgePackageState(boolean changed) {
		mPackageState = OtherVersionInfo.INSTANCE.getPackageState(OtherVersionInfo.MAINVERSIONNAME);
		// PACKAGESTATE_UNDEF has no case and leaves the current background unchanged.
		switch (mPackageState) {
		case OtherVersionInfo.PACKAGESTATE_INSTALLED:
			mBtnElement.setBackground(R.drawable.upgrade_btn_open_s, R.drawable.upgrade_btn_open);
			break;
		case OtherVersionInfo.PACKAGESTATE_DOWNLOADED:
			mBtnElement.setBackground(R.drawable.upgrade_btn_install_s, R.drawable.upgrade_btn_install);
			break;
		case OtherVersionInfo.PACKAGESTATE_CLEAR:
			mBtnElement.setBackground(R.drawable.upgrade_btn_download_s, R.drawable.upgrade_btn_download);
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measurewidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureheight = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(measurewidth, measureheight);
		buttonLayout.scaleToBounds(standardLayout);
		mBgElement.measure(standardLayout);
		mBtnElement.measure(buttonLayout);
		processLayout.scaleToBounds(standardLayout);
		mProcessElement.measure(processLayout);
		setMeasuredDimension(standardLayout.width, standardLayout.height);
	}

	@Override
	public void update(String id, Object para) {
		if (id.equalsIgnoreCase("startDownload")) {
			// Resets the bar and hides the button. The visible bar also blocks clicks through the
			// background until a complete or failed event arrives.
			mProcessElement.setProcess(0);
			mProcessElement.setVisible(View.VISIBLE);
			mBtnElement.setVisible(View.INVISIBLE);
		} else if (id.equalsIgnoreCase("downloadprocess")) {
			Object obj = InfoManager.getInstance().root().mOvDownloadNode
					.quaryProcess(OtherVersionInfo.MAINVERSIONSUBNAME);
			if (obj != null) {
				int process = (Integer) obj;
				// The node reports whole percent, so 45 becomes a fill fraction of 0.45.
				mProcessElement.setProcess(process / 100.f);
			}
		} else if (id.equalsIgnoreCase("downloadcomplete")) {
			mProcessElement.setVisible(View.INVISIBLE);
			mBtnElement.setVisible(View.VISIBLE);
			mBtnElement.setBackground(R.drawable.upgrade_btn_install_s, R.drawable.upgrade_btn_install);
			// Sets the state locally to match the install button, without rechecking the file.
			mPackageState = OtherVersionInfo.PACKAGESTATE_DOWNLOADED;
		} else if (id.equalsIgnoreCase("downloadfailed")) {
			mProcessElement.setVisible(View.INVISIBLE);
			mBtnElement.setVisible(View.VISIBLE);
			mBtnElement.setBackground(R.drawable.upgrade_btn_download_s, R.drawable.upgrade_btn_download);
			// Back to downloadable, so the next click starts a new download.
			mPackageState = OtherVersionInfo.PACKAGESTATE_CLEAR;
		} else if (id.equalsIgnoreCase("packageChanged")) {
			judgePackageState(true);
		}
	}
}
