/*
 * Desaturates a quarter toward luma, scales to 90% and adds a small warm lift.
 */
package com.zennerix.makerappsong.filter;

import android.content.Context;

// Faded and soft
public class IFSierraFilter extends IFImageFilter {

	public IFSierraFilter(Context context) {
		super("  color = mix(color, vec3(luma), 0.25) * 0.9 + vec3(0.1, 0.08, 0.05);\n");
	}
}
