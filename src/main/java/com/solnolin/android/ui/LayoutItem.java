/*
 * Holds one view with a size and origin; layout() measures the view and places it at that origin
 * in one step.
 */
package com.solnolin.android.ui;

import android.view.View;
import android.view.View.MeasureSpec;

/**
 * A child of BorderedContainer with the size and origin it is laid out at. A size left unset
 * (-1) is the view's own.
 */
public class LayoutItem {
	View view;
	int width = -1;
	int height = -1;
	int x;
	int y;

	public LayoutItem(View view) {
		this.view = view;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setOrigin(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void layout() {
		view.measure(spec(width), spec(height));
		view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
	}

	/**
	 * A negative size gives an UNSPECIFIED spec, so the view picks its own size; any other size, 0
	 * included, is forced exactly.
	 */
	private static int spec(int size) {
		if (size < 0)
			return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
	}
}
