/*
 * Three Home values: HOME_NONE, HOME_FAV and HOME_RECENT.
 */
package com.ixralio.reader.model;

public enum Home {
	HOME_NONE, HOME_FAV, HOME_RECENT
}
