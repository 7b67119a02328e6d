/*
 * Hosts a single UpgradePopView as its whole content, listens to the pop's events, and closes the
 * pop when the activity is destroyed.
 */
package fm.qingting.kadai.qtradio;

import android.app.Activity;
import android.os.Bundle;

import fm.qingting.framework.event.IEventHandler;
import fm.qingting.kadai.qtradio.view.UpgradePopView;

/** Shows the upgrade pop, and finishes when it is dismissed. */
public class QTRadioActivity extends Activity implements IEventHandler {
	private UpgradePopView mPopView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPopView = new UpgradePopView(this);
		mPopView.setEventHandler(this);
		setContentView(mPopView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the pop each time the activity comes to the front.
		mPopView.update("setBubbleData", null);
	}

	@Override
	protected void onDestroy() {
		mPopView.close(false);
		super.onDestroy();
	}

	@Override
	public void onEvent(Object sender, String type, Object param) {
		// Other event types are ignored.
		if ("cancelPop".equals(type)) {
			finish();
		}
	}
}
