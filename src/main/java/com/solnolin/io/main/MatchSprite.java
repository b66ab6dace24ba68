package com.solnolin.io.main;

import android.content.Context;
import android.opengl.GLES20;

import com.solnolin.android.ui.BitmapTexture;
import com.solnolin.android.ui.errors.ErrorReporter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Textured quad that plays the match animations. pending holds a still image while active is null,
 * and active holds the frames being played. State changes come from gestures, and draws come from
 * the GL thread, so both lock on this instance.
 */
class MatchSprite extends RenderNode {

	// index of the current animation frame
	private int step;
	
	// notified after each advance
	private MatchRenderer renderer;
	
	// still texture shown while no animation is active
	private BitmapTexture pending;
	// current active bitmap texture
	private BitmapTexture current;
	// currently used animation data
	private AnimationFrames active;

	// idle still image
	private BitmapTexture idle;

	// animation data
	private AnimationFrames igniteFrames;
	private AnimationFrames burnFrames;
	private AnimationFrames putOffFrames;

	/**
	 * uMVPMatrix is column-major and uploaded without transpose, so it multiplies the position
	 * from the left.
	 */
	private final String vertexShader =
			"uniform mat4 uMVPMatrix;" +
					"attribute vec4 a_Position;" +
					"attribute vec2 a_TexCoordinate;" +
					"varying vec2 v_TexCoordinate;" +
					"void main() {" +
					"  v_TexCoordinate = a_TexCoordinate;" +
					"  gl_Position = uMVPMatrix * a_Position;" +
					"}";

	private final String fragmentShader =
			"precision mediump float;" +
					// uniform for color value
					"uniform vec4 vColor;" +

					"uniform sampler2D u_Texture;" +
					"varying vec2 v_TexCoordinate;" +
					"void main() {" +
					"  gl_FragColor = texture2D(u_Texture, v_TexCoordinate);" +
					"}";

	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;

	// quad corners (x, y)
	private float vertices[] = {
			-0.5f,  0.5f,
			-0.5f, -0.5f,
			0.5f, -0.5f,

			0.5f,  0.5f
	};

	/**
	 * Each entry pairs with the vertex at the same index. A t of 0 maps to the top row of the
	 * bitmap.
	 */
	private float texCoords[] = { // in counterclockwise order:
			0.0f, 0.0f,   // top left
			0.0f, 1.0f,   // bottom left
			1.0f, 1.0f,   // bottom right
			1.0f, 0.0f    // top right
	};

	private int program;
	private int vertexShaderHandle;
	private int fragmentShaderHandle;
	
	private int positionLocation;
	private int mvpLocation;
	private int texCoordLocation;
	private int textureLocation;
	// texture ID
	private int textureId;

	/**
	 * Must run with a current GL context, because it compiles the shaders and links the program.
	 */
	MatchSprite(MatchRenderer renderer) {
		this.renderer = renderer;

		// initialize the vertex buffer for the quad
		ByteBuffer vertexBytes = ByteBuffer.allocateDirect(
				// (# of coordinate values * 4 bytes per float)
				vertices.length * 4);
		// glVertexAttribPointer needs direct buffers in native byte order. 8 floats x 4 bytes = 32
		// bytes each.
		vertexBytes.order(ByteOrder.nativeOrder());

		ByteBuffer texCoordBytes = ByteBuffer.allocateDirect(
				// (# of coordinate values * 4 bytes per float)
				texCoords.length * 4);
		texCoordBytes.order(ByteOrder.nativeOrder());

		vertexBuffer = vertexBytes.asFloatBuffer();
		vertexBuffer.put(vertices);
		// Rewound so GL reads from the first float.
		vertexBuffer.position(0);

		texCoordBuffer = texCoordBytes.asFloatBuffer();
		texCoordBuffer.put(texCoords);
		texCoordBuffer.position(0);
		
		vertexShaderHandle = ShaderCompiler.compile(
				GLES20.GL_VERTEX_SHADER, vertexShader);
		fragmentShaderHandle = ShaderCompiler.compile(
				GLES20.GL_FRAGMENT_SHADER, fragmentShader);

		program = GLES20.glCreateProgram();             // create empty OpenGL Program
		GLES20.glAttachShader(program, fragmentShaderHandle);   // add the fragment shader to program
		GLES20.glAttachShader(program, vertexShaderHandle); // add the vertex shader to program
		GLES20.glLinkProgram(program);                  // creates OpenGL program executables
		
		int[] linkedProgram = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkedProgram, 0);
        if (linkedProgram[0] == 0)
        {
            System.out.printf("%s", "Error");
        }

        positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "a_TexCoordinate");
        textureLocation = GLES20.glGetUniformLocation(program, "u_Texture");

	}


	/**
	 * The lock keeps draw and the state checks from seeing frames that are half loaded. The idle
	 * still is sized to the screen metrics.
	 */
	void loadTextures(Context context) throws IOException {
		synchronized (this) {
			ErrorReporter reporter = new ErrorReporter();
			// idle still image
			idle = new BitmapTexture(2);
			idle.loadBitmap(reporter,
							EumActivity.instance.metrics.widthPixels,
							EumActivity.instance.metrics.heightPixels,
							EumActivity.instance.getResources(),
							R.drawable.match_idle);

			igniteFrames = new AnimationFrames(AnimationFrames.MODE_ONCE);
			burnFrames = new AnimationFrames(AnimationFrames.MODE_LOOP);
			putOffFrames = new AnimationFrames(AnimationFrames.MODE_ONCE);

			// Load animation frames from raw resources
			igniteFrames.load(
					EumActivity.instance.database,
					2,
					context, R.drawable.match_ignite_50);
			burnFrames.load(
					EumActivity.instance.database,
					2,
					context, R.drawable.match_burning_50);
			putOffFrames.load(
					EumActivity.instance.database,
					2,
					context, R.drawable.match_putoff_50);
		}
	}

	/**
	 * Runs on the GL thread. Every call deletes the previous texture and uploads current into a
	 * new one, so current must already be set by showIdle or a start method.
	 */
	void draw(float[] mvpMatrix) {
		synchronized (this) {
			// Add program to OpenGL ES environment
			GLES20.glUseProgram(program);

			vertexBuffer.position(0);
			texCoordBuffer.position(0);

			// Set the active texture unit to texture unit 0.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

			// delete old texture ID
			if (textureId != 0) {
				int[] oldTextureNames = new int[1];
				oldTextureNames[0] = textureId;
				GLES20.glDeleteTextures(1, oldTextureNames, 0);
			}

			// Create a texture object and bind it.
			int textureHandles[] = new int[1];
			GLES20.glGenTextures(1, textureHandles, 0);
			textureId = textureHandles[0];
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

			// Set filtering
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

			current.uploadTexture(GLES20.GL_TEXTURE_2D, 0, 0);
			
			// Set the sampler texture unit to our texture, in this case 0.
			GLES20.glUniform1i(textureLocation, 0);

			// Enable and bind texture coord attribute
			GLES20.glEnableVertexAttribArray(texCoordLocation);

			// Enable handle to vertex shader's a_Position member
			GLES20.glEnableVertexAttribArray(positionLocation);

			// Prepare the vertex coordinate data
			GLES20.glVertexAttribPointer(positionLocation, 2,
					GLES20.GL_FLOAT, false, 2 * 4,
					vertexBuffer);

			// Set up the texture coordinate data
			GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 2 * 4,
					texCoordBuffer);

			// Apply a ModelView Projection transformation
			mvpLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
			GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);
			// Draw the quad
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
		}
	}

	boolean isIdle() {
		synchronized (this) {
			// True only while the idle still is pending. Every start method clears pending.
			return (pending != null && pending == idle);
		}
	}
	
	boolean isIgniting() {
		synchronized (this) {
			return (active != null && active == igniteFrames);
		}
	}
	
	boolean isBurning() {
		return (active != null && active == burnFrames);
	}
	
	boolean isPutOff() {
		synchronized (this) {
			return (active != null && active == putOffFrames);
		}
	}

	/**
	 * With active null, advance takes the pending still and always asks for a draw.
	 */
	void showIdle() throws IOException {
		synchronized (this) {
			pending = idle;
			active = null;
			advance();
		}
	}
	
	void startIgnite() throws IOException {
		synchronized (this) {
			pending = null;
			// Reopening the resource restarts the animation at its first frame. Setting step to -1
			// makes the first advance land on 0.
			igniteFrames.reload();
			active = igniteFrames;
			step = -1;
			advance();
		}
	}

	void startBurn() throws IOException {
		synchronized (this) {
			pending = null;
			burnFrames.reload();
			active = burnFrames;
			step = -1;
			advance();
		}
	}

	void startPutOff() throws IOException {
		synchronized (this) {
			pending = null;
			putOffFrames.reload();
			active = putOffFrames;
			step = -1;
			advance();
		}
	}

	/**
	 * Takes the next frame from active, or the pending still when there is no animation. If active
	 * has no frame left, draw is false, which tells the renderer the animation ended. The start
	 * methods call this while holding the lock, and Java monitors are reentrant.
	 */
	void advance() throws IOException {
		boolean draw = true;
		synchronized (this) {
			if (active != null) {
				if (active.isReady()) {
					// Each frame gets its own BitmapTexture wrapping the decoded bitmap.
					current = new BitmapTexture(
						2, 
						active.readBitmap()
					);
					step++;
				} else {
					draw = false;
				}
			} else {
				current = pending;
			}
		}

		renderer.scheduleFrame(this, draw);
	}
}
