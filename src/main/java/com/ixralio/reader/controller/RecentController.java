/*
 * Tracks recently opened PDFs in the recent table, one row per file id, updating its access time
 * on each reopen. Listing reads ids newest first with raw SQL and loads each PdfFile through its
 * DAO, dropping ids that are below 1 or no longer resolve to a file.
 */
package com.ixralio.reader.controller;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.ixralio.reader.model.PdfFile;
import com.ixralio.reader.model.Recent;
import com.ixralio.reader.util.CDateUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

public class RecentController extends BaseController {

	private RuntimeExceptionDao<Recent, Integer> dao;
	
	
	public RecentController(ControllerHelper controllerHelper) {
		super(controllerHelper);
		dao = getDatabaseHelper().getRecentDao();
	}

	/**
	 * Works as an upsert: an id already present only has its last_access_timestamp rewritten to
	 * now, while a new id gets a fresh row. -1 is ignored.
	 */
	public void save(int pdfFileId) {
		if(pdfFileId != -1){
			if(isRecent(pdfFileId)){
				UpdateBuilder<Recent, Integer> b;
				try {
					b = dao.updateBuilder();
					// The update writes the column directly as a string from CDateUtil, so that
					// string must be a format SQLite's DATETIME can parse for getAll to order it.
					b.updateColumnValue("last_access_timestamp", CDateUtil.calendarToMySqlDateTimeString(Calendar.getInstance())).where().eq("pdf_file_id", pdfFileId);
					dao.update(b.prepare());
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else {
				Recent recent = new Recent();
				recent.setPdfFileId(pdfFileId);
				recent.setUpdateDatetime(Calendar.getInstance());
				dao.create(recent);
			}
		}
	}

	public void deleteByPdfFileId(int pdfFileId) {
		DeleteBuilder<Recent, Integer> deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("pdf_file_id", pdfFileId);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<PdfFile> getAll() {
		SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
		// DATETIME returns NULL for text it cannot parse; SQLite sorts NULL lowest, so such rows
		// end up last under DESC.
		String query = "SELECT pdf_file_id FROM recent ORDER BY DATETIME(last_access_timestamp) DESC";
		Cursor c = db.rawQuery(query, null);
		ArrayList<PdfFile> list = new ArrayList<PdfFile>();
		while (c.moveToNext()) {
			// Ids below 1 and ids with no matching file are skipped; unlike FavouriteController,
			// no flag is set on the loaded file.
			if(c.getInt(0) >= 1){
				int pdfId = c.getInt(0);
				PdfFile pdfFile = getDatabaseHelper().getPdfFileDao().queryForId(pdfId);
				if(pdfFile != null){
					list.add(pdfFile);
				}
			}
		}
		c.close();
		
		return list;
	}
	
	public boolean isRecent(int pdfId) {
		return !dao.queryForEq("pdf_file_id", pdfId).isEmpty();
	}

	/**
	 * Empties only the recent table; the PdfFile rows themselves are left in place.
	 */
	public void removeAll() {
		DeleteBuilder<Recent, Integer> deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
