/*
 * ORMLite entity for the pdfFile table: a file's name, path, size and last-modified date, with a
 * generated id. The flags isChecked and isFavourite have no columns and only hold per-screen
 * state. Formatting helpers turn the stored values into display strings. The no-argument
 * constructor is the one ORMLite uses to load rows.
 */
package com.ixralio.reader.model;

import android.text.format.DateFormat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "pdfFile")
public class PdfFile {

	public static final String TABLE_NAME = "pdfFile";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_FILE_NAME = "fileName";
	public static final String COLUMN_NAME_FILE_PATH = "filePath";
	public static final String COLUMN_NAME_FILE_SIZE = "fileSize";
	public static final String COLUMN_NAME_LAST_MODIFIED_DATE = "lastModifiedDate";

	@DatabaseField(columnName = COLUMN_NAME_ID, generatedId = true)
	private Integer id;

	@DatabaseField(columnName = COLUMN_NAME_FILE_NAME)
	private String fileName;

	@DatabaseField(columnName = COLUMN_NAME_FILE_PATH)
	private String filePath;

	/**
	 * A plain number; getFileSize only adds a "KB" label and does no unit conversion.
	 */
	@DatabaseField(columnName = COLUMN_NAME_FILE_SIZE)
	private double fileSize;

	@DatabaseField(columnName = COLUMN_NAME_LAST_MODIFIED_DATE)
	private Date lastModifiedDate;

	/**
	 * Neither flag has a DatabaseField, so both are false on every object loaded from the
	 * database.
	 */
	private boolean isChecked;
	private boolean isFavourite;

	public PdfFile() {

	}

	public PdfFile(String fileName, String filePath, double fileSize, Date lastModifiedDate) {

		setFileName(fileName);
		setFilePath(filePath);
		setFileSize(fileSize);
		setLastModifiedDate(lastModifiedDate);
	}

	public String getFileName() {

		return fileName;
	}

	/**
	 * Removes the last four characters, assuming an extension like ".pdf": "report.pdf" becomes
	 * "report". A non-null name shorter than four characters makes substring throw.
	 */
	public String getFileNameNoExt() {

		if (fileName != null)
			return fileName.substring(0, fileName.length() - 4);
		return "";
	}

	public void setFileName(String fileName) {

		this.fileName = fileName;
	}

	public String getFilePath() {

		return filePath;
	}

	public void setFilePath(String filePath) {

		this.filePath = filePath;
	}

	public String getFileSize() {

		// String concatenation of a double: 12.5 gives "12.5 KB" and 12 gives "12.0 KB".
		return this.fileSize + " KB";
	}

	public void setFileSize(double fileSize) {

		this.fileSize = fileSize;
	}

	public Date getLastModifiedDate() {

		return lastModifiedDate;
	}

	public CharSequence getLastModifiedDateFormatted() {

		if (lastModifiedDate == null)
			return null;
		return DateFormat.format("dd/MM/yyyy", lastModifiedDate);
	}

	public CharSequence getLastModifiedDateTimeFormatted() {

		if (lastModifiedDate == null)
			return null;
		// hh is a 12-hour clock with no AM/PM marker, so 14:30 shows as 02:30.
		return DateFormat.format("dd/MM/yyyy hh:mm", lastModifiedDate);
	}

	public void setLastModifiedDate(Date lastModifiedDate) {

		this.lastModifiedDate = lastModifiedDate;
	}

	public Integer getId() {

		return id;
	}

	public void setId(Integer id) {

		this.id = id;
	}

	public boolean isChecked() {

		return isChecked;
	}

	public void setChecked(boolean isChecked) {

		this.isChecked = isChecked;
	}

	public boolean isFavourite() {

		return isFavourite;
	}

	public void setFavourite(boolean isFavourite) {

		this.isFavourite = isFavourite;
	}
}
