/*
 * A ColorView whose measurement passes the parent's width spec through unchanged but always fixes
 * the height to exactly the pixel size of R.dimen.fixed_view_width.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FixedWidthView extends ColorView {

	public FixedWidthView(
		Context context) {
		// Lets the view be created from code, with no XML attributes.
		this(context, null);
	}

	@Override
	protected void onMeasure(
		int widthMeasureSpec, int heightMeasureSpec) {
		// The dimension is read from resources on every measure pass and wrapped in an EXACTLY
		// spec, so the parent cannot make it larger or smaller.
		super.onMeasure(
			widthMeasureSpec,
			View.MeasureSpec.makeMeasureSpec(
				ResourceDimensions.getDimensionPixelSize2(
					getContext(),
					R.dimen.fixed_view_width),
				View.MeasureSpec.EXACTLY));
	}

	public FixedWidthView(
		Context context, AttributeSet attrs) {
		super(
			context,
			attrs);
	}
}
