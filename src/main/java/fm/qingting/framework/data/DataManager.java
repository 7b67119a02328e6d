/*
 * Runs every data request on one background thread, in the order requested, and delivers each
 * result to its handler on the main thread. A caller registers a url per type with addSource, then
 * calls getData, which returns at once with a token naming the type. The handler later gets the
 * Result, its data, that token and the same parameter map. Any failure, including an unregistered
 * type, arrives as an unsuccessful Result with null data.
 */
package fm.qingting.framework.data;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches each data type from the url registered for it: an HTTP GET with the parameters as its
 * query, made on a background thread, its body handed to the handler on the main thread.
 */
public class DataManager {
	private static final DataManager sInstance = new DataManager();

	private final Map<String, String> mSources = new HashMap<String, String>();
	/**
	 * One worker thread, so requests never overlap and their results are posted in request order.
	 */
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static DataManager getInstance() {
		return sInstance;
	}

	public void addSource(String type, String url) {
		mSources.put(type, url);
	}

	public IResultToken getData(final String type, final IResultRecvHandler handler,
			final Map<String, Object> parameters) {
		final IResultToken token = new IResultToken() {
			@Override
			public String getType() {
				return type;
			}
		};
		// The url is looked up on the caller's thread, so a source added after this call is not
		// used by this request.
		final String url = mSources.get(type);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Result result = fetch(url, parameters);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.onRecvResult(result, result.getData(), token, parameters);
					}
				});
			}
		});
		return token;
	}

	private static Result fetch(String url, Map<String, Object> parameters) {
		if (url == null) {
			return new Result(false, null);
		}
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
				// Example: a=1 and b="x y" give "?a=1&b=x+y"; pairs follow the map's iteration
				// order and an empty map adds no query.
				query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(parameter.getValue()), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
			try {
				// Any status but 200 is a failure and the body is not read; the finally block
				// still disconnects.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return new Result(false, null);
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int read; (read = in.read(buffer)) != -1;) {
					body.write(buffer, 0, read);
				}
				return new Result(true, body.toString("UTF-8"));
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			return new Result(false, null);
		}
	}
}
