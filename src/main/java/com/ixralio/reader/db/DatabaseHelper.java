/*
 * Opens the app's SQLite database through ORMLite and hands out one DAO for each of six entity
 * classes. On a fresh install onCreate builds all six tables. On an upgrade from version 1 to 2
 * onUpdate adds the three tables that version 1 lacked. Each DAO getter creates its DAO on first
 * call and then returns the same cached instance. The DAOs are RuntimeExceptionDao, so database
 * errors reach callers unchecked.
 */
package com.ixralio.reader.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ixralio.reader.R;
import com.ixralio.reader.model.Favourite;
import com.ixralio.reader.model.Note;
import com.ixralio.reader.model.PdfFile;
import com.ixralio.reader.model.Recent;
import com.ixralio.reader.model.WordFav;
import com.ixralio.reader.model.WordHistory;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "database.db";
	/**
	 * Raising this makes the platform call onUpgrade with the installed version as oldVersion.
	 */
	private static final int DATABASE_VERSION = 2;

	// the DAO object we use to access the PdfFile table
	private RuntimeExceptionDao<PdfFile, Integer> pdfFileDao = null;
	private RuntimeExceptionDao<Favourite, Integer> favouriteDao = null;
	private RuntimeExceptionDao<Recent, Integer> recentDao = null;
	private RuntimeExceptionDao<Note, Integer> noteDao = null;
	private RuntimeExceptionDao<WordFav, Integer> wordFavDao = null;
	private RuntimeExceptionDao<WordHistory, Integer> wordHistoryDao = null;
	private Context context;

	public DatabaseHelper(Context context) {

		// R.raw.ormlite_config gives ORMLite table configuration from a raw resource instead of
		// building it from the annotations at runtime.
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
		this.context = context;
	}

	/**
	 * Created on first call and cached; the other five DAO getters follow the same pattern.
	 */
	public RuntimeExceptionDao<PdfFile, Integer> getPdfFileDao() {

		if (pdfFileDao == null) {
			pdfFileDao = getRuntimeExceptionDao(PdfFile.class);
		}
		return pdfFileDao;
	}

	public RuntimeExceptionDao<Note, Integer> getNoteDao() {

		if (noteDao == null) {
			noteDao = getRuntimeExceptionDao(Note.class);
		}
		return noteDao;
	}

	public RuntimeExceptionDao<Favourite, Integer> getFavouriteDao() {

		if (favouriteDao == null) {
			favouriteDao = getRuntimeExceptionDao(Favourite.class);
		}
		return favouriteDao;
	}

	public RuntimeExceptionDao<Recent, Integer> getRecentDao() {

		if (recentDao == null) {
			recentDao = getRuntimeExceptionDao(Recent.class);
		}
		return recentDao;
	}

	public RuntimeExceptionDao<WordFav, Integer> getWordFavDao() {

		if (wordFavDao == null) {
			wordFavDao = getRuntimeExceptionDao(WordFav.class);
		}
		return wordFavDao;
	}

	public RuntimeExceptionDao<WordHistory, Integer> getWordHistoryDao() {

		if (wordHistoryDao == null) {
			wordHistoryDao = getRuntimeExceptionDao(WordHistory.class);
		}
		return wordHistoryDao;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

		Log.d(DatabaseHelper.class.getName(), "onCreate");
		// Any failure is rethrown unchecked, so opening the database fails instead of going on
		// with some tables missing.
		try {
			TableUtils.createTable(connectionSource, PdfFile.class);
			TableUtils.createTable(connectionSource, Favourite.class);
			TableUtils.createTable(connectionSource, Recent.class);
			TableUtils.createTable(connectionSource, Note.class);
			TableUtils.createTable(connectionSource, WordFav.class);
			TableUtils.createTable(connectionSource, WordHistory.class);

		} catch (SQLException e) {
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {

		// Only the step from 1 to 2 is handled; any other pair of versions leaves the schema
		// unchanged. The pdfFile, favourite and recent tables are left untouched, and only the
		// three newer tables are created.
		if (oldVersion == 1 && newVersion == 2) {

			try {
				TableUtils.createTable(connectionSource, Note.class);
				TableUtils.createTable(connectionSource, WordFav.class);
				TableUtils.createTable(connectionSource, WordHistory.class);

			} catch (SQLException e) {
				throw new RuntimeException(e);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

	}

	@Override
	public void close() {

		super.close();
	}
}
