package com.ixralio.reader.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util {

	/**
	 * The versionName of this app's manifest, or null when the package can't be read.
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
