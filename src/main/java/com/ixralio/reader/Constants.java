package com.ixralio.reader;

import android.os.Environment;

import java.io.File;

public class Constants {

	public static final String DEVELOPER_EMAIL = "feedback@ixralio.com";

	/**
	 * The cover thumbnail of a PDF, in the folder CoverService writes to. ".jpg" is appended, so a
	 * thumbnail never ends with ".pdf" and the storage scan does not take it for a PDF.
	 */
	public static File getThumbnailUrl(String fileName) {
		return new File(Environment.getExternalStorageDirectory() + "/ixralio/reader/thumbnail",
				fileName + ".jpg");
	}
}
