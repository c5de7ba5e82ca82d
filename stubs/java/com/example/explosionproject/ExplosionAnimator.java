// Small working replacement for an explosion-effect animator: breaks a picture of a view into
// coloured particles that fly apart and fade.
package com.example.explosionproject;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.Random;

/**
 * Runs from 0 to 1 over DEFAULT_DURATION. The picture is cut into a grid; each cell becomes a dot
 * of the cell's colour that moves outwards from the picture's centre, falls a little, shrinks and
 * fades out. The container view is redrawn on every frame and draws the dots through draw(Canvas).
 */
public class ExplosionAnimator extends ValueAnimator {

	/** Length of an explosion in milliseconds. */
	public static final long DEFAULT_DURATION = 1024;

	private static final int GRID = 15;

	private final float[] x;
	private final float[] y;
	private final float[] dx;
	private final float[] dy;
	private final int[] colors;
	private final float radius;
	private final float fall;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * @param bitmap the view's picture
	 * @param bounds where the picture lies in the container, of the picture's size
	 */
	ExplosionAnimator(final View container, Bitmap bitmap, Rect bounds) {
		setFloatValues(0f, 1f);
		setDuration(DEFAULT_DURATION);
		setInterpolator(new DecelerateInterpolator());
		int count = GRID * GRID;
		x = new float[count];
		y = new float[count];
		dx = new float[count];
		dy = new float[count];
		colors = new int[count];
		float cellWidth = bounds.width() / (float) GRID;
		float cellHeight = bounds.height() / (float) GRID;
		radius = Math.min(cellWidth, cellHeight) / 2;
		fall = bounds.height() / 2f;
		Random random = new Random();
		for (int row = 0; row < GRID; row++) {
			for (int column = 0; column < GRID; column++) {
				int i = row * GRID + column;
				float cellX = (column + 0.5f) * cellWidth;
				float cellY = (row + 0.5f) * cellHeight;
				colors[i] = bitmap.getPixel((int) cellX, (int) cellY);
				x[i] = bounds.left + cellX;
				y[i] = bounds.top + cellY;
				// Outwards from the centre, farther for the outer cells, with some spread.
				float spread = 1f + random.nextFloat() * 1.5f;
				dx[i] = (cellX - bounds.width() / 2f) * spread;
				dy[i] = (cellY - bounds.height() / 2f) * spread;
			}
		}
		addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				container.invalidate();
			}
		});
	}

	/**
	 * Draws the dots at the current point of the animation.
	 */
	void draw(Canvas canvas) {
		float fraction = (Float) getAnimatedValue();
		for (int i = 0; i < colors.length; i++) {
			int alpha = (int) (Color.alpha(colors[i]) * (1f - fraction));
			if (alpha == 0) {
				continue;
			}
			paint.setColor(colors[i]);
			paint.setAlpha(alpha);
			canvas.drawCircle(x[i] + dx[i] * fraction, y[i] + dy[i] * fraction + fall * fraction * fraction,
					radius * (1f - fraction / 2), paint);
		}
	}
}
