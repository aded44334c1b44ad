package com.zennerix.makerappsong.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * A GPUImage filter whose look is given as GLSL lines that change "color", the texel's rgb; they may read
 * "luma" (its brightness), "vignette" (1.0 at the centre, 0.5 in the corners) and call overlay(base, blend).
 */
public class IFImageFilter extends GPUImageFilter {

	public IFImageFilter(String look) {
		super(NO_FILTER_VERTEX_SHADER, "precision mediump float;\n"
				+ "varying highp vec2 textureCoordinate;\n"
				+ "uniform sampler2D inputImageTexture;\n"
				+ "vec3 overlay(vec3 b, vec3 c) {\n"
				+ "  return mix(2.0 * b * c, 1.0 - 2.0 * (1.0 - b) * (1.0 - c), step(0.5, b));\n"
				+ "}\n"
				+ "void main() {\n"
				+ "  vec4 texel = texture2D(inputImageTexture, textureCoordinate);\n"
				+ "  vec3 color = texel.rgb;\n"
				+ "  float luma = dot(color, vec3(0.299, 0.587, 0.114));\n"
				+ "  vec2 d = textureCoordinate - 0.5;\n"
				+ "  float vignette = 1.0 - dot(d, d);\n"
				+ look
				+ "  gl_FragColor = vec4(clamp(color, 0.0, 1.0), texel.a);\n"
				+ "}\n");
	}
}
