/*
 * Blends 12% toward a warm cream, then brightens everything by 8% before clamping.
 */
package com.zennerix.makerappsong.filter;

import android.content.Context;

// A warm glow
public class IFRiseFilter extends IFImageFilter {

	public IFRiseFilter(Context context) {
		super("  color = mix(color, vec3(1.0, 0.9, 0.75), 0.12) * 1.08;\n");
	}
}
