/*
 * Reads notes for one page of one book and deletes notes by id, through the ORMLite DAO from the
 * shared DatabaseHelper.
 */
package com.ixralio.reader.controller;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ixralio.reader.model.Note;

import java.sql.SQLException;
import java.util.ArrayList;

public class NoteController extends BaseController {

	private RuntimeExceptionDao<Note, Integer> dao;

	public NoteController(ControllerHelper controllerHelper) {
		super(controllerHelper);
		dao = getDatabaseHelper().getNoteDao();
	}

	public ArrayList<Note> getNoteByBookIdAndPageIndex(int pdfFileId,
			int pageIndex) {
		QueryBuilder<Note, Integer> b = dao.queryBuilder();
		ArrayList<Note> list = null;
		try {
			PreparedQuery<Note> preparedQuery = b.where()
					.eq("book_id", pdfFileId).and()
					.eq("page_index", pageIndex).prepare();
			// Both conditions must match; if the query throws SQLException, the method returns
			// null instead of an empty list.
			list = (ArrayList<Note>) dao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	public void deleteById(Integer id) {
		dao.deleteById(id);
		
	}

}
