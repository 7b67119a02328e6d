/*
 * Unit tests of how OtherVersionInfo parses the comma-separated name,url,package triples into
 * VersionInfo entries. They also check that a failed fetch leaves both the cached string in
 * SharedCfg and the parsed list as they were. No stub server runs for this class, so requests for
 * the list fail.
 */
package fm.qingting.kadai.qtradio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import fm.qingting.framework.data.DataManager;
import fm.qingting.framework.data.IResultRecvHandler;
import fm.qingting.framework.data.IResultToken;
import fm.qingting.framework.data.Result;
import fm.qingting.kadai.qtradio.TestSupport;
import fm.qingting.kadai.qtradio.model.SharedCfg;
import fm.qingting.yeshixinguancha.qtradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OtherVersionInfoTest {
	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * This is the singleton's own list, which lives across tests, so each test clears it first.
	 */
	private final List<VersionInfo> mInfos = OtherVersionInfo.INSTANCE.getOtherVersionInfos();

	@Test
	public void listSkipsOwnVersionExpandsShortPackagesAndDropsAnIncompleteTriple() {
		mInfos.clear();
		// Of the six triples, Main (fm.qingting.qtradio) is dropped, and so are the one named as
		// this app and the one with this app's package. "ertong" expands to
		// fm.qingting.ertong.qtradio, Car is kept, and Cut has no package, which leaves Kids and
		// Car.
		OtherVersionInfo.INSTANCE.setOtherVersionInfo(mApp, "Main,http://m/main.apk,fm.qingting.qtradio,"
				+ mApp.getString(R.string.app_name) + ",http://m/own.apk,other,"
				+ "Own package,http://m/own2.apk,fm.qingting.yeshixinguancha.qtradio,"
				+ "Kids,http://m/kids.apk,ertong,Car,http://m/car.apk,fm.qingting.chezai.qtradio,Cut,http://m/cut.apk");
		assertEquals(2, mInfos.size());
		assertEquals("Kids", mInfos.get(0).name);
		assertEquals("fm.qingting.ertong.qtradio", mInfos.get(0).packageName);
		assertEquals("fm.qingting.ertong.qtradio.apk", mInfos.get(0).getSubName());
		assertEquals("fm.qingting.chezai.qtradio", mInfos.get(1).packageName);
	}

	@Test
	public void withNoServerTheCachedListStays() throws Exception {
		final String cached = "Main,http://m/main.apk,fm.qingting.qtradio,Kids,http://m/kids.apk,ertong";
		SharedCfg.getInstance().setVersionInfo(cached);
		mInfos.clear();
		OtherVersionInfo.INSTANCE.loadOtherVersionList(mApp);
		// Loaded twice; the size check below shows that the second load adds no duplicate.
		OtherVersionInfo.INSTANCE.loadOtherVersionList(mApp);
		// DataManager answers in order, so this request's answer comes after the lists'.
		final Result[] answer = new Result[1];
		DataManager.getInstance().getData("get_otherversion_list", new IResultRecvHandler() {
			@Override
			public void onRecvResult(Result result, Object rawdata, IResultToken token, Object parames) {
				answer[0] = result;
			}
		}, new HashMap<String, Object>());
		TestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answer[0] != null;
			}
		});
		// Fails because no server listens on the list's port.
		assertFalse(answer[0].getSuccess());
		// The failed fetch leaves the cached string untouched, and the list parsed from it keeps
		// only Kids, with Main dropped as in the test above.
		assertEquals(cached, SharedCfg.getInstance().getVersionInfo());
		assertEquals(1, mInfos.size());
		assertEquals("Kids", mInfos.get(0).name);
	}
}
