package com.ixralio.reader.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The mounted storages: the primary external storage when it is mounted, then each secondary
 * storage that SECONDARY_STORAGE names and that exists.
 */
public class ExternalStorage {

	public static class StorageInfo {

		public final String path;

		StorageInfo(String path) {
			this.path = path;
		}
	}

	public static List<StorageInfo> getStorageList() {
		List<StorageInfo> list = new ArrayList<StorageInfo>();
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			list.add(new StorageInfo(Environment.getExternalStorageDirectory().getPath()));
		}
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary != null) {
			for (String path : secondary.split(File.pathSeparator)) {
				if (path.length() > 0 && new File(path).isDirectory()) {
					list.add(new StorageInfo(path));
				}
			}
		}
		return list;
	}
}
