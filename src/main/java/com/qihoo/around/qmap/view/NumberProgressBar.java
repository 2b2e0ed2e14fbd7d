/*
 * Draws the bar in three pieces on each onDraw: the reached segment, the progress text right after
 * it, and the unreached segment from the text's end to the right padding. Each setter clamps its
 * value and calls invalidate to redraw.
 */
package com.qihoo.around.qmap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with its value and suffix written at the end of the filled part.
 */
public class NumberProgressBar extends View {
	private int max = 100;
	private int progress = 0;
	private String suffix = "";
	private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text size is 12 dp converted to pixels, for example 24 px at density 2.
		float density = context.getResources().getDisplayMetrics().density;
		reachedPaint.setColor(Color.rgb(66, 145, 241));
		unreachedPaint.setColor(Color.rgb(204, 204, 204));
		textPaint.setColor(Color.rgb(66, 145, 241));
		textPaint.setTextSize(12 * density);
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix == null ? "" : suffix;
		invalidate();
	}

	public void setMax(int max) {
		// Non-positive values are ignored, so max stays above zero for the division in onDraw.
		if (max > 0) {
			this.max = max;
			this.progress = Math.min(this.progress, max);
			invalidate();
		}
	}


	public void setProgress(int progress) {
		// Clamped to 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(max, progress));
		invalidate();
	}

	public String getText() {
		return progress + suffix;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = getText();
		float textWidth = textPaint.measureText(text);
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float barHeight = Math.max(2, getHeight() / 6f);
		float centerY = getHeight() / 2f;
		// The text width is taken off the track so the label still fits at full progress. With a
		// track of 300, text of 30 and progress 50 of 100, the end lands at the left padding plus
		// 135.
		float reachedEnd = getPaddingLeft() + (width - textWidth) * progress / max;
		canvas.drawRect(getPaddingLeft(), centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
		// Subtracting half of descent plus ascent centres the text vertically on the bar.
		canvas.drawText(text, reachedEnd, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		canvas.drawRect(reachedEnd + textWidth, centerY - barHeight / 2, getWidth() - getPaddingRight(),
				centerY + barHeight / 2, unreachedPaint);
	}
}
