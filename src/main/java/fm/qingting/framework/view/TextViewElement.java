/*
 * Lays out its text at each draw by breaking it to the width of its bounds, and drops whatever
 * does not fit in mMaxLines lines.
 */
package fm.qingting.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** Draws its text from the left of its bounds, centred vertically, in at most the line limit. */
public class TextViewElement extends ViewElement {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mMaxLines = 1;
	private String mText;

	public TextViewElement(Context context) {
		super(context);
	}

	public void setColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	public void setMaxLineLimit(int lines) {
		// Takes effect at the next draw; unlike setColor it does not invalidate.
		mMaxLines = lines;
	}

	public void setText(String text, boolean redraw) {
		mText = text;
		if (redraw) {
			invalidate();
		}
	}

	public void setTextSize(float size) {
		mPaint.setTextSize(size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mText == null) {
			return;
		}
		List<String> lines = new ArrayList<String>();
		int start = 0;
		while (start < mText.length() && lines.size() < mMaxLines) {
			int count = mPaint.breakText(mText, start, mText.length(), true, mBounds.width(), null);
			// Stops when not even one character fits the width, which would otherwise loop
			// forever.
			if (count <= 0) {
				break;
			}
			lines.add(mText.substring(start, start + count));
			start += count;
		}
		Paint.FontMetrics metrics = mPaint.getFontMetrics();
		float lineHeight = metrics.descent - metrics.ascent;
		// Centres the block: for example centre 50, line height 20, two lines and ascent -15 put
		// the top at 30, the first baseline at 45 and the second at 65.
		float baseline = mBounds.exactCenterY() - lineHeight * lines.size() / 2 - metrics.ascent;
		for (String line : lines) {
			canvas.drawText(line, mBounds.left, baseline, mPaint);
			baseline += lineHeight;
		}
	}
}
