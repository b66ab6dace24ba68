package com.solnolin.io.main;

/**
 * Solid-color quad. Its indices form two triangles, (0,1,2) and (0,2,3).
 */
class ColorQuad {

	private final String vertexShader =
			"uniform mat4 uMVPMatrix;" +
            "attribute vec4 vPosition;" +
    		"void main() {" +
			"  gl_Position = vPosition * uMVPMatrix;" +
			"}";

	private final String fragmentShader =
            "precision mediump float;" +
            // uniform for color value
                    "uniform vec4 vColor;" +
            "void main() {" +
            "  gl_FragColor = vColor;" +
            "}";
	
    // two triangles forming the quad
    private final short indices[] = { 
    		0, 1, 2, 
    		0, 2, 3
    };

	/**
	 * 12 bytes is three floats per vertex.
	 */
	private final int stride = 12;
	
	// color
	float color[] = new float[] { 
		0.1f, 0.7f, 0.1f, 1.0f
	};
	
	ColorQuad() {
	}

    /**
     * Copies the components instead of keeping the array, so the glowColors rows are never
     * aliased. newColor needs at least four entries.
     */
    void setColor(float[] newColor) {
        color[0] = newColor[0];
        color[1] = newColor[1];
        color[2] = newColor[2];
        color[3] = newColor[3];
    }
}
