/*
 * Image view that can paint a selection overlay on top of its image; setIsCover stores the flag
 * and invalidates, so onDraw repaints at once.
 */
package com.qihoo.around.qiangfanbu.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 本地图片预览的imageview，加一个选中图片的遮罩效果
 * 
 */
public class CoverImageView extends ImageView {

	// 该图片是否被选中
	private boolean isCover = false;

	public CoverImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CoverImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoverImageView(Context context) {
		super(context);
	}

	public boolean isCover() {
		return isCover;
	}

	public void setIsCover(boolean isCover) {
		this.isCover = isCover;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// This runs after super.onDraw so the 40%-opaque white wash covers the bitmap.
		if (isCover)
			canvas.drawColor(Color.parseColor("#66FFFFFF"));
	}
}
