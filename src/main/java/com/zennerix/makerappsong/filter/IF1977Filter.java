/*
 * Pushes colours 10% past grey luma, raises red, lowers green and lifts every channel.
 */
package com.zennerix.makerappsong.filter;

import android.content.Context;

// Faded, with a pink cast
public class IF1977Filter extends IFImageFilter {

	public IF1977Filter(Context context) {
		super("  color = mix(vec3(luma), color, 1.1) * vec3(1.1, 0.95, 1.0) + vec3(0.08, 0.02, 0.06);\n");
	}
}
