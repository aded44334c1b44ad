/*
 * Cuts blue to 75% and adds 0.1 to red and green, so black becomes dim yellow.
 */
package com.zennerix.makerappsong.filter;

import android.content.Context;

// Yellow, more exposure
public class IFWaldenFilter extends IFImageFilter {

	public IFWaldenFilter(Context context) {
		super("  color = color * vec3(1.0, 1.0, 0.75) + vec3(0.1, 0.1, 0.0);\n");
	}
}
