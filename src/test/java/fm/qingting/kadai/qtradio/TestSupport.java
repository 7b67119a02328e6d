/*
 * Helpers shared by the tests. WithVersionServer starts the stub server once per test class on
 * port 18642 and stops it afterwards. waitFor polls a condition while idling the main looper, and
 * waitForList and waitForDownload use it to wait for the cached version list and for a download
 * reaching 100. tap, rows and header reach into the pop's views by position, so they depend on its
 * view tree.
 */
package fm.qingting.kadai.qtradio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import fm.qingting.kadai.qtradio.model.InfoManager;
import fm.qingting.kadai.qtradio.model.SharedCfg;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.Callable;

/** The tests' helpers: the stub version server, waiting on the main thread, taps and installed packages. */
public class TestSupport {
	/**
	 * One field for all classes: it holds the server of the class whose tests are running.
	 */
	private static HttpServer sServer;

	/** Each class of tests that runs against the stub version server starts it for its tests. */
	public abstract static class WithVersionServer {
		@BeforeClass
		public static void startServer() throws Exception {
			// VersionServer lies in the unnamed package, which code in a named package can't
			// import, so it is loaded and started by reflection. The port must match the one in
			// the list url.
			sServer = (HttpServer) Class.forName("VersionServer").getMethod("start", int.class).invoke(null, 18642);
		}

		@AfterClass
		public static void stopServer() {
			// A delay of 0 stops the server without waiting for open exchanges to finish.
			sServer.stop(0);
		}
	}

	public static void waitForList() throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !SharedCfg.getInstance().getVersionInfo().isEmpty();
			}
		});
	}

	public static void waitForDownload(final String id) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Calling Integer.valueOf(100).equals rather than unboxing means a null progress
				// doesn't throw; it just counts as not done.
				return Integer.valueOf(100).equals(InfoManager.getInstance().root().mOvDownloadNode.quaryProcess(id));
			}
		});
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Idles once before the first check, so results already posted to the main thread are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.call()) {
			// The deadline is checked only after a failed check, so a condition seen true just
			// before the deadline still passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			// Each pass sleeps 20 ms for background work, then runs whatever that work posted to
			// the main thread.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Taps a point given in parts of the view's width, as the pop's views scale by width. */
	public static void tap(View view, float x, float y) {
		float width = view.getWidth();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width * x, width * y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width * x, width * y, 0));
		// A View posts its click on ACTION_UP, so idling here runs the click handler before tap
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The header of the pop that the activity shows. */
	public static View header(QTRadioActivity activity) {
		return section(activity).getChildAt(1);
	}

	public static ListView rows(QTRadioActivity activity) {
		// The list is the section's first child, and the header its second.
		return (ListView) section(activity).getChildAt(0);
	}

	private static ViewGroup section(QTRadioActivity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The section is the first child of the content view's first child; a change in the pop's
		// nesting breaks both header and rows.
		return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	public static void installLauncher(String packageName) {
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Registers "<package>.Main" as a MAIN/LAUNCHER activity, so launcher queries for that
		// package find it.
		ComponentName component = new ComponentName(packageName, packageName + ".Main");
		packageManager.addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(component, filter);
	}
}
