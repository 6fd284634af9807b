/*
 * Reads and writes Tbl_County rows through the database that DBSQLiteOpenHelper creates, turning
 * each cursor row into a County and each County into ContentValues. Callers must call open()
 * before any other method, because every query and write goes through the database field that
 * open() sets, and call close() afterwards. Both list queries also filter rows by the static
 * Initialize.Language value.
 */
package com.teltavio.katalog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.teltavio.katalog.tools.Initialize;

import java.util.ArrayList;

public class CountyDataSource {

	/**
	 * This order fixes the cursor indexes 0 to 3 read in every select method below, so reordering
	 * it means changing those getLong and getString indexes too.
	 */
	private String[] TblColumns = { DBSQLiteOpenHelper.Key_Tbl_County_Id, DBSQLiteOpenHelper.Key_Tbl_County_TitleFa,DBSQLiteOpenHelper.Key_Tbl_County_TitleEn,DBSQLiteOpenHelper.Key_Tbl_County_Province_Id};

	private SQLiteDatabase database;
	private DBSQLiteOpenHelper dbsqLiteOpenHelper;
	Context thisContext;

	public CountyDataSource(Context context) {

		this.thisContext = context;
		dbsqLiteOpenHelper = new DBSQLiteOpenHelper(context);

	}

	/**
	 * Until this runs, database is null and every Insert, Update or Select call throws
	 * NullPointerException.
	 */
	public void open() {
		database = dbsqLiteOpenHelper.getWritableDatabase();
	}

	public void close() {
		dbsqLiteOpenHelper.close();
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert failed; Id has no key
	 * constraint in Tbl_County, so an existing Id adds a second row.
	 */
	public long Insert(County county) {

		ContentValues values = new ContentValues();
		values.put(DBSQLiteOpenHelper.Key_Tbl_County_Id, county.getId());
		values.put(DBSQLiteOpenHelper.Key_Tbl_County_TitleFa, county.getTitleFa());
		values.put(DBSQLiteOpenHelper.Key_Tbl_County_TitleEn, county.getTitleEn());
		values.put(DBSQLiteOpenHelper.Key_Tbl_County_Province_Id, county.getProvinceId());

		long ResultInsert = database.insert(DBSQLiteOpenHelper.Tbl_County, null, values);

		return ResultInsert;

	}

	/**
	 * Returns the number of rows changed; 0 means no row had this Id, and more than one is
	 * possible because Id is not unique in the table.
	 */
	public long Update(County county) {

		ContentValues values = new ContentValues();
		values.put(DBSQLiteOpenHelper.Key_Tbl_County_Id, county.getId());
		values.put(DBSQLiteOpenHelper.Key_Tbl_County_TitleFa, county.getTitleFa());
		values.put(DBSQLiteOpenHelper.Key_Tbl_County_TitleEn, county.getTitleEn());
		values.put(DBSQLiteOpenHelper.Key_Tbl_County_Province_Id, county.getProvinceId());

		long ResultUpdate = database.update(DBSQLiteOpenHelper.Tbl_County, values,
				DBSQLiteOpenHelper.Key_Tbl_County_Id + " = " + county.getId(), null);

		return ResultUpdate;

	}

	/**
	 * Never returns null: with no matching row the result keeps Id 0 and null titles, and with
	 * several matching rows the loop overwrites the fields so the last row wins.
	 */
	public County SelectSingle(long CountyId) {

		County newCounty = new County();

		Cursor cursor = database.query(DBSQLiteOpenHelper.Tbl_County, TblColumns,
				DBSQLiteOpenHelper.Key_Tbl_County_Id + "=?", new String[] {String.valueOf(CountyId) }, null, null, null);

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			newCounty.setId(cursor.getLong(0));
			newCounty.setTitleFa(cursor.getString(1));
			newCounty.setTitleEn(cursor.getString(2));
			newCounty.setProvinceId(cursor.getLong(3));
			cursor.moveToNext();
		}

		cursor.close();

		return newCounty;
	}


	public ArrayList<County> Select() {

		ArrayList<County> newCounty = new ArrayList<County>();

		Cursor cursor = database.query(DBSQLiteOpenHelper.Tbl_County, TblColumns, null, null, null, null, "");

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			// Language "fa" keeps every row, "en" keeps only rows whose TitleEn is neither null
			// nor empty, and any other value keeps none; a row with TitleEn "" is skipped under
			// "en" but kept under "fa".
			if (Initialize.Language.equals("fa") || (Initialize.Language.equals("en") && !TextUtils.isEmpty(cursor.getString(2)))) {

				County objCounty = new County();
				objCounty.setId(cursor.getLong(0));
				objCounty.setTitleFa(cursor.getString(1));
				objCounty.setTitleEn(cursor.getString(2));
				objCounty.setProvinceId(cursor.getLong(3));
				
				newCounty.add(objCounty);
				
			}
			
			cursor.moveToNext();
			
		}
		
		cursor.close();

		return newCounty;
	}


	public ArrayList<County> Select(Long ProvinceId) {

		ArrayList<County> newCounty = new ArrayList<County>();
		
		Cursor cursor;
		
		// A ProvinceId of 0 or below returns every county, still language-filtered; a null
		// ProvinceId throws NullPointerException when unboxed here.
		if(ProvinceId>0){
			
			cursor = database.query(DBSQLiteOpenHelper.Tbl_County, TblColumns,
					DBSQLiteOpenHelper.Key_Tbl_County_Province_Id+ "=?", new String[] { String.valueOf(ProvinceId)}, null, null, null);
		
		}
		else{
			
			cursor = database.query(DBSQLiteOpenHelper.Tbl_County, TblColumns, null, null, null, null, "");
			
		}

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			if (Initialize.Language.equals("fa") || (Initialize.Language.equals("en") && !TextUtils.isEmpty(cursor.getString(2)))) {

				County objCounty = new County();
				objCounty.setId(cursor.getLong(0));
				objCounty.setTitleFa(cursor.getString(1));
				objCounty.setTitleEn(cursor.getString(2));
				objCounty.setProvinceId(cursor.getLong(3));
				
				newCounty.add(objCounty);
			}
			
			cursor.moveToNext();
			
		}

		cursor.close();

		return newCounty;
	}

}
