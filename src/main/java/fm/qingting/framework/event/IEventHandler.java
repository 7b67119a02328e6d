/*
 * Receives named events with their sender and parameter, as ViewGroupViewImpl dispatches them.
 */
package fm.qingting.framework.event;

public interface IEventHandler {
	void onEvent(Object sender, String type, Object param);
}
