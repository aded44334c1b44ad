/*
 * Moves 10% toward grey, scales red up and blue down, then adds warmth to red and green.
 */
package com.zennerix.makerappsong.filter;

import android.content.Context;

// Faded and warm
public class IFValenciaFilter extends IFImageFilter {

	public IFValenciaFilter(Context context) {
		super("  color = mix(color, vec3(luma), 0.1) * vec3(1.08, 0.99, 0.9) + vec3(0.05, 0.03, 0.0);\n");
	}
}
