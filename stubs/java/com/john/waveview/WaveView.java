// Small working replacement for a wave progress view: fills the view from the bottom up to the
// progress level, with a wavy top edge.
package com.john.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a level from 0 to 100 as water filling the view.
 */
public class WaveView extends View {

	private static final int WATER_COLOR = 0x9933B5E5;
	/** Wave height as a share of the view's height. */
	private static final float AMPLITUDE = 0.03f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private int progress;

	public WaveView(Context context, AttributeSet attrs) {
		// attrs go only to View: the WaveView library reads its wave colours, height, length,
		// speed and progress from them, while here the colour is fixed and the wave never moves.
		super(context, attrs);
		paint.setColor(WATER_COLOR);
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Sets the level in percent; values outside 0..100 are taken as the nearest end.
	 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (progress == 0 || width == 0) {
			return;
		}
		float level = height - height * progress / 100f;
		// A full view has a flat top, so no gaps show at its upper edge.
		float amplitude = progress == 100 ? 0 : height * AMPLITUDE;
		path.reset();
		path.moveTo(0, level);
		for (int x = 0; x <= width; x += 4) {
			path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / width));
		}
		path.lineTo(width, height);
		path.lineTo(0, height);
		path.close();
		canvas.drawPath(path, paint);
	}
}
