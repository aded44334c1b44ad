/*
 * Dims each channel, blue most, then adds a lift; full red gives 0.95+0.15, which clamps to 1.0.
 */
package com.zennerix.makerappsong.filter;

import android.content.Context;

// Pink and washed out
public class IFNashvilleFilter extends IFImageFilter {

	public IFNashvilleFilter(Context context) {
		super("  color = color * vec3(0.95, 0.9, 0.8) + vec3(0.15, 0.08, 0.12);\n");
	}
}
