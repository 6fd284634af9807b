package com.teltavio.katalog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.teltavio.katalog.tools.Initialize;

import java.util.ArrayList;

/**
 * Reads and writes Tbl_Blog rows keyed by Id. open() must be called first, because database stays
 * null until then.
 */
public class BlogDataSource {
	
	public BlogDataSource(Context ThisContext) {
		thisContext = ThisContext;// create DatabaseOpenHelper
		dbsqLiteOpenHelper = new DBSQLiteOpenHelper(ThisContext);
	}

	private SQLiteDatabase database;// کانکشن دیتابیس

	/**
	 * These positions are the cursor indices read in every Select method; for example, index 10 is
	 * DateTime. Keep this array and the reads in step.
	 */
	private String[] TblColumns = { "Id", "TitleFa", "TitleEn", "TextFa", "TextEn", "PicMain", "Pics", "Files", "Groups", "Tags", "DateTime", "Date", "DateEn", "Time" };// اسامی فیلدهای جدول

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

	//########################################################## Insert
	public long Insert(Blog getBlog)
	{
		// ایجاد یک سطر
		ContentValues values = new ContentValues();

		// دادن مقادیر به سطر
		values.put(TblColumns[0], getBlog.getId());// مقدار شماره وبلاگ
		// Id is written from the object, so the stored row keeps the caller's id instead of one
		// chosen by SQLite.
		values.put(TblColumns[1], getBlog.getTitleFa());// مقدار عنوان
		values.put(TblColumns[2], getBlog.getTitleEn());// مقدار عنوان انگلیسی
		values.put(TblColumns[3], getBlog.getTextFa());// مقدار متن
		values.put(TblColumns[4], getBlog.getTextEn());// مقدار متن انگلیسی
		values.put(TblColumns[5], getBlog.getPicMain());// مقدار تصویر اصلی
		values.put(TblColumns[6], getBlog.getPics());// مقدار تصاویر
		values.put(TblColumns[7], getBlog.getFiles());// مقدار فایل ها
		values.put(TblColumns[8], getBlog.getGroups());// مقدار گروه ها
		values.put(TblColumns[9], getBlog.getTags());// مقدار برجسبها
		values.put(TblColumns[10], getBlog.getDateTime());// مقدار تاریخ برای مرتب سازی
		values.put(TblColumns[11], getBlog.getDate());// مقدار تاریخ
		values.put(TblColumns[12], getBlog.getDateEn());// مقدار تاریخ انگلیسی
		values.put(TblColumns[13], getBlog.getTime());// مقدار زمان
		

		// اجرای دستور
		long ResultInsert = database.insert("Tbl_Blog", null, values);
		return ResultInsert;
	}

	//########################################################## Update
	public long Update(Blog getBlog)
	{

		// انتخاب سطر
		ContentValues values = new ContentValues();

		// مقدار دهی به سطر
		values.put(TblColumns[1], getBlog.getTitleFa());// مقدار عنوان
		values.put(TblColumns[2], getBlog.getTitleEn());// مقدار عنوان انگلیسی
		values.put(TblColumns[3], getBlog.getTextFa());// مقدار متن
		values.put(TblColumns[4], getBlog.getTextEn());// مقدار متن انگلیسی
		values.put(TblColumns[5], getBlog.getPicMain());// مقدار تصویر اصلی
		values.put(TblColumns[6], getBlog.getPics());// مقدار تصاویر
		values.put(TblColumns[7], getBlog.getFiles());// مقدار فایل ها
		values.put(TblColumns[8], getBlog.getGroups());// مقدار گروه ها
		values.put(TblColumns[9], getBlog.getTags());// مقدار برجسبها
		values.put(TblColumns[10], getBlog.getDateTime());// مقدار تاریخ برای مرتب سازی
		values.put(TblColumns[11], getBlog.getDate());// مقدار تاریخ
		values.put(TblColumns[12], getBlog.getDateEn());// مقدار تاریخ انگلیسی
		values.put(TblColumns[13], getBlog.getTime());// مقدار زمان
		

		// اجرای دستور
		long ResultUpdate = database.update("Tbl_Blog", values, TblColumns[0] + " = " + getBlog.getId(), null);
		// The long id is concatenated as a number, e.g. "Id = 42". Id is not in values, so Update
		// never changes a row's key. Returns the rows changed, 0 when the id is absent.
		return ResultUpdate;
	}

	//########################################################## Delete
	public long Delete(long BlogId)
	{
		// اجرای دستور
		long ResultDelete = database.delete("Tbl_Blog", TblColumns[0] + " = " + BlogId, null);
		// Returns the number of rows deleted, 0 when no row has this id.
		return ResultDelete;
	}

	

	//########################################################## Select
	public ArrayList<Blog> Select()
	{
		// شی لیست
		ArrayList<Blog> LisBlog = new ArrayList<Blog>();

		// اجرا
		Cursor cursor = database.query(
				// انجدول مورد نظر
				"Tbl_Blog",
				// فیالدهای مورد نظر
				TblColumns,
				// شرط
				"",
				// اگر کاربلد بود
				null,
				// groupBy:
				null,
				// havinBy:
				null, 
				//orderBy
				"DateTime Desc, Id Desc",
				//Limit
				"");

		// Rows arrive newest DateTime first, with ties broken by larger Id. A row is kept when the
		// language is "fa", or when it is "en" and TitleEn is non-empty. Any other language yields
		// an empty list.
		cursor.moveToFirst();

		// چسبیدن به کرسر
		while (!cursor.isAfterLast())
		{
			//امکان بازنگزاری داده ودن و داده ها با زبان انتخاب شده همخوانی داشته باشد. و یا اینکه بازنگاری شده باشد
			if(Initialize.Language.equals("fa") || (Initialize.Language.equals("en") && !TextUtils.isEmpty(cursor.getString(2))))
			{
				//تعریف ظرف
				Blog newBlog = new Blog();
				// خواندن هر فیلد به صورت تایپ واقعی اش
				newBlog.setId(cursor.getLong(0));
				newBlog.setTitleFa(cursor.getString(1));
				newBlog.setTitleEn(cursor.getString(2));
				newBlog.setTextFa(cursor.getString(3));
				newBlog.setTextEn(cursor.getString(4));
				newBlog.setPicMain(cursor.getString(5));
				newBlog.setPics(cursor.getString(6));
				newBlog.setFiles(cursor.getString(7));
				newBlog.setGroups(cursor.getString(8));
				newBlog.setTags(cursor.getString(9));
				newBlog.setDateTime(cursor.getLong(10));
				newBlog.setDate(cursor.getString(11));
				newBlog.setDateEn(cursor.getString(12));
				newBlog.setTime(cursor.getString(13));

				// اضافه کردن شی وبلاگ به لیست
				LisBlog.add(newBlog);
			}


			cursor.moveToNext();
		}

		// بستن کرسر
		cursor.close();

		// The list may be empty but is never null.
		return LisBlog;
	}
	
	//########################################################## SelectSingle
	public Blog SelectSingle(long BlogId)
	{
		//تعریف ظرف
		Blog newBlog = new Blog();
			
		// اجرا
		Cursor cursor = database.query(
				// انجدول مورد نظر
				"Tbl_Blog",
				// فیالدهای مورد نظر
				TblColumns,
				// شرط
				TblColumns[0] + "=?", 
				// اگر کاربلد بود
				new String[] { String.valueOf(BlogId) },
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
				// خواندن هر فیلد به صورت تایپ واقعی اش
				newBlog.setId(cursor.getLong(0));
				newBlog.setTitleFa(cursor.getString(1));
				newBlog.setTitleEn(cursor.getString(2));
				newBlog.setTextFa(cursor.getString(3));
				newBlog.setTextEn(cursor.getString(4));
				newBlog.setPicMain(cursor.getString(5));
				newBlog.setPics(cursor.getString(6));
				newBlog.setFiles(cursor.getString(7));
				newBlog.setGroups(cursor.getString(8));
				newBlog.setTags(cursor.getString(9));
				newBlog.setDateTime(cursor.getLong(10));
				newBlog.setDate(cursor.getString(11));
				newBlog.setDateEn(cursor.getString(12));
				newBlog.setTime(cursor.getString(13));
			

			cursor.moveToNext();
		}

		// بستن کرسر
		cursor.close();

		// With no matching id this is the blank Blog (Id 0, null strings), never null, so callers
		// must test the id.
		return newBlog;
	}
	
	//########################################################## SelectDeletingRows
	public ArrayList<Blog> SelectDeletingRows (ArrayList<Blog> jsonBlogs)
	{
		// شی لیست
		ArrayList<Blog> newBlog = new ArrayList<Blog>();

		// Builds one "!=" test per received id, joined by " and ". For example, ids 3 and 7 give
		// "Id!=3 and Id!=7". The query therefore returns the local rows missing from the received
		// list.
		String BlogIdsWhere="";
		if(jsonBlogs!=null)
		{
			//شروع یک حلقه
			for(int i=0;i<jsonBlogs.size();i++)
			{
				//شرط نابرابری با شناسه هر وبلاگ دریافتی
				BlogIdsWhere = BlogIdsWhere + TblColumns[0] + "!=" +jsonBlogs.get(i).getId();
				//اضافه کردن یک AND بین آنها
				if(i<jsonBlogs.size()-1)
					BlogIdsWhere = BlogIdsWhere + " and ";
			}
	
			// An empty list leaves the where clause empty, so every stored row is returned. A null
			// list skips the query and returns null.
			Cursor cursor = database.query(
					// انجدول مورد نظر
					"Tbl_Blog",
					// فیالدهای مورد نظر
					TblColumns,
					// شرط
					BlogIdsWhere,
					// اگر کاربلد بود
					null,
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
				//تعریف ظرف
				Blog objBlog = new Blog();
				// خواندن هر فیلد به صورت تایپ واقعی اش
				objBlog.setId(cursor.getLong(0));
				objBlog.setTitleFa(cursor.getString(1));
				objBlog.setTitleEn(cursor.getString(2));
				objBlog.setTextFa(cursor.getString(3));
				objBlog.setTextEn(cursor.getString(4));
				objBlog.setPicMain(cursor.getString(5));
				objBlog.setPics(cursor.getString(6));
				objBlog.setFiles(cursor.getString(7));
				objBlog.setGroups(cursor.getString(8));
				objBlog.setTags(cursor.getString(9));
				objBlog.setDateTime(cursor.getLong(10));
				objBlog.setDate(cursor.getString(11));
				objBlog.setDateEn(cursor.getString(12));
				objBlog.setTime(cursor.getString(13));
	
				// اضافه کردن شی وبلاگ به لیست
				newBlog.add(objBlog);
	
	
				cursor.moveToNext();
			}
	
			// بستن کرسر
			cursor.close();
	
			return newBlog;
		}
		else
			return null;
	}
	
	

	//########################################################## SelectMaxDateTime
	public Long SelectMaxDateTime()
	{
		// البسا نو مقدار میدهیم
		Long MaxDateTime = 0L;

		// ستون مورد نظر
		String[] selectColumns = new String[1];

		// ایجاد ستونهای مورد نظر ستون اول Max(DateTime)
		selectColumns[0] = "Max(" + TblColumns[10] + ")";

		// اجرا
		Cursor cursor = database.query(
				//انجدول مورد نظر
				"Tbl_Blog",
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
