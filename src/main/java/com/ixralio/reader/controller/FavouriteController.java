/*
 * Keeps the favourite table, one row per favourited PDF id, and joins it back to PdfFile records
 * when listing. Writes and deletes go through the ORMLite DAO; the listing uses a raw SQL query
 * and then looks up each file by id.
 */
package com.ixralio.reader.controller;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.ixralio.reader.model.Favourite;
import com.ixralio.reader.model.PdfFile;

import java.sql.SQLException;
import java.util.ArrayList;

public class FavouriteController extends BaseController {

	private RuntimeExceptionDao<Favourite, Integer> dao;
	
	
	public FavouriteController(ControllerHelper controllerHelper) {
		super(controllerHelper);
		dao = getDatabaseHelper().getFavouriteDao();
	}

	/**
	 * -1 is ignored. No duplicate check is made, so saving an id twice makes two rows; isFavourite
	 * stays true until deleteByPdfFileId removes all of them.
	 */
	public void save(int pdfFileId) {
		if(pdfFileId != -1){
			Favourite fav = new Favourite();
			fav.setPdfFileId(pdfFileId);
			dao.create(fav);
		}
	}

	public void deleteByPdfFileId(int pdfFileId) {
		DeleteBuilder<Favourite, Integer> deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("pdf_file_id", pdfFileId);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	public ArrayList<PdfFile> getAll() {
		SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
		// Newest favourites come first, because a larger favourite_id means a later insert.
		String query = "SELECT pdf_file_id FROM favourite ORDER BY favourite_id DESC";
		Cursor c = db.rawQuery(query, null);
		ArrayList<PdfFile> list = new ArrayList<PdfFile>();
		while (c.moveToNext()) {
			// Ids below 1 are skipped, and so is a favourite whose file no longer exists.
			if(c.getInt(0) >= 1){
				int pdfId = c.getInt(0);
				PdfFile pdfFile = getDatabaseHelper().getPdfFileDao().queryForId(pdfId);
				if(pdfFile != null){
					// The favourite flag is set on the loaded object only; it is not written back
					// to the PdfFile row.
					pdfFile.setFavourite(true);
					list.add(pdfFile);
				}
			}
		}
		c.close();
		
		return list;
	}
	
	public boolean isFavourite(int pdfId) {
		return !dao.queryForEq("pdf_file_id", pdfId).isEmpty();
	}

	public void removeAll() {
		DeleteBuilder<Favourite, Integer> deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

}
