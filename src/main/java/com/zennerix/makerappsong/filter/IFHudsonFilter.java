/*
 * Scales blue up 15% and red down 5%, then adds 0.05 to every channel.
 */
package com.zennerix.makerappsong.filter;

import android.content.Context;

// Cool and bright
public class IFHudsonFilter extends IFImageFilter {

	public IFHudsonFilter(Context context) {
		super("  color = color * vec3(0.95, 1.0, 1.15) + 0.05;\n");
	}
}
