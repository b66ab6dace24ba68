/*
 * Wraps GLES20's create, source and compile calls so a shader of the given type comes back from
 * one call.
 */
package com.solnolin.io.main;

import android.opengl.GLES20;

class ShaderCompiler {
	/**
	 * Needs a current GL context. Returns the handle of the compiled shader.
	 */
	static int compile(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}
}
