package com.teltavio.katalog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Treats Tbl_Contact as a one-record table: Update has no where clause and Select keeps the last
 * row read. open() must run first, because database stays null until then.
 */
public class ContactDataSource
{
	public ContactDataSource(Context ThisContext)
	{
		thisContext = ThisContext;// create DatabaseOpenHelper
		dbsqLiteOpenHelper = new DBSQLiteOpenHelper(ThisContext);
	}

	private SQLiteDatabase database;// کانکشن دیتابیس

	/**
	 * Insert, Update and Select share these indices. DateTime is index 11, which SelectMaxDateTime
	 * reads.
	 */
	private String[] TblColumns = { "AddressFa", "AddressEn", "Tel", "Fax", "Mail", "Map", "AddressTehranFa",
									"AddressTehranEn","TelTehran","FaxTehran","MailTehran",
									"DateTime", "Date", "DateEn", "Time" };// اسامی فیلدهای جدول

	private DBSQLiteOpenHelper dbsqLiteOpenHelper;// کلاس اجرای دستورات توسط

	Context thisContext;// کانتکست برای استفاده در کلاس

	public void open()
	{
		database = dbsqLiteOpenHelper.getWritableDatabase();
	}

	public void close()
	{
		dbsqLiteOpenHelper.close();
	}

	// ########################################################## Insert
	public long Insert(Contact getContact)
	{
		// ایجاد یک سطر
		ContentValues values = new ContentValues();

		// دادن مقادیر به سطر

		values.put(TblColumns[0], getContact.getAddressFa());// مقدار آدرس ها
		values.put(TblColumns[1], getContact.getAddressEn());// مقدار آدرس ها انگلیسی

		values.put(TblColumns[2], getContact.getTel());// مقدار تلفن
		values.put(TblColumns[3], getContact.getFax());// مقدار فکس
		values.put(TblColumns[4], getContact.getMail());// مقدار ایمیل
		values.put(TblColumns[5], getContact.getMap());// مقدار نقشه
		
		values.put(TblColumns[6], getContact.getAddressTehranFa());// مقدار آدرس تهران ها
		values.put(TblColumns[7], getContact.getAddressTehranEn());// مقدار آدرس تهران ها انگلیسی

		values.put(TblColumns[8], getContact.getTelTehran());// مقدار تلفن
		values.put(TblColumns[9], getContact.getFaxTehran());// مقدار فکس
		values.put(TblColumns[10], getContact.getMailTehran());// مقدار ایمیل
		
		values.put(TblColumns[11], getContact.getDateTime());// مقدار تاریخ
		values.put(TblColumns[12], getContact.getDate());// مقدار تاریخ
		values.put(TblColumns[13], getContact.getDateEn());// مقدار تاریخ انگلیسی
		values.put(TblColumns[14], getContact.getTime());// مقدار زمان

		// اجرای دستور
		long ResultInsert = database.insert("Tbl_Contact", null, values);
		// Insert does not remove existing rows; only DropTable empties the table. Returns the new
		// row id, or -1 on failure.
		return ResultInsert;
	}

	// ########################################################## Update
	public long Update(Contact getContact)
	{

		// انتخاب سطر
		ContentValues values = new ContentValues();

		// مقدار دهی به سطر
		values.put(TblColumns[0], getContact.getAddressFa());// مقدار آدرس ها
		values.put(TblColumns[1], getContact.getAddressEn());// مقدار آدرس ها انگلیسی

		values.put(TblColumns[2], getContact.getTel());// مقدار تلفن
		values.put(TblColumns[3], getContact.getFax());// مقدار فکس
		values.put(TblColumns[4], getContact.getMail());// مقدار ایمیل
		values.put(TblColumns[5], getContact.getMap());// مقدار نقشه
		
		values.put(TblColumns[6], getContact.getAddressTehranFa());// مقدار آدرس تهران ها
		values.put(TblColumns[7], getContact.getAddressTehranEn());// مقدار آدرس تهران ها انگلیسی

		values.put(TblColumns[8], getContact.getTelTehran());// مقدار تلفن
		values.put(TblColumns[9], getContact.getFaxTehran());// مقدار فکس
		values.put(TblColumns[10], getContact.getMailTehran());// مقدار ایمیل
		
		values.put(TblColumns[11], getContact.getDateTime());// مقدار تاریخ
		values.put(TblColumns[12], getContact.getDate());// مقدار تاریخ
		values.put(TblColumns[13], getContact.getDateEn());// مقدار تاریخ انگلیسی
		values.put(TblColumns[14], getContact.getTime());// مقدار زمان

		// اجرای دستور
		long ResultUpdate = database.update("Tbl_Contact", values, "", null);
		// An empty where clause matches every row, so all rows receive the same values. On an
		// empty table nothing is written and 0 is returned.
		return ResultUpdate;
	}

	// ########################################################## DropTable
	public void DropTable()
	{
		// حذف تمامی سطر های جدول
		database.delete("Tbl_Contact",null, null);
	}

	// ########################################################## Select
	public Contact Select()
	{

		// With no row this object is returned unfilled: null strings and DateTime 0.
		Contact newContact = new Contact();

		// اجرا
		Cursor cursor = database.query(
				// انجدول مورد نظر
				"Tbl_Contact",
				// فیالدهای مورد نظر
				TblColumns,
				// شرط
				null,
				//اگر کاربلد بود
				null,
				// groupBy:
				null,
				// havinBy:
				null, 
				//orderBy
				"");


		cursor.moveToFirst();

		// چسبیدن به کرسر
		while (!cursor.isAfterLast())
		{
			// Each pass overwrites the same object, so with several rows the last one read wins.
			// orderBy is empty, so which row that is is not fixed.
			newContact.setAddressFa(cursor.getString(0));
			newContact.setAddressEn(cursor.getString(1));
			newContact.setTel(cursor.getString(2));
			newContact.setFax(cursor.getString(3));
			newContact.setMail(cursor.getString(4));
			newContact.setMap(cursor.getString(5));
			newContact.setAddressTehranFa(cursor.getString(6));
			newContact.setAddressTehranEn(cursor.getString(7));
			newContact.setTelTehran(cursor.getString(8));
			newContact.setFaxTehran(cursor.getString(9));
			newContact.setMailTehran(cursor.getString(10));
			newContact.setDateTime(cursor.getLong(11));
			newContact.setDate(cursor.getString(12));
			newContact.setDateEn(cursor.getString(13));
			newContact.setTime(cursor.getString(14));


			cursor.moveToNext();
		}

		// بستن کرسر
		cursor.close();

		return newContact;
	}

	// ########################################################## SelectMaxDateTime
	public Long SelectMaxDateTime()
	{
		// البسا نو مقدار میدهیم
		Long MaxDateTime = 0L;

		// ستون مورد نظر
		String[] selectColumns = new String[1];

		// ایجاد ستونهای مورد نظر ستون اول Max(DateTime)
		selectColumns[0] = "Max(" + TblColumns[11] + ")";

		// اجرا
		Cursor cursor = database.query(
				// انجدول مورد نظر
				"Tbl_Contact",
				// فیالدهای مورد نظر
				selectColumns,
				// شرط
				null,
				// اگر کاربلد بود
				null,
				null, null,
				// orderBy
				null,
				// Limit
				null);

		// Max() always yields one row, even for an empty table, so this check does not catch
		// emptiness. The result then comes from getLong reading NULL.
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
