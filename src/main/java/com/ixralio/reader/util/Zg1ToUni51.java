package com.ixralio.reader.util;

import com.google.myanmartools.TransliterateZ2U;

/**
 * Converts Zawgyi-One text to Unicode 5.1 Myanmar, handing on to myanmar-tools.
 */
public class Zg1ToUni51 {

	private static final TransliterateZ2U CONVERTER = new TransliterateZ2U("Zawgyi to Unicode");

	public static String Z1_Uni(String zawgyi) {
		return zawgyi == null ? null : CONVERTER.convert(zawgyi);
	}
}
