package com.zennerix.makerappsong.filter;

import android.content.Context;

// Brighter and warm, a soft dark edge
public class IFAmaroFilter extends IFImageFilter {

	public IFAmaroFilter(Context context) {
		super("  color = (color * 1.1 + vec3(0.05, 0.03, 0.0)) * mix(1.0, vignette, 0.5);\n");
	}
}
