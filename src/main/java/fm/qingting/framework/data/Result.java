/*
 * Holds whether a fetch succeeded and its data; DataManager leaves the data null on every failure.
 */
package fm.qingting.framework.data;

public class Result {
	private final boolean mSuccess;
	private final Object mData;

	public Result(boolean success, Object data) {
		mSuccess = success;
		mData = data;
	}

	public boolean getSuccess() {
		return mSuccess;
	}

	public Object getData() {
		return mData;
	}
}
