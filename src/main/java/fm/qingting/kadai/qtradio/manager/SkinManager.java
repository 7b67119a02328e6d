/*
 * Keeps fixed opaque colours and one shared line paint for the pop's drawing.
 */
package fm.qingting.kadai.qtradio.manager;

import android.graphics.Canvas;
import android.graphics.Paint;

/** The colours of the pop: dark text on a light background, with a grey line between rows. */
public class SkinManager {
	private static final SkinManager sInstance = new SkinManager();

	private final Paint mLinePaint = new Paint();

	private SkinManager() {
		mLinePaint.setColor(0xffd0d0d0);
	}

	public static SkinManager getInstance() {
		return sInstance;
	}

	public static int getTextColorNormal() {
		return 0xff333333;
	}

	public static int getBackgroundColor() {
		return 0xfff5f5f5;
	}

	public void drawHorizontalLine(Canvas canvas, int left, int right, int centerY, int thickness) {
		// The shared paint's width is reset on each call; the stroke is centred on centerY,
		// spreading half the thickness to each side.
		mLinePaint.setStrokeWidth(thickness);
		canvas.drawLine(left, centerY, right, centerY, mLinePaint);
	}
}
