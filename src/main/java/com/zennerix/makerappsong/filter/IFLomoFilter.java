/*
 * Saturates 50% past grey, stretches contrast 1.3 about 0.5, then applies vignette twice, so
 * corners fall to a quarter.
 */
package com.zennerix.makerappsong.filter;

import android.content.Context;

// Saturated, strong contrast, dark corners
public class IFLomoFilter extends IFImageFilter {

	public IFLomoFilter(Context context) {
		super("  color = ((mix(vec3(luma), color, 1.5) - 0.5) * 1.3 + 0.5) * vignette * vignette;\n");
	}
}
