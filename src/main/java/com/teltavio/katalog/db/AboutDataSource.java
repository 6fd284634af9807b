package com.teltavio.katalog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes Tbl_About rows, matched by Page. open() must run before any query, because
 * database stays null until then.
 */
public class AboutDataSource
{

	private SQLiteDatabase database;// کانکشن دیتابیس

	/**
	 * Insert, Update and the cursor reads in Select all use these indices directly, so reordering
	 * this array shifts every field.
	 */
	private String[] TblColumns = { "TextFa", "TextEn", "Page", "PicMain",
			"Pics", "DateTime", "Date", "DateEn", "Time" };// اسامی فیلدهای جدول

	private DBSQLiteOpenHelper dbsqLiteOpenHelper;// کلاس اجرای دستورات توسط

	Context thisContext;// کانتکست برای استفاده در کلاس

	public AboutDataSource(Context ThisContext)
	{
		thisContext = ThisContext;// create DatabaseOpenHelper
		dbsqLiteOpenHelper = new DBSQLiteOpenHelper(ThisContext);
	}

	public void open()
	{
		database = dbsqLiteOpenHelper.getWritableDatabase();
	}

	public void close()
	{
		dbsqLiteOpenHelper.close();
	}

	// ########################################################## Insert
	public long Insert(About getAbout)
	{
		// ایجاد یک سطر
		ContentValues values = new ContentValues();

		// دادن مقادیر به سطر

		values.put(TblColumns[0], getAbout.getTextFa());// مقدار متن
		values.put(TblColumns[1], getAbout.getTextEn());// مقدار متن انگلیسی
		values.put(TblColumns[2], getAbout.getPage());// مقدار صفحه
		values.put(TblColumns[3], getAbout.getPicMain());// مقدار تصویر اصلی
		values.put(TblColumns[4], getAbout.getPics());// مقدار تصاویر
		values.put(TblColumns[5], getAbout.getDateTime());// مقدار تاریخ برای
															// مرتب سازی
		values.put(TblColumns[6], getAbout.getDate());// مقدار تاریخ
		values.put(TblColumns[7], getAbout.getDateEn());// مقدار تاریخ انگلیسی
		values.put(TblColumns[8], getAbout.getTime());// مقدار زمان



		// اجرای دستور
		long ResultInsert = database.insert("Tbl_About", null, values);
		// insert returns the new row id, or -1 when SQLite rejects the row.
		return ResultInsert;
	}

	// ########################################################## Update
	public long Update(About getAbout)
	{

		// انتخاب سطر
		ContentValues values = new ContentValues();

		// مقدار دهی به سطر
		values.put(TblColumns[0], getAbout.getTextFa());// مقدار متن
		values.put(TblColumns[1], getAbout.getTextEn());// مقدار متن انگلیسی
		// Page (index 2) is left out because it is the match key in the where clause, so an Update
		// never renames a page.
		values.put(TblColumns[3], getAbout.getPicMain());// مقدار تصویر اصلی
		values.put(TblColumns[4], getAbout.getPics());// مقدار تصاویر
		values.put(TblColumns[5], getAbout.getDateTime());// مقدار تاریخ برای
															// مرتب سازی
		values.put(TblColumns[6], getAbout.getDate());// مقدار تاریخ
		values.put(TblColumns[7], getAbout.getDateEn());// مقدار تاریخ انگلیسی
		values.put(TblColumns[8], getAbout.getTime());// مقدار زمان

		// اجرای دستور
		long ResultUpdate = database.update("Tbl_About", values,
				TblColumns[2] + "=?", new String[] { getAbout.getPage() });
		// Returns the number of rows changed. It is 0 when no row has this Page, and no row is
		// created.
		return ResultUpdate;
	}


	// ########################################################## Select
	
	public About Select(String getPage)
	{

		// With no matching row this object is returned unfilled: null strings and DateTime 0.
		About newAbout = new About();

		// اجرا
		Cursor cursor = database.query(
				// انجدول مورد نظر
				"Tbl_About",
				// فیالدهای مورد نظر
				TblColumns,
				// شرط
				TblColumns[2] + "=?", 
				// اگر کاربلد بود
				new String[] { String.valueOf(getPage) },
				// groupBy:
				null,
				// havinBy:
				null, 
				//orderBy
				null);


		cursor.moveToFirst();

		// چسبیدن به کرسر
		while (!cursor.isAfterLast())
		{
			// Each pass overwrites the same object, so when several rows share a Page the last one
			// read wins.
			newAbout.setTextFa(cursor.getString(0));
			newAbout.setTextEn(cursor.getString(1));
			newAbout.setPage(cursor.getString(2));
			newAbout.setPicMain(cursor.getString(3));
			newAbout.setPics(cursor.getString(4));
			newAbout.setDateTime(cursor.getLong(5));
			newAbout.setDate(cursor.getString(6));
			newAbout.setDateEn(cursor.getString(7));
			newAbout.setTime(cursor.getString(8));
			cursor.moveToNext();
		}

		// بستن کرسر
		cursor.close();

		return newAbout;
	}


	




	// ########################################################## SelectMaxDateTime
	public Long SelectMaxDateTime()
	{
		// البسا نو مقدار میدهیم
		Long MaxDateTime = 0L;

		// ستون مورد نظر
		String[] selectColumns = new String[1];

		// ایجاد ستونهای مورد نظر ستون اول Max(DateTime)
		selectColumns[0] = "Max(" + TblColumns[5] + ")";

		// اجرا
		Cursor cursor = database.query(
				//انجدول مورد نظر
				"Tbl_About",
				//فیالدهای مورد نظر
				selectColumns,
				//شرط
				null,
				//اگر کاربلد بود
				null, 
				
				null, 
				null, 
				//orderBy
				null,
				//Limit
				null);

		// Max() is an aggregate and yields one row even on an empty table, so this check does not
		// detect emptiness. The value then comes from getLong reading NULL.
		cursor.moveToFirst();

		// اگر درون کرسر انتهای سطر ها نبودیم مقداد ستون اول را بخوان
		if (!cursor.isAfterLast())
		{
			// فیالد DateTime--- خواندن مقدار فیلد اول
			MaxDateTime = cursor.getLong(0);
		}

		// بستن کرسر
		cursor.close();

		return MaxDateTime;
	}

	
	
}
