package com.zennerix.makerappsong.filter;

import android.content.Context;

// Cross processed: contrast in red and green, flat blue, dark edges
public class IFXprollFilter extends IFImageFilter {

	public IFXprollFilter(Context context) {
		super("  color = vec3(smoothstep(0.0, 1.0, color.r), smoothstep(0.0, 1.0, color.g), color.b * 0.8 + 0.1) * vignette;\n");
	}
}
