/*
 * Base for the views shown by ItemDetails: each subclass supplies a layout resource and an init
 * step that fills that layout from item. The constructor inflates the layout and runs init only
 * when an item is given. setItem replaces the whole inflated content and runs init again for the
 * new item. Touches go first to a gesture detector, which turns a mostly horizontal fling into a
 * goTo call on the owning activity.
 */
package com.quatetro.android;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.quatetro.android.data.LoginResp;

public abstract class ItemDetailsView<E> extends LinearLayout {

	/**
	 * Minimum horizontal travel, in pixels, for a fling to count as a swipe.
	 */
	private static int HORIZONTAL_FLING_THRESHOLD = 50;

	protected LoginResp.Role role;
	protected E item;
	private final ItemDetails<E> details;

	private GestureDetector mGestureDetector;

	/**
	 * The owning activity serves as the view's Context and as the target of swipe navigation.
	 */
	public ItemDetailsView(final ItemDetails<E> details, E item, LoginResp.Role role) {
		super(details);
		this.item = item;
		this.role = role;
		this.details = details;
		setFocusable(true);
		setClickable(true);
		mGestureDetector = new GestureDetector(getContext(),new GestureDetector.SimpleOnGestureListener(){

			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown makes the GestureDetector keep following the gesture,
				// so that onFling can be reported later.
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

				int distanceX = Math.abs((int)e2.getX() - (int)e1.getX());
				int distanceY = Math.abs((int)e2.getY() - (int)e1.getY());
				boolean result = false;

				// Horizontal swipe: go to the next or previous item
				if (distanceX >= HORIZONTAL_FLING_THRESHOLD && distanceX >= distanceY) {
					int increment = 0;
					// A leftward fling (negative velocity) moves to the next element and a
					// rightward one to the previous element; goTo ignores moves past either end.
					if (velocityX < 0) {
						increment++;
					} else {
						increment--;
					}
					details.goTo(increment, true);
					result = true;
				}
				return result;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
				return true;
			}
			
		});
		// The layout is inflated without a parent and then added as this view's only child.
		View v = inflate(getContext(), getViewLayout(), null);
		this.addView(v);
		if (this.item != null) {
			init();
		}
	}



	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// An event the detector handles is not passed on to LinearLayout. Because onDown returns
		// true, every down event is consumed here.
		if (mGestureDetector.onTouchEvent(event)) {
			result = true;
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}
	
	void animationStarted() {
	}
	
	void animationFinished() {
		invalidate();
	}

	public void setItem(E item) {
		this.item = item;
		// The old content is dropped and a fresh layout is inflated, so init always starts from
		// unfilled views.
		this.removeAllViews();
		this.addView(inflate(getContext(), getViewLayout(), null));
		init();
		this.invalidate();
	}
	
	public ItemDetails<E> getDetailsActivity() {
		return this.details;
	}
	
	public void onDestroy() {
		//Does nothing by default.
	}
	
	/**
	 * Called only after the layout has been inflated and item is non-null.
	 */
	protected abstract void init();
	
	protected abstract int getViewLayout();

}
