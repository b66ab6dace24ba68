/*
 * Renders the match animation on demand. When the surface is created, it switches to
 * render-when-dirty. Each onDrawFrame draws the sprite through a fixed camera, cycles the
 * background quad's glow color, then advances the sprite, which calls back into scheduleFrame.
 * scheduleFrame either throttles the next frame to the 50 ms interval using handler message 101,
 * or, when the animation has no frame left, moves the sprite to its next state. A scroll starts
 * ignition from idle or puts out a burning match.
 */
package com.solnolin.io.main;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.solnolin.android.ui.ActivityHandler;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MatchRenderer implements GLSurfaceView.Renderer {

	private final float[] mvpMatrix = new float[16];
	private final float[] projectionMatrix = new float[16];
	private final float[] viewMatrix = new float[16];

	private EumGLView surfaceView;
	// background and sprite rendering
	private ColorQuad background;
	private MatchSprite sprite;

	private ActivityHandler handler;

	/**
	 * This is the minimum gap between renders in milliseconds, measured from lastFrameTime.
	 */
	private long frameInterval = 50; /* 20 FPS */
	private long lastFrameTime = 0;

	private int viewWidth;
	private int viewHeight;
	private float defaultZoom = 4;
	private float scale = 1.0f;
	/**
	 * A camera distance of 4 lies between the frustum's near plane at 3 and far plane at 7.
	 */
	private float cameraZ = defaultZoom;

	int frameIndex = 0;
	float[][] glowColors = new float[][] {
			new float[] {0.1f, 0.7f, 0.1f, 1.0f},
			new float[] {0.3f, 0.7f, 0.1f, 1.0f},
			new float[] {0.5f, 0.7f, 0.1f, 1.0f},
			new float[] {0.7f, 0.7f, 0.1f, 1.0f},
	};

	MatchRenderer(ActivityHandler handler, EumGLView surfaceView) {
		this.handler = handler;
		this.surfaceView = surfaceView;
	}

	void requestRender() {
		surfaceView.requestRender();
	}
	
	void scheduleFrame(RenderNode node, boolean drawNow) throws IOException {
		// drawNow is false when the active animation had no frame ready. Ignition and burning both
		// go on to a fresh burn, and put-out returns to the idle still.
		if (!drawNow) {
			if (sprite.isIgniting()) {
				// ignite finished -- now burning
				sprite.startBurn();
			} else if (sprite.isBurning()) {
				// burn finished -- repeat
				sprite.startBurn();
			} else if (sprite.isPutOff()) {
				sprite.showIdle();
			}
		} else {
			long currentTime = System.currentTimeMillis();
			long delta = currentTime - lastFrameTime;
			// Example: a last frame at 1000 ms and a current time of 1030 ms give a delta of 30,
			// which is not above 50. Message 101 is then sent with a 20 ms delay, and EumActivity
			// answers it through refresh.
			if (delta > frameInterval) {
				surfaceView.requestRender();
			} else {
				// ask for a redraw once the frame interval has passed
				handler.sendWhat(101, frameInterval - delta);
			}
		}

	}
	
	boolean handleScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		try {
			// Idle starts ignition and burning starts put-out. During ignition or put-out the
			// scroll is still reported as handled but changes nothing, and an IOException from
			// reloading frames is dropped.
			if (sprite.isIdle()) {
				sprite.startIgnite();
			} else if (sprite.isBurning()) {
				sprite.startPutOff();
			}
		} catch (IOException e) {}
		
		return true;
	}

	boolean handleScale(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Redraw background color
		try {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		// Set the camera position (View matrix)
		Matrix.setLookAtM(viewMatrix, 0, 0, 0, cameraZ, 0f, 0f, 0f, 0f, 1.0f, 0.0f);

		// update projection and view changes
		Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

		// Cycles through the four glowColors rows: 0, 1, 2, 3, 0.
		frameIndex = (frameIndex+1) % 4;
		background.setColor(glowColors[frameIndex]);
		sprite.draw(mvpMatrix);

		// Set before advance, so the interval check in scheduleFrame measures from this draw.
		lastFrameTime = System.currentTimeMillis();
		sprite.advance();
		} catch (IOException ex) {
			return;
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		viewWidth = width;
		viewHeight = height;

		// Adjust the viewport based on geometry changes,
		// such as screen rotation
		GLES20.glViewport(0, 0, width, height);

		// For example, 1080 by 1920 gives 0.5625, so the near plane spans x from -0.5625 to 0.5625
		// and y from -1 to 1.
		float ratio = (float) width / height;

		// this projection matrix is applied to object coordinates
		// in the onDrawFrame() method
		Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1, 1, 3, 7);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Set the background frame color
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

		// From here on, frames are drawn only on requestRender, which scheduleFrame and refresh
		// trigger.
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		
		// initialize stuff
		background = new ColorQuad();
		sprite = new MatchSprite(this);
		try {
			// A load failure is only logged here.
			sprite.loadTextures(EumActivity.instance);
			sprite.showIdle();
		} catch (IOException ex) {
			EumLog.log("EumRenderer", "IOException: " + ex);
		}
	}
}
