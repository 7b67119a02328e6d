/*
 * Runs each download on its own thread while keeping all bookkeeping on the main thread.
 * startDownload records 0 and tells listeners synchronously. The worker posts progress, completion
 * or failure back through mHandler, where mProcess is updated before listeners are told. An id
 * stays recorded at 100 after completing, and is removed only on failure, together with its
 * partial file.
 */
package fm.qingting.kadai.qtradio.model;

import android.os.Handler;
import android.os.Looper;

import fm.qingting.kadai.qtradio.view.OtherVersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads other versions' archives into OtherVersionInfo.getApkDir(), one file per id, and tells
 * its listeners on the main thread how each download goes.
 */
public class OtherVersionDownloadNode {
	public interface OnOvDownloadEventListener {
		void onDownloadStart(String id);

		void onDownloadProcess(String id);

		void onDownloadComplete(String id);

		void onDownloadFailed(String id);
	}

	private static final int EVENT_PROCESS = 0;
	private static final int EVENT_COMPLETE = 1;
	private static final int EVENT_FAILED = 2;

	private final List<OnOvDownloadEventListener> mListeners = new ArrayList<OnOvDownloadEventListener>();
	/** The percent done of each id, kept on the main thread; 100 once its download completed. */
	private final Map<String, Integer> mProcess = new HashMap<String, Integer>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public void addListerner(OnOvDownloadEventListener listener) {
		mListeners.add(listener);
	}

	public void removeListener(OnOvDownloadEventListener listener) {
		mListeners.remove(listener);
	}

	public boolean isDownloading(String id) {
		return mProcess.containsKey(id);
	}

	public Object quaryProcess(String id) {
		return mProcess.get(id);
	}

	public void startDownload(final String id, final String url) {
		Integer process = mProcess.get(id);
		// An id still below 100 is already running; a completed or failed id may start again,
		// overwriting its file.
		if (process != null && process < 100) {
			return;
		}
		mProcess.put(id, 0);
		for (OnOvDownloadEventListener listener : mListeners) {
			listener.onDownloadStart(id);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(OtherVersionInfo.getApkDir(), id);
				try {
					download(id, url, file);
					post(id, EVENT_COMPLETE, 100, null);
				} catch (IOException e) {
					post(id, EVENT_FAILED, 0, file);
				}
			}
		}).start();
	}

	private void download(String id, String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			// An unknown length, reported as -1, keeps the percent at 0, so no progress events are
			// posted.
			long length = connection.getContentLength();
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int percent = 0;
				for (int read; (read = in.read(buffer)) != -1;) {
					out.write(buffer, 0, read);
					done += read;
					// Computed in long so large files do not overflow: 50,000 of 200,000 bytes
					// gives 25.
					int now = length > 0 ? (int) (done * 100 / length) : 0;
					// Posts only when the percent changes, and never 100, which only the
					// completion event reports after the file is closed.
					if (now != percent && now < 100) {
						percent = now;
						post(id, EVENT_PROCESS, percent, null);
					}
				}
			} finally {
				out.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	private void post(final String id, final int event, final int process, final File partial) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the main looper, so these events reach listeners in the order the worker
				// posted them.
				if (event == EVENT_FAILED) {
					// Forgetting the id lets isDownloading report false and a new startDownload
					// begin; partial is non-null only for failures.
					mProcess.remove(id);
					partial.delete();
				} else {
					mProcess.put(id, process);
				}
				for (OnOvDownloadEventListener listener : mListeners) {
					if (event == EVENT_PROCESS) {
						listener.onDownloadProcess(id);
					} else if (event == EVENT_COMPLETE) {
						listener.onDownloadComplete(id);
					} else {
						listener.onDownloadFailed(id);
					}
				}
			}
		});
	}
}
