package com.zennerix.makerappsong.filter;

import android.content.Context;

// Burnt orange, as an old print
public class IFLordKelvinFilter extends IFImageFilter {

	public IFLordKelvinFilter(Context context) {
		super("  color = vec3(pow(color.r, 0.8), color.g, color.b * 0.7) + vec3(0.1, 0.05, 0.0);\n");
	}
}
