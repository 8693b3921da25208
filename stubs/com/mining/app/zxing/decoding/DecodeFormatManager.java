// Stand-in for the scanner's format list: every format zxing core decodes.
package com.mining.app.zxing.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

public final class DecodeFormatManager {
	public static final Collection<BarcodeFormat> SUPPORTED_FORMATS =
			Collections.unmodifiableSet(EnumSet.allOf(BarcodeFormat.class));

	private DecodeFormatManager() {
	}
}
