/*
 * Holds one Context and one DatabaseHelper and hands out the five controllers, creating each only
 * on its first request and returning that same instance afterwards. Every controller is built with
 * this helper, so all of them share its single DatabaseHelper and Context.
 */
package com.ixralio.reader.controller;

import android.content.Context;

import com.ixralio.reader.db.DatabaseHelper;

public class ControllerHelper {
	
	private DatabaseHelper databaseHelper;
	private Context context;
	
	private PdfFileController pdfFileController;
	private DefinitionController definitionController;
	private FavouriteController favouriteController;
	private RecentController recentController;
	private NoteController noteController;
	
	public ControllerHelper(Context context){
		this.context = context;
		// The DatabaseHelper is created once here, and BaseController copies this reference into
		// every controller, so they all write to the same database helper.
		this.databaseHelper = new DatabaseHelper(context);
	}
	
	public Context getContext() {
		return context;
	}

	public DatabaseHelper getDatabaseHelper() {
		return databaseHelper;
	}

	/**
	 * Each getter follows the same pattern: a null field means the controller is not yet built;
	 * afterwards the cached instance is returned.
	 */
	public PdfFileController getPdfFileController() {
		if(pdfFileController == null){
			pdfFileController = new PdfFileController(this);
		}
		return pdfFileController;
	}

	public DefinitionController getDefinitionController() {
		if(definitionController == null){
			definitionController = new DefinitionController(this);
		}
		return definitionController;
	}

	public FavouriteController getFavouriteController() {
		if(favouriteController == null){
			favouriteController = new FavouriteController(this);
		}
		return favouriteController;
	}

	public RecentController getRecentController() {
		if(recentController == null){
			recentController = new RecentController(this);
		}
		return recentController;
	}

	public NoteController getNoteController() {
		if(noteController == null){
			noteController = new NoteController(this);
		}
		return noteController;
	}
}
