/*
 * Root container holding three layout items: a hidden scroll view with the MatchPanel, the
 * EumGLView, and a hidden linear layout with an InfoView. onMeasure sizes only the GL panel and
 * the info layout, placing both at the origin. refresh is where redraw requests from the activity
 * arrive, and it forwards them to the GL view.
 */
package com.solnolin.io.main;

import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.solnolin.android.ui.ActivityHandler;
import com.solnolin.android.ui.BorderedContainer;
import com.solnolin.android.lib.common.eui.InfoContent;
import com.solnolin.android.lib.common.eui.InfoView;
import com.solnolin.android.ui.LayoutItem;

public class EumView extends BorderedContainer implements View.OnClickListener {

	EumActivity activity;
	ActivityHandler handler;
	EumGLView glView;
	InfoView infoView;
	// parent layout for the hidden info view
	LinearLayout hiddenLayout;
	MatchPanel panel;
	ScrollView scrollView;
	
	// layout items
	LayoutItem scrollPanel;
	LayoutItem linearPanel;
	LayoutItem glPanel;
	
	public EumView(EumActivity activity, ActivityHandler handler, SQLiteDatabase database) {
		super(activity);
		// fixed id of this view
		setId(24681357);

		this.activity = activity;
		this.handler = handler;
		
		LinearLayout.LayoutParams lp =
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL; 

		// initialize info view and allocate it at the beginning
        infoView = new InfoView(activity);
        infoView.setContent(new InfoContent());
        infoView.setLayoutParams(lp);
        
        hiddenLayout = new LinearLayout(activity);
        // Kept attached but invisible, so the info view exists from the start without being shown.
        hiddenLayout.setVisibility(INVISIBLE);
        hiddenLayout.addView(infoView);
        
        panel = new MatchPanel(activity, activity, handler, database, this);

		scrollView = new ScrollView(activity);
		scrollView.addView(panel);
        scrollView.setVisibility(INVISIBLE);
		
		// instantiate layout item
        scrollPanel = addItem(scrollView);
		glView = new EumGLView(activity, activity, handler, database, this);
		glPanel = addItem(glView);
        linearPanel = addItem(hiddenLayout);

        setOnClickListener(this);
        setFocusableInTouchMode(true);
	}
	
	void refresh() {
		glView.requestFrame();
	}
	
	@Override
	public void onClick(View v) {
	}
	
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        // The info layout gets the full width and keeps the height its own layout() computes.
        linearPanel.setWidth(widthSize);
		linearPanel.layout();
		linearPanel.setOrigin(0, 0);
        
        glPanel.setWidth(widthSize);
        // The GL panel takes both the full width and the full height of the specs.
        glPanel.setHeight(heightSize);
        glPanel.layout();
        glPanel.setOrigin(0, 0);
        
    	// Uses the spec sizes whatever their mode, so the view fills exactly the area it is
    	// offered.
    	setMeasuredDimension(widthSize, heightSize);
    }
    
}
