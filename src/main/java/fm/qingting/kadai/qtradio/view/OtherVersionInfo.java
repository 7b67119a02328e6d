/*
 * Keeps the list of other app versions offered for download, and tracks by display name whether
 * each one is installed, downloaded as an APK or absent. loadOtherVersionList first rebuilds the
 * list from the string stored in SharedCfg. It then requests a fresh list and, on success, stores
 * and parses the reply the same way. Parsing always ends by recomputing package states. The
 * upgrade views read those states through getPackageState and act on them through
 * downloadOtherVersion, installApkByName and openActivity, while registered listeners are told of
 * changes only when setVersionPackageState runs with notify set.
 */
package fm.qingting.kadai.qtradio.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import fm.qingting.framework.data.DataManager;
import fm.qingting.framework.data.IResultRecvHandler;
import fm.qingting.framework.data.IResultToken;
import fm.qingting.framework.data.Result;
import fm.qingting.kadai.qtradio.AppInstallReceiver;
import fm.qingting.kadai.qtradio.model.InfoManager;
import fm.qingting.kadai.qtradio.model.SharedCfg;
import fm.qingting.yeshixinguancha.qtradio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum OtherVersionInfo {
	INSTANCE;

	private final static String APK_FOLDER = "QtApkFiles";
	private final static String APP_FOLDER = "Download";
	public final static String MAINVERSIONNAME = "蜻蜓FM";
	public final static String MAINVERSIONPACKAGENAME = "fm.qingting.qtradio";
	public final static String MAINVERSIONSUBNAME = "qingting.fm.apk";

	public final static int PACKAGESTATE_UNDEF = -1;// 未初始化
	public final static int PACKAGESTATE_INSTALLED = 0;
	public final static int PACKAGESTATE_DOWNLOADED = 1;
	public final static int PACKAGESTATE_CLEAR = 2;

	public final static boolean DOWNLOADINAPP = true;

	/**
	 * Holds the parsed entries minus the first one, whose URL moves to mMainUrl;
	 * setOtherVersionInfo only appends, so every caller clears this list first.
	 */
	private List<VersionInfo> mInfos;
	private String mMainUrl;
	/**
	 * Keyed by display name, not package name; the main version's state is stored under
	 * MAINVERSIONNAME.
	 */
	private HashMap<String, Integer> mPackageState;
	/**
	 * Created on the first addPackageChangeListener call, so it stays null until then.
	 */
	private List<AppInstallReceiver.OnPackageChangeListener> mChangeListeners;

	private OtherVersionInfo() {
		mPackageState = new HashMap<String, Integer>();
		mInfos = new ArrayList<VersionInfo>();
	}

	public void addPackageChangeListener(AppInstallReceiver.OnPackageChangeListener listener) {
		if (mChangeListeners == null) {
			mChangeListeners = new ArrayList<AppInstallReceiver.OnPackageChangeListener>();
		}
		mChangeListeners.add(listener);
	}

	public void downloadOtherVersion(Context context, String subname, String url) {
		// A null url falls back to the URL of the first parsed entry; if nothing has been parsed
		// yet both are null and the call does nothing.
		if (url == null) {
			url = mMainUrl;
		}
		if (url != null) {
			InfoManager.getInstance().root().mOvDownloadNode.startDownload(subname, url);
		}
	}

	public List<VersionInfo> getOtherVersionInfos() {
		return mInfos;
	}

	/**
	 * A null name or a name never recorded reports PACKAGESTATE_CLEAR, so PACKAGESTATE_UNDEF never
	 * comes out of here.
	 */
	public int getPackageState(String name) {
		if (name != null && mPackageState != null && mPackageState.containsKey(name)) {
			return mPackageState.get(name);
		}
		return PACKAGESTATE_CLEAR;
	}

	public boolean isOurPackage(String packageName) {
		if (TextUtils.equals(packageName, MAINVERSIONPACKAGENAME)) {
			return true;
		}
		if (mInfos == null || mInfos.size() == 0) {
			return false;
		}
		for (int i = 0; i < mInfos.size(); i++) {
			if (TextUtils.equals(mInfos.get(i).packageName, packageName)) {
				return true;
			}
		}
		return false;
	}

	public void loadOtherVersionList(Context context) {
		String packagename = context.getPackageName();
		// The segment between this 12-character prefix and the last dot is sent as packagename:
		// for the prefix followed by abc.qtradio, begin is 12 and end is 15, giving abc. When the
		// last dot is at or before index 12 there is no segment, and morenxiazai is sent instead.
		String flag = "fm.qingting.";
		int begin = flag.length();
		int end = packagename.lastIndexOf(".");
		if (end > begin) {
			packagename = packagename.substring(begin, end);
		} else {
			packagename = null;
		}
		if (packagename == null) {
			packagename = "morenxiazai";
		}
		final Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("packagename", packagename);
		final IResultRecvHandler handler = new IResultRecvHandler() {
			@Override
			public void onRecvResult(Result result, Object rawdata, IResultToken token, Object parames) {
				// Replies for other request types are ignored, and a failed or empty reply leaves
				// the list built by useDefault in place.
				if (token.getType().equalsIgnoreCase("get_otherversion_list")) {
					if (result != null && result.getSuccess()) {
						final Object data = result.getData();
						if (data != null) {
							final String versioninfos = (String) data;
							// The raw string is stored first, so the next useDefault call starts
							// from this reply.
							SharedCfg.getInstance().setVersionInfo(versioninfos);
							if (mInfos != null) {
								mInfos.clear();
							}
							INSTANCE.setOtherVersionInfo(InfoManager.getInstance().getContext(),
									versioninfos);
						}
					}

				}
			}
		};
		// Runs before the request so the list and states are filled from the stored string while
		// the reply is pending.
		useDefault();
		DataManager.getInstance().getData("get_otherversion_list", handler, parameters);
	}

	public void removeListener(AppInstallReceiver.OnPackageChangeListener listener) {
		if (mChangeListeners != null) {
			mChangeListeners.remove(listener);
		}
	}

	public void setOtherVersionInfo(Context context, String otherinfos) {
		// The string holds comma-separated triples of name, URL and package name, and a trailing
		// partial triple is dropped: A,u1,p1,B,u2,p2,C yields two entries. An empty string yields
		// none.
		String[] otherversionstring = TextUtils.split(otherinfos, ",");
		if (otherversionstring != null) {
			String currentName = context.getString(R.string.app_name);
			String currentPackname = context.getPackageName();
			for (int i = 0; i < otherversionstring.length; i = i + 3) {
				if (i + 2 < otherversionstring.length) {
					String name = otherversionstring[i];
					String URL = otherversionstring[i + 1];
					String packageName = otherversionstring[i + 2];
					// Entries naming this app, either by app_name or by package name, are skipped.
					if (!TextUtils.equals(currentName, name)) {
						VersionInfo info = new VersionInfo(name, URL, packageName);
						if (!TextUtils.equals(currentPackname, info.packageName)) {
							mInfos.add(info);
						}
					}
				}
			}
			// With an empty list, mMainUrl keeps its previous value.
			if (mInfos.size() > 0) {
				VersionInfo info = mInfos.remove(0);
				mMainUrl = info.url;
			}
			setVersionPackageState(false);
		}
	}

	public void setVersionPackageState(boolean notify) {
		// Without an application context no state is computed and no listener is notified.
		if (InfoManager.getInstance().getContext() == null) {
			return;
		}
		// Installed wins over downloaded, which wins over clear.
		if (hasInstalled(MAINVERSIONPACKAGENAME)) {
			mPackageState.put(MAINVERSIONNAME, PACKAGESTATE_INSTALLED);
		} else {
			if (existsInFileSystem(MAINVERSIONSUBNAME)) {
				mPackageState.put(MAINVERSIONNAME, PACKAGESTATE_DOWNLOADED);
			} else {
				mPackageState.put(MAINVERSIONNAME, PACKAGESTATE_CLEAR);
			}
		}
		if (mInfos == null || mInfos.size() == 0) {
			return;
		}
		for (int i = 0; i < mInfos.size(); i++) {
			VersionInfo info = mInfos.get(i);
			if (hasInstalled(info.packageName)) {
				mPackageState.put(info.name, PACKAGESTATE_INSTALLED);
			} else {
				if (existsInFileSystem(info.getSubName())) {
					mPackageState.put(info.name, PACKAGESTATE_DOWNLOADED);
				} else {
					mPackageState.put(info.name, PACKAGESTATE_CLEAR);
				}
			}
		}
		// Listeners run in registration order and only when notify is true; setOtherVersionInfo
		// passes false.
		if (notify && mChangeListeners != null) {
			for (int i = 0; i < mChangeListeners.size(); i++) {
				mChangeListeners.get(i).onPackageChanged();
			}
		}
	}

	public static boolean existsInFileSystem(String name) {
		File root = getApkDir();
		File file = new File(root, name);
		// A file counts only if PackageManager can read it as a package archive, so a file that
		// does not parse reports false.
		if (file.exists() && file.isFile()) {
			PackageManager pm = InfoManager.getInstance().getContext().getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
			if (info != null) {
				return true;
			}
		}
		return false;
	}

	public static File getApkDir() {
		// Resolves to Download/QtApkFiles under external storage. The existence check and the
		// install step both use this path.
		File external = Environment.getExternalStorageDirectory();
		return new File(external + File.separator + APP_FOLDER + File.separator + APK_FOLDER);
	}

	public static boolean hasInstalled(String packageName) {
		final PackageManager pm = InfoManager.getInstance().getContext().getPackageManager();
		// Only packages with an activity answering the main launcher intent count as installed.
		final Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		final List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
		for (ResolveInfo info : apps) {
			if (TextUtils.equals(info.activityInfo.packageName, packageName)) {
				return true;
			}
		}
		return false;
	}

	public static void installApkByName(String name) {
		// A null or empty name, or a missing APK directory, does nothing.
		if (name == null || name.equalsIgnoreCase("")) {
			return;
		} else {
			File apkRoot = getApkDir();
			if (apkRoot.exists() && apkRoot.isDirectory()) {
				File apk = new File(apkRoot, name);
				installApkByPath(apk);
			}

		}
	}

	public static void installApkByPath(File apk) {
		// Anything that is not an existing file is ignored; otherwise the package installer is
		// opened on it through a VIEW intent with the package-archive MIME type.
		if (apk != null && apk.isFile()) {
			Intent intent = new Intent();
			// 由于没有在Activity环境下启动Activity,设置下面的标签
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			// 设置intent的data和Type属性。
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// 跳转
			InfoManager.getInstance().getContext().startActivity(intent);
		}
	}

	public static boolean isMainVersion(String newName) {
		return TextUtils.equals(newName, MAINVERSIONSUBNAME);
	}

	public static void openActivity(String packageName) {
		final PackageManager pm = InfoManager.getInstance().getContext().getPackageManager();
		// A package without a launch intent is ignored, and any exception from starting it is
		// swallowed.
		try {
			final Intent intentToResolve = pm.getLaunchIntentForPackage(packageName);
			if (intentToResolve != null) {
				InfoManager.getInstance().getContext().startActivity(intentToResolve);
			}
		} catch (Exception e) {
		}
	}

	private void useDefault() {
		// Clears first because setOtherVersionInfo appends.
		String vs = SharedCfg.getInstance().getVersionInfo();
		mInfos.clear();
		INSTANCE.setOtherVersionInfo(InfoManager.getInstance().getContext(), vs);
	}
}
