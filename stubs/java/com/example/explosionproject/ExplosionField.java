// Small working replacement for an explosion-effect overlay: a view laid over a dialog's window
// in which exploded views break up into particles.
package com.example.explosionproject;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent overlay that draws the running explosions. It takes no touches, so the window
 * under it works as before.
 */
public class ExplosionField extends View {

	private final List<ExplosionAnimator> explosions = new ArrayList<ExplosionAnimator>();

	public ExplosionField(Context context) {
		super(context);
	}

	/**
	 * Lays a new field over the whole window of the dialog, which must have its content set.
	 */
	public static ExplosionField attach2Window(Dialog dialog, Context context) {
		ViewGroup root = (ViewGroup) dialog.getWindow().getDecorView();
		ExplosionField field = new ExplosionField(context);
		root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return field;
	}

	/**
	 * Breaks the view up: its picture bursts into particles for ExplosionAnimator.DEFAULT_DURATION
	 * while the view itself shrinks and fades in the first quarter of that time and is then
	 * hidden (INVISIBLE).
	 */
	public void explode(final View view) {
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			int[] viewLocation = new int[2];
			int[] fieldLocation = new int[2];
			view.getLocationInWindow(viewLocation);
			getLocationInWindow(fieldLocation);
			int left = viewLocation[0] - fieldLocation[0];
			int top = viewLocation[1] - fieldLocation[1];
			final ExplosionAnimator explosion = new ExplosionAnimator(this, bitmap,
					new Rect(left, top, left + view.getWidth(), top + view.getHeight()));
			bitmap.recycle();
			explosion.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					explosions.remove(explosion);
					invalidate();
				}
			});
			explosions.add(explosion);
			explosion.start();
		}
		view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(ExplosionAnimator.DEFAULT_DURATION / 4)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						view.setVisibility(View.INVISIBLE);
					}
				}).start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (ExplosionAnimator explosion : explosions) {
			explosion.draw(canvas);
		}
	}
}
