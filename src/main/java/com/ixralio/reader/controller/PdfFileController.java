/*
 * Manages PdfFile rows through ORMLite: listing all of them, searching by name or path, adding a
 * file only when its path is not already stored, and deleting one or all. A SQLException in any
 * method is printed and swallowed, never passed to the caller.
 */
package com.ixralio.reader.controller;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.SelectArg;
import com.ixralio.reader.model.PdfFile;

import java.sql.SQLException;
import java.util.ArrayList;

public class PdfFileController extends BaseController {

	private RuntimeExceptionDao<PdfFile, Integer> dao;
	
	
	public PdfFileController(ControllerHelper controllerHelper) {
		super(controllerHelper);
		dao = getDatabaseHelper().getPdfFileDao();
	}

	public ArrayList<PdfFile> findAll() {
		return (ArrayList<PdfFile>)dao.queryForAll();
	}

	public void removeAll() {
		DeleteBuilder<PdfFile, Integer> deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deleteByPdfFileId(int pdfFileId) {
		DeleteBuilder<PdfFile, Integer> deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("id", pdfFileId);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deduplicates on filePath: an existing row with the same path blocks the insert. If that
	 * lookup throws, pdf stays null and the file is inserted anyway.
	 */
	public void create(PdfFile pdfFile) {
		if(pdfFile != null){
			PdfFile pdf = null;
			try {
				pdf = dao.queryBuilder().where().eq("filePath", pdfFile.getFilePath()).queryForFirst();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if(pdf == null){
				dao.create(pdfFile);
			}
		}
	}

	/**
	 * Substring search on name or path: keyword "tax" becomes "%tax%" for both columns. Any % or _
	 * inside the keyword keeps its LIKE meaning. A null keyword or a query failure gives an empty
	 * list.
	 */
	public ArrayList<PdfFile> findAll(String strKeyword) {
		ArrayList<PdfFile> list;
		
		if(strKeyword == null){
			list = new ArrayList<PdfFile>();
		} else {
			SelectArg selectArg = new SelectArg();
			selectArg.setValue("%"+strKeyword+"%");

			SelectArg selectArg2 = new SelectArg();
			selectArg2.setValue("%"+strKeyword+"%");

			try {
				PreparedQuery<PdfFile> query = dao.queryBuilder().where().like("fileName", selectArg)
						.or().like("filePath", selectArg2).prepare();
				list = (ArrayList<PdfFile>)dao.query(query);
			} catch (SQLException e) {
				list = new ArrayList<PdfFile>();
			}

		}
	
		return list;
	}

	
}
