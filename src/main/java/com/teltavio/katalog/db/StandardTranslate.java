/*
 * Holds two long stamps, DateTimeStandard and DateTimeTranslate, matching the two columns
 * StandardTranslateDataSource writes to and reads from Tbl_StandardTranslate.
 */
package com.teltavio.katalog.db;

public class StandardTranslate {

	long DateTimeStandard;
	long DateTimeTranslate;
	public StandardTranslate()
	{
		
	}
	
	public StandardTranslate(long DateTimeStandard, long DateTimeTranslate)
	{
		this.DateTimeStandard=DateTimeStandard;
		this.DateTimeTranslate=DateTimeTranslate;
	}
	
	public long getDateTimeStandard() {
		return DateTimeStandard;
	}

	public void setDateTimeStandard(long DateTimeStandard) {
		this.DateTimeStandard = DateTimeStandard;
	}


	public long getDateTimeTranslate() {
		return DateTimeTranslate;
	}


	public void setDateTimeTranslate(long DateTimeTranslate) {
		this.DateTimeTranslate = DateTimeTranslate;
	}

}
