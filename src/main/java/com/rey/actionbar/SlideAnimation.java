/*
 * Slides a view in or out by animating one layout margin between minus the view's measured size
 * and zero. The constructor uses the height for top or bottom margins and the width for left or
 * right, and for a slide-in at once moves the view out by the full distance and hides it. Each
 * frame, applyTransformation recomputes the margin from the interpolated time and requests a
 * layout; at the end the margin returns to zero and the view becomes visible or gone. Only
 * LinearLayout and RelativeLayout params are changed, and an unmeasured view gives a distance of
 * zero, so nothing moves.
 */
package com.rey.actionbar;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class SlideAnimation extends Animation {

	public static final byte SLIDE_IN = 0x00;
	public static final byte SLIDE_OUT = 0x01;

	public static final byte MARGIN_BOTTOM = 0x00;
	public static final byte MARGIN_TOP = 0x01;
	public static final byte MARGIN_LEFT = 0x02;
	public static final byte MARGIN_RIGHT = 0x03;

	/**
	 * Travel in pixels, taken from the measured size when the animation is built.
	 */
	private int distance = 0;
	private byte type, margin;
	private View view;

	/**
	 * The view's own params object, changed in place each frame; requestLayout makes the new
	 * margin take effect.
	 */
	private ViewGroup.LayoutParams mLayoutParams;

	public SlideAnimation(View view, int duration, byte type, byte margin) {

		this.setDuration(duration);

		this.view = view;

		if (margin == MARGIN_BOTTOM || margin == MARGIN_TOP) {
			distance = view.getMeasuredHeight(); // from bottom to top
		} else {
			distance = view.getMeasuredWidth(); // from left to right
		}

		mLayoutParams = view.getLayoutParams();
		this.type = type;
		this.margin = margin;

		if (type == SLIDE_IN) {
			setMargin(-distance, margin);
			// INVISIBLE keeps the view in the layout but undrawn until the slide-in finishes.
			view.setVisibility(View.INVISIBLE);
			view.requestLayout();
		}
	}

	/**
	 * The first argument is the margin value in pixels and the second picks the side; params of
	 * any other layout type are left unchanged.
	 */
	private void setMargin(int margin, byte type) {

		if (mLayoutParams instanceof LinearLayout.LayoutParams) {
			switch (type) {
			case MARGIN_BOTTOM:
				((LinearLayout.LayoutParams) mLayoutParams).bottomMargin = margin;
				break;
			case MARGIN_LEFT:
				((LinearLayout.LayoutParams) mLayoutParams).leftMargin = margin;
				break;
			case MARGIN_RIGHT:
				((LinearLayout.LayoutParams) mLayoutParams).rightMargin = margin;
				break;
			case MARGIN_TOP:
				((LinearLayout.LayoutParams) mLayoutParams).topMargin = margin;
				break;
			}
		} else if (mLayoutParams instanceof RelativeLayout.LayoutParams) {
			switch (type) {
			case MARGIN_BOTTOM:
				((RelativeLayout.LayoutParams) mLayoutParams).bottomMargin = margin;
				break;
			case MARGIN_LEFT:
				((RelativeLayout.LayoutParams) mLayoutParams).leftMargin = margin;
				break;
			case MARGIN_RIGHT:
				((RelativeLayout.LayoutParams) mLayoutParams).rightMargin = margin;
				break;
			case MARGIN_TOP:
				((RelativeLayout.LayoutParams) mLayoutParams).topMargin = margin;
				break;
			}
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			if (type == SLIDE_IN) {
				// Slide-in moves from -distance to 0: with distance 100 and time 0.25, the margin
				// is -100 + 25 = -75.
				setMargin(-distance + (int) (distance * interpolatedTime),
						margin);
			} else {
				// Slide-out moves from 0 to -distance: with distance 100 and time 0.25, the margin
				// is -25.
				setMargin((int) -(distance * interpolatedTime), margin);
			}
		} else { // animation finished
			if (type == SLIDE_IN) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
			// The margin goes back to zero even after a slide-out; by then the view is GONE and
			// takes no space.
			setMargin(0, margin);
		}
		view.requestLayout();
	}

}
