/*
 * ORMLite entity for the favourite table. Each row points to a pdf file through pdfFileId and gets
 * its own generated id.
 */
package com.ixralio.reader.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "favourite")
public class Favourite {

	public static final String TABLE_NAME = "favourite";
	public static final String COLUMN_NAME_FAVOURITE_ID = "favourite_id";
	public static final String COLUMN_NAME_PDF_FILE_ID = "pdf_file_id";

	/**
	 * Filled in by the database on insert; it stays 0 until then.
	 */
	@DatabaseField(columnName = COLUMN_NAME_FAVOURITE_ID, generatedId = true)
	private int favouriteId;

	/**
	 * Holds the pdfFile id as a plain int, with no foreign-key mapping.
	 */
	@DatabaseField(columnName = COLUMN_NAME_PDF_FILE_ID)
	private int pdfFileId;

	/**
	 * Has no column, so it is never stored; it resets to false on every load.
	 */
	private boolean isChecked;

	public int getFavouriteId() {

		return favouriteId;
	}

	public void setFavouriteId(int favouriteId) {

		this.favouriteId = favouriteId;
	}

	public boolean isChecked() {

		return isChecked;
	}

	public void setChecked(boolean isChecked) {

		this.isChecked = isChecked;
	}

	public int getPdfFileId() {

		return pdfFileId;
	}

	public void setPdfFileId(int pdfFileId) {

		this.pdfFileId = pdfFileId;
	}

}
