/*
 * Enumerates the font options, from FONT_NONE through FONT_ZAWGYI.
 */
package com.ixralio.reader.model;

public enum Font {

	FONT_NONE, FONT_ZAWGYI_ONE, FONT_ZAWGYI_TAI, FONT_ZAWGYI_SMART, FONT_UNICODE, FONT_ZAWGYI
}
