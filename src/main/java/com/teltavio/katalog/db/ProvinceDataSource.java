/*
 * Stores and reads Tbl_Province rows as Province objects through a database handle that open()
 * sets and every other method needs. Insert and Update write all three columns, with Update
 * matching on Id. SelectSingle fetches one province by Id, and Select returns the list filtered by
 * the app language held in Initialize.Language.
 */
package com.teltavio.katalog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.teltavio.katalog.tools.Initialize;

import java.util.ArrayList;

public class ProvinceDataSource 
{
	private SQLiteDatabase database;
	private DBSQLiteOpenHelper dbsqLiteOpenHelper;
    private String[] TblColumns =  
    	{
			"Id",
			"TitleFa",
			"TitleEn"
			};
	
	Context thisContext;
	
	public ProvinceDataSource(Context context)
	{
		thisContext = context;
		dbsqLiteOpenHelper=new DBSQLiteOpenHelper(context); 
	}
	
	public void open()
	{
		database = dbsqLiteOpenHelper.getWritableDatabase();
	}
	
	public void close()
	{dbsqLiteOpenHelper.close();}
	
	public long Insert(Province getProvince)
	{
		ContentValues values = new ContentValues();
		
		values.put("Id", getProvince.getId());
        values.put("TitleFa", getProvince.getTitleFa());
        values.put("TitleEn", getProvince.getTitleEn());
        
		long ResultInsert = database.insert("Tbl_Province", null, values);
		return ResultInsert;
	}
	
	/**
	 * Id is written back with the same value the where clause matches on, so the key is unchanged;
	 * the result is the number of rows updated.
	 */
	public long Update(Province getProvince)
	{
		ContentValues values = new ContentValues();
		
        values.put("Id", getProvince.getId());
        values.put("TitleFa", getProvince.getTitleFa());
        values.put("TitleEn", getProvince.getTitleEn());
        
		long ResultUpdate = database.update("Tbl_Province", values, "Id" + " = " + getProvince.getId(), null);
		return ResultUpdate;
	}
	
	/**
	 * With no match this returns a Province with Id 0 and null titles.
	 */
	public Province SelectSingle(long ProvinceId)
	{
		Province newProvince=new Province();
		Cursor cir =database.query(
					"Tbl_Province", 
					TblColumns, 
					("Id"+"=?"),
					new String[] { String.valueOf(ProvinceId) }, 
					null, null, null);
		
		for(cir.moveToFirst();!cir.isAfterLast();cir.moveToNext())
		{
			newProvince.setId(cir.getLong(0));
			newProvince.setTitleFa(cir.getString(1));
			newProvince.setTitleEn(cir.getString(2));
		}
		cir.close();
		return newProvince;
	}	
	
	public ArrayList<Province> Select()
	{
		ArrayList<Province> newProvince = new ArrayList<>();
		Cursor cir =database.query(
					"Tbl_Province", 
					TblColumns, 
					null,
					null, 
					null, null, "");
		
		// Initialize.Language must be non-null here; "fa" keeps every row, and a value other than
		// "fa" or "en" lets no row through, so the list comes back empty.
		for(cir.moveToFirst();!cir.isAfterLast();cir.moveToNext())
		{
			// English lists only provinces that have an English title
			if
			(
			Initialize.Language.equals("fa")|| 
			(Initialize.Language.equals("en")&& !TextUtils.isEmpty(cir.getString(2)))
			)
			{
				Province objProvince=new Province();
				objProvince.setId(cir.getLong(0));
				objProvince.setTitleFa(cir.getString(1));
				objProvince.setTitleEn(cir.getString(2));
				newProvince.add(objProvince);
			}
		}
		cir.close();
		return newProvince;
	}	
}
