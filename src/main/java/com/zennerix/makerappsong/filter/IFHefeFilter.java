/*
 * Overlays colour on itself for contrast (0.25 becomes 0.125), cuts blue, then darkens corners.
 */
package com.zennerix.makerappsong.filter;

import android.content.Context;

// Strong contrast, warm, dark edges
public class IFHefeFilter extends IFImageFilter {

	public IFHefeFilter(Context context) {
		super("  color = overlay(color, color) * vec3(1.05, 1.0, 0.85) * vignette;\n");
	}
}
