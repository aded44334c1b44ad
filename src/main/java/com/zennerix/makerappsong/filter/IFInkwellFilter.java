package com.zennerix.makerappsong.filter;

import android.content.Context;

// Black and white with contrast
public class IFInkwellFilter extends IFImageFilter {

	public IFInkwellFilter(Context context) {
		super("  color = vec3((luma - 0.5) * 1.2 + 0.5);\n");
	}
}
