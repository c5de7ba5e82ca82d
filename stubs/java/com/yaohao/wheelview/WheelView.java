// Small working replacement for the wheel library's WheelView: a vertical picker that shows a few
// items around the current one, scrolled by dragging and flinging and snapped to an item.
package com.yaohao.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.yaohao.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the adapter's item views in rows of equal height, the current item in the middle between
 * two lines. A drag moves the rows; when the middle row passes to another item the current item
 * changes and the changing listeners are told. On release the wheel flings on with the finger's
 * speed, stops at the first or last item, and settles with the nearest item in the middle; the
 * scrolling listeners hear when the movement starts and when it has settled.
 */
public class WheelView extends View {

	private static final int SNAP_DURATION = 200;
	private static final int LINE_COLOR = 0xFF9E9E9E;

	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem;
	/** Item views by index, made once per adapter. */
	private final SparseArray<View> itemViews = new SparseArray<View>();
	private int itemHeight;
	private int itemWidth;
	/** How far the rows are shifted down from rest, in pixels, within half a row. */
	private int scrollOffset;

	private boolean dragging;
	private boolean scrolling;
	private boolean snapping;
	private float lastTouchY;
	private int lastScrollerY;
	private VelocityTracker velocityTracker;
	private final Scroller scroller;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private final Paint linePaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// No data-set observer is registered, unlike the wheel library, which listens to its
		// adapter and redraws, so item views made before the adapter's data changes are kept until
		// setViewAdapter is called again.
		viewAdapter = adapter;
		itemViews.clear();
		itemHeight = 0;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Puts item index in the middle; an index outside the adapter's items is ignored.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		scrollOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
		setMeasuredDimension(resolveSize(itemWidth, widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = getItemHeight();
		if (height == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		int width = getWidth();
		int middleTop = (getHeight() - height) / 2;
		int rows = visibleItems / 2 + 1;
		for (int row = -rows; row <= rows; row++) {
			int index = currentItem + row;
			if (index < 0 || index >= count) {
				continue;
			}
			View view = getItemView(index);
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, height);
			canvas.save();
			canvas.translate(0, middleTop + row * height + scrollOffset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, middleTop, width, middleTop, linePaint);
		canvas.drawLine(0, middleTop + height, width, middleTop + height, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemHeight() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragging = true;
			snapping = false;
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = (int) (event.getY() - lastTouchY);
			if (dy != 0) {
				lastTouchY += dy;
				startScrolling();
				moveItems(dy);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (!scrolling) {
				break;
			}
			if (Math.abs(velocity) > minFlingVelocity) {
				int range = itemHeight * viewAdapter.getItemsCount();
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, velocity, 0, 0, -range, range);
				invalidate();
			} else {
				snap();
			}
			break;
		}
		return true;
	}

	/**
	 * Moves a fling or a snap one frame on; a finished fling is followed by a snap, and a finished
	 * snap ends the scrolling.
	 */
	@Override
	public void computeScroll() {
		if (dragging || !scrolling) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int dy = y - lastScrollerY;
			lastScrollerY = y;
			if (dy != 0) {
				moveItems(dy);
			}
			postInvalidateOnAnimation();
		} else if (snapping) {
			snapping = false;
			finishScrolling();
		} else {
			snap();
		}
	}

	/**
	 * Shifts the rows by dy pixels and makes the item nearest the middle the current one. The
	 * rows do not move past the first or the last item; a fling that reaches either end stops.
	 */
	private void moveItems(int dy) {
		int count = viewAdapter.getItemsCount();
		scrollOffset += dy;
		int target = currentItem - Math.round((float) scrollOffset / itemHeight);
		target = Math.max(0, Math.min(count - 1, target));
		scrollOffset -= (currentItem - target) * itemHeight;
		changeCurrentItem(target);
		if ((target == 0 && scrollOffset > 0) || (target == count - 1 && scrollOffset < 0)) {
			scrollOffset = 0;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	private void snap() {
		if (scrollOffset == 0) {
			finishScrolling();
			return;
		}
		snapping = true;
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, -scrollOffset, SNAP_DURATION);
		invalidate();
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		scrolling = false;
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
		invalidate();
	}

	private void changeCurrentItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private View getItemView(int index) {
		View view = itemViews.get(index);
		if (view == null) {
			// Passes no convertView and no parent, where the wheel library passes a recycled view
			// and its items layout; each view is made once per index and never reused for another.
			view = viewAdapter.getItem(index, null, null);
			itemViews.put(index, view);
		}
		return view;
	}

	/**
	 * The row height: the natural height of the current item's view, measured once per adapter.
	 * 0 while there are no items.
	 */
	private int getItemHeight() {
		if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			View view = getItemView(Math.min(currentItem, viewAdapter.getItemsCount() - 1));
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = view.getMeasuredHeight();
			itemWidth = view.getMeasuredWidth();
		}
		return itemHeight;
	}
}
