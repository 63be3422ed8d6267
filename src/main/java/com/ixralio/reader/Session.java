package com.ixralio.reader;

import android.content.Context;

import com.ixralio.reader.controller.ControllerHelper;
import com.ixralio.reader.db.DatabaseHelper;

/**
 * Holds the one ControllerHelper, and through it the one DatabaseHelper, of the running
 * application.
 */
public class Session {

	private static Session instance;

	private ControllerHelper controllerHelper;

	public static synchronized Session getInstance() {
		if (instance == null) {
			instance = new Session();
		}
		return instance;
	}

	/**
	 * Made for the application's context, and made again when another application context asks.
	 */
	public synchronized ControllerHelper getControllerHelper(Context context) {
		Context applicationContext = context.getApplicationContext();
		if (controllerHelper == null || controllerHelper.getContext() != applicationContext) {
			controllerHelper = new ControllerHelper(applicationContext);
		}
		return controllerHelper;
	}

	public DatabaseHelper getDatabaseHelper(Context context) {
		return getControllerHelper(context).getDatabaseHelper();
	}
}
