/*
 * GLSurfaceView for OpenGL ES 2.0 that installs a MatchRenderer and forwards touch gestures to it.
 * Each touch event resets the scrolling flag and goes to the gesture detector wrapper. A scroll
 * step longer than 32 pixels and every pinch-scale step reach the renderer, while taps, flings and
 * presses are ignored.
 */
package com.solnolin.io.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.solnolin.android.ui.ActivityHandler;
import com.solnolin.android.ui.FullGestureListener;
import com.solnolin.android.ui.GestureDetectorWrapper;

public class EumGLView extends GLSurfaceView 
	implements FullGestureListener {

	private boolean scrolling;
	// renderer
	private MatchRenderer renderer;
	
	private GestureDetectorWrapper gestureDetector;

	public EumGLView(
			Context context,
			EumActivity activity, 
			ActivityHandler handler, 
			SQLiteDatabase database,
			View.OnClickListener listener) {
		super(context);
		
		// This must come before setRenderer so the context is created for ES 2.0, which the
		// renderer's GLES20 calls need.
		setEGLContextClientVersion(2);
		
		gestureDetector = new GestureDetectorWrapper(context, this);
		
		// OpenGL renderer
		renderer = new MatchRenderer(handler, this);
		setRenderer(renderer);

	}

	/** Pauses the GL rendering thread */
    public void pauseRendering() {
        super.onPause();
    }
    
    public void resumeRendering() {
    	super.onResume();
    }

    void requestFrame() {
    	renderer.requestRender();
    }

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		return false;
	}
	
	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}
	
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent event) {
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		return renderer.handleScale(detector);
	}
	
	/**
	 * Returning true lets the detector keep reporting onScale for this pinch.
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		boolean handled = false;
		
		if (!scrolling) {
			// only react to scrolls longer than 32 pixels
			float squaredDistance = 0;
			squaredDistance += distanceX * distanceX;
			squaredDistance += distanceY * distanceY;
				
			// Squared lengths avoid a square root. For example, distances 20 and 30 give 400 + 900
			// = 1300, above 1024, so the scroll reaches the renderer.
			if (squaredDistance > 32 * 32) {
				scrolling = true;
				handled = renderer.handleScroll(e1, e2, distanceX, distanceY);
			}
		}
		
		return handled;
	}
	
	@Override
	public void onShowPress(MotionEvent event) {
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		return false;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		
      	// Because the flag resets on every event, the 32-pixel check in onScroll applies to each
      	// move event on its own rather than once per gesture.
      	scrolling = false;
      	
        return gestureDetector.dispatch(me);
    }
}
