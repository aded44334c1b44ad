package com.zennerix.makerappsong.filter;

import android.content.Context;

// Orange burn in the centre, dark edges
public class IFToasterFilter extends IFImageFilter {

	public IFToasterFilter(Context context) {
		super("  color = overlay(color, vec3(1.0, 0.6, 0.3)) * vignette;\n");
	}
}
