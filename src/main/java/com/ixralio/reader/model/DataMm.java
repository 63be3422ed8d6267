/*
 * Holder for one row of the data_mm table, with the table and column names kept as constants for
 * hand-written queries. It has no ORMLite annotations.
 */
package com.ixralio.reader.model;

public class DataMm {

	public static final String TABLE_NAME = "data_mm";
	public static final String COLUMN_NAME_DATA_MM_ID = "data_mm_id";
	public static final String COLUMN_NAME_DATA_EN_ID = "data_en_id";
	public static final String COLUMN_NAME_MM = "mm";

	private Integer dataMmId;
	/**
	 * Stored as a String, while DataEn keeps its own id as an Integer.
	 */
	private String dataEnId;
	private String mm;

	public Integer getDataMmId() {

		return dataMmId;
	}

	public void setDataMmId(Integer dataMmId) {

		this.dataMmId = dataMmId;
	}

	public String getDataEnId() {

		return dataEnId;
	}

	public void setDataEnId(String dataEnId) {

		this.dataEnId = dataEnId;
	}

	public String getMm() {

		return mm;
	}

	public void setMm(String mm) {

		this.mm = mm;
	}

}
