/*
 * Builds an upgrade section with a head view stacked above a list of other-version items, and
 * keeps both in step with download and package-change events. Download callbacks for the main
 * version id go to the head view as string keys such as "downloadcomplete"; callbacks for any
 * other id only refresh the list adapter. The constructor registers this view with the download
 * node and with OtherVersionInfo.INSTANCE, and close() unregisters it, so close must run before
 * the view is dropped. Measuring caps the section at one standard page when the content is taller,
 * and the list then takes the remaining space.
 */
package fm.qingting.kadai.qtradio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.ListView;

import fm.qingting.framework.adapter.CustomizedAdapter2;
import fm.qingting.framework.adapter.IAdapterIViewFactory;
import fm.qingting.framework.view.IView;
import fm.qingting.framework.view.ViewGroupViewImpl;
import fm.qingting.framework.view.ViewLayout;
import fm.qingting.kadai.qtradio.AppInstallReceiver;
import fm.qingting.kadai.qtradio.manager.QtApiLevelManager;
import fm.qingting.kadai.qtradio.manager.SkinManager;
import fm.qingting.kadai.qtradio.model.InfoManager;
import fm.qingting.kadai.qtradio.model.OtherVersionDownloadNode;
import fm.qingting.kadai.utils.ListUtils;

import java.util.ArrayList;

class UpgradeSectionView extends ViewGroupViewImpl implements OtherVersionDownloadNode.OnOvDownloadEventListener, AppInstallReceiver.OnPackageChangeListener{
	 /**
	  * Base design frame of 720x1200; the head and the items list are sized as children of it and
	  * rescaled from it on every measure.
	  */
	 private final ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(720, 1200, 720, 1200, 0, 0, ViewLayout.FILL);
	 private final ViewLayout headLayout = standardLayout.createChildLT(688, 532, 16, 16, ViewLayout.SCALE_FLAG_SLTCW);
	 private final ViewLayout itemsLayout = standardLayout.createChildLT(688, 350, 16, 16, ViewLayout.SCALE_FLAG_SLTCW);
	
	 private CustomizedAdapter2 mAdapter;
	 private IAdapterIViewFactory mFactory;
	 private ListView mListView;
	 private UpgradeHeadView mHeadView; 
	 /**
	  * Height chosen in onMeasure: either one full page or the natural stacked height.
	  */
	 private int mHeight = 0;
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)	
	public UpgradeSectionView(Context context) {
		super(context);
		setBackgroundColor(0xff636363);
		mFactory = new IAdapterIViewFactory() {
			@Override
			public IView createView(int position) {
				return new UpgradeItemView(getContext());
			}
		};
		// The adapter starts empty and gets its items only when update("setBubbleData") runs; each
		// row comes from mFactory.
		mAdapter = new CustomizedAdapter2(new ArrayList(), mFactory);
        mListView = new ListView(context);
		mListView.setBackgroundColor(SkinManager.getBackgroundColor());
        mListView.setDivider(null);
        if (QtApiLevelManager.isApiLevelSupported(Build.VERSION_CODES.JELLY_BEAN)) {
    		// setScrollBarFadeDuration exists only from Jelly Bean on, so the call is guarded by
    		// an API level check.
    		mListView.setScrollBarFadeDuration(10000);
        }
        mListView.setHeaderDividersEnabled(false);
		// A zero (transparent) cache color hint keeps the list's own background from being painted
		// over while it scrolls.
		mListView.setCacheColorHint(0);
        mListView.setAdapter(mAdapter);
		addView(mListView);
		mHeadView = new UpgradeHeadView(context);
		addView(mHeadView);
		InfoManager.getInstance().root().mOvDownloadNode.addListerner(this);
		OtherVersionInfo.INSTANCE.addPackageChangeListener(this);
	}
	
	
	@Override
	public void close(boolean clearNodeStack) {
		InfoManager.getInstance().root().mOvDownloadNode.removeListener(this);
		OtherVersionInfo.INSTANCE.removeListener(this);
		super.close(clearNodeStack);
	}
	
	@Override
	public void onDownloadComplete(String id) {
		// The main version is shown in the head view; every other version is a list row, so
		// redrawing the rows is enough.
		if (OtherVersionInfo.isMainVersion(id)) {
			mHeadView.update("downloadcomplete", null);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDownloadFailed(String id) {
		if (OtherVersionInfo.isMainVersion(id)) {
			mHeadView.update("downloadfailed", null);
		} else {
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onDownloadProcess(String id) {
		if (OtherVersionInfo.isMainVersion(id)) {
			mHeadView.update("downloadprocess", null);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onDownloadStart(String id) {
		if (OtherVersionInfo.isMainVersion(id)) {
			mHeadView.update("startDownload", null);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		headLayout.layoutView(mHeadView);
        // The list sits below the head, offset by its own top margin, and its bottom is its top
        // plus its measured height.
        mListView.layout(itemsLayout.leftMargin, headLayout.topMargin+headLayout.height + itemsLayout.topMargin, itemsLayout.getRight(), headLayout.getBottom() + itemsLayout.topMargin + mListView.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		standardLayout.scaleToBounds(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));
		headLayout.scaleToBounds(standardLayout); 
		headLayout.measureView(mHeadView);
		itemsLayout.scaleToBounds(standardLayout);	
		mHeight = 0;
		// In base units, 532 + 350 + 16 + 16 = 914, which fits in 1200; the list is then measured
		// at its own size and mHeight = 532 + 16 + 350 + 16 * 2 = 930.
		if ((headLayout.height + itemsLayout.height + headLayout.topMargin
				+ itemsLayout.topMargin) > standardLayout.height)
		{ // 内容超出一页时，限制高度，列表占用剩余空间
			mHeight = standardLayout.height;
			// In the overflow case the list gets exactly the page height minus the head height and
			// both top margins.
			mListView.measure(itemsLayout.getWidthMeasureSpec(),MeasureSpec.makeMeasureSpec(standardLayout.height - headLayout.height
										- headLayout.topMargin - itemsLayout.topMargin, MeasureSpec.EXACTLY));
		} else {
			itemsLayout.measureView(mListView);
			mHeight = headLayout.height + headLayout.topMargin
					+ itemsLayout.height + itemsLayout.topMargin * 2;
		}
		setMeasuredDimension(standardLayout.width, mHeight);
	}

	@Override
	public void onPackageChanged() {
		// A package install or removal can change both the head state and any row, so both are
		// refreshed.
		mHeadView.update("packageChanged", null);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void update(String id, Object object) {
		// Any other id is ignored.
		if (id.equalsIgnoreCase("setBubbleData")) {
			mAdapter.setData(ListUtils
					.convertToObjectList(OtherVersionInfo.INSTANCE
							.getOtherVersionInfos()));
		}
	}	
	 
}
