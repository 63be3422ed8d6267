/*
 * Standalone entry point that writes ORMLite's table configuration to the file ormlite_config.txt.
 */
package com.ixralio.reader.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	public static void main(String[] args) throws Exception {
		writeConfigFile("ormlite_config.txt");
	}
}
