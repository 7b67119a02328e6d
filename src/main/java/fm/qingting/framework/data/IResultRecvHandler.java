/*
 * Receives a DataManager result on the main thread, with its data, token and request parameters.
 */
package fm.qingting.framework.data;

public interface IResultRecvHandler {
	void onRecvResult(Result result, Object rawdata, IResultToken token, Object parames);
}
