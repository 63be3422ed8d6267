/*
 * Base for the controllers below: the constructor pulls the shared DatabaseHelper and Context out
 * of a ControllerHelper, so a subclass can open its DAO in its own constructor and run provider
 * queries through context.
 */
package com.ixralio.reader.controller;

import android.content.Context;

import com.ixralio.reader.db.DatabaseHelper;

public abstract class BaseController {
	
	private DatabaseHelper databaseHelper;
	private ControllerHelper controllerHelper;
	protected Context context;

	public BaseController(ControllerHelper controllerHelper){
		this.controllerHelper =controllerHelper;
		databaseHelper = controllerHelper.getDatabaseHelper();
		this.context = controllerHelper.getContext();
	}

	public DatabaseHelper getDatabaseHelper(){
		return databaseHelper;
	}

	public ControllerHelper getControllerHelper(){
		return this.controllerHelper;
	}
}
