/*
 * A ViewGroup that takes whatever size it is measured at and paints a solid border inside its
 * bounds. It lays out the children added through addItem by calling layout() on each wrapping
 * LayoutItem. A LayoutCallback, if one is set, fires once after the first layout pass.
 */
package com.solnolin.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class BorderedContainer extends ViewGroup {
	Paint borderPaint;
	Rect borderBounds = new Rect();
	/**
	 * Both -1 and 0 suppress the border, since onDraw paints only when this value is positive.
	 */
	int sideBorderWidth = -1;
	int topBorderWidth;
	ArrayList items = new ArrayList();
	LayoutCallback layoutListener;
	
	public BorderedContainer(Context context) {
		super(context);
		// ViewGroup skips onDraw by default, so without this call the border would never be
		// painted.
		setWillNotDraw(false);
	}

	public LayoutItem addItem(View v) {
		addView(v);
		LayoutItem item = new LayoutItem(v);
		items.add(item);
		return item;
	}
	
	private boolean laidOut = false;
	
	public void onDraw(Canvas canvas) {
		if (sideBorderWidth > 0) {
			// The top band uses topBorderWidth, while the left, right and bottom bands all use
			// sideBorderWidth.
			canvas.drawRect(borderBounds.left, borderBounds.top, borderBounds.right, borderBounds.top + topBorderWidth, borderPaint);
			canvas.drawRect(borderBounds.left, borderBounds.top, borderBounds.left + sideBorderWidth, borderBounds.bottom, borderPaint);
			canvas.drawRect(borderBounds.right - sideBorderWidth, borderBounds.top, borderBounds.right, borderBounds.bottom, borderPaint);
			canvas.drawRect(borderBounds.left, borderBounds.bottom - sideBorderWidth, borderBounds.right, borderBounds.bottom, borderPaint);
		}
	}
	
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for(Object o: items)
			((LayoutItem) o).layout();
		
		// The listener is notified only after the first layout pass
		if(layoutListener != null && !laidOut) {
			layoutListener.onLaidOut();
			laidOut = true;
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are taken as they are, whatever the mode, so the container claims all the
		// space it is offered.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		borderBounds.set(0, 0, width, height);
		setMeasuredDimension(width, height);
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
