/*
 * Maps rows of the Tbl_ProductGroup SQLite table to ProductGroup objects and back, column by
 * column. The constructor only builds the open helper, and open() assigns the database handle that
 * every insert, update and select uses, so it must run first. Updates match rows by Id, and the
 * select methods read cursor columns in TblColumns order.
 */
package com.teltavio.katalog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ProductGroupDataSource 
{
	private SQLiteDatabase database;
	private DBSQLiteOpenHelper dbsqLiteOpenHelper;
	/**
	 * The select methods read cursor columns by position, so index 0 is Id, 8 is DateTime and 11
	 * is Time; adding or moving a name here shifts every getX(n) call below.
	 */
	private String[] TblColumns =  { "Id",
			"TitleFa",
			"TitleEn",
			"ParentId",
			"Group3",
			"Pic",
			"Picto",
			"Picto_DHL",
			"DateTime",
			"Date",
			"DateEn",
			"Time"};
	Context thisContext;
	
	public ProductGroupDataSource(Context context)
	{
		thisContext = context;
		dbsqLiteOpenHelper=new DBSQLiteOpenHelper(context); 
	}
	/**
	 * Must be called before any insert, update or select, since all of them use the handle stored
	 * here.
	 */
	public void open()
	{
		database = dbsqLiteOpenHelper.getWritableDatabase();
	}
	
	public void close()
	{dbsqLiteOpenHelper.close();}
	
	/**
	 * Copies all twelve fields, Id included, and returns the new row id from
	 * SQLiteDatabase.insert, or -1 when the insert fails.
	 */
	public long Insert(ProductGroup getProductGroup)
	{
		ContentValues values = new ContentValues();
		
		values.put("Id", getProductGroup.getId());
        values.put("TitleFa", getProductGroup.getTitleFa());
        values.put("TitleEn", getProductGroup.getTitleEn());
        values.put("ParentId", getProductGroup.getParentId());
        values.put("Group3", getProductGroup.getGroup3());
        values.put("Pic", getProductGroup.getPic());
        values.put("Picto", getProductGroup.getPicto());
        values.put("Picto_DHL", getProductGroup.getPictoDHL());
        values.put("DateTime", getProductGroup.getDateTime());
        values.put("Date", getProductGroup.getDate());
        values.put("DateEn", getProductGroup.getDateEn());
        values.put("Time", getProductGroup.getTime());
        
		long ResultInsert = database.insert("Tbl_ProductGroup", null, values);
		return ResultInsert;
	}
	
	/**
	 * Writes every column except Id to the row whose Id equals the object's Id; the result is the
	 * count of rows changed, so 0 means no row has that Id.
	 */
	public long Update(ProductGroup getProductGroup)
	{
		ContentValues values = new ContentValues();
		
        values.put("TitleFa", getProductGroup.getTitleFa());
        values.put("TitleEn", getProductGroup.getTitleEn());
        values.put("ParentId", getProductGroup.getParentId());
        values.put("Group3", getProductGroup.getGroup3());
        values.put("Pic", getProductGroup.getPic());
        values.put("Picto", getProductGroup.getPicto());
        values.put("Picto_DHL", getProductGroup.getPictoDHL());
        values.put("DateTime", getProductGroup.getDateTime());
        values.put("Date", getProductGroup.getDate());
        values.put("DateEn", getProductGroup.getDateEn());
        values.put("Time", getProductGroup.getTime());
        
		long ResultUpdate = database.update("Tbl_ProductGroup", values, "Id" + " = " + getProductGroup.getId(), null);
		return ResultUpdate;
	}
	
	/**
	 * Touches only the three picture columns, leaving titles, parent and timestamps unchanged.
	 */
	public long UpdatePics(long Id,String Pic,String Picto,String Picto_DHL)
	{
		ContentValues values = new ContentValues();
		
        values.put("Pic", Pic);
        values.put("Picto", Picto);
        values.put("Picto_DHL", Picto_DHL);
        
		long ResultUpdate = database.update("Tbl_ProductGroup", values, "Id" + " = " + Id, null);
		return ResultUpdate;
	}
	
	/**
	 * With no matching row the result is the untouched object from the no-arg constructor; with
	 * several matches each pass overwrites the same object and the last row read wins.
	 */
	public ProductGroup SelectSingle(long GroupId)
	{
		ProductGroup newProductGroup=new ProductGroup();
		Cursor cir =database.query(
					"Tbl_ProductGroup", 
					TblColumns, 
					("Id"+"=?"),
					new String[] { String.valueOf(GroupId) }, 
					null, null, null);
		
		for(cir.moveToFirst();!cir.isAfterLast();cir.moveToNext())
		{
			newProductGroup.setId(cir.getLong(0));
			newProductGroup.setTitleFa(cir.getString(1));
			newProductGroup.setTitleEn(cir.getString(2));
			newProductGroup.setParentId(cir.getLong(3));
			newProductGroup.setGroup3(cir.getLong(4));
			newProductGroup.setPic(cir.getString(5));
			newProductGroup.setPicto(cir.getString(6));
			newProductGroup.setPictoDHL(cir.getString(7));
			newProductGroup.setDateTime(cir.getLong(8));
			newProductGroup.setDate(cir.getString(9));
			newProductGroup.setDateEn(cir.getString(10));
			newProductGroup.setTime(cir.getString(11));
		}
		cir.close();
		return newProductGroup;
	}	
	
	public ArrayList<ProductGroup> Select()
	{
		ArrayList<ProductGroup> newProductGroup = new ArrayList<>();
		Cursor cir =database.query(
					"Tbl_ProductGroup", 
					TblColumns, 
					null,
					null, 
					null, null, "");
		
		for(cir.moveToFirst();!cir.isAfterLast();cir.moveToNext())
		{
			// A new object per row is needed, otherwise the list would hold one object carrying
			// the last row's values.
			ProductGroup objPG=new ProductGroup();
			objPG.setId(cir.getLong(0));
			objPG.setTitleFa(cir.getString(1));
			objPG.setTitleEn(cir.getString(2));
			objPG.setParentId(cir.getLong(3));
			objPG.setGroup3(cir.getLong(4));
			objPG.setPic(cir.getString(5));
			objPG.setPicto(cir.getString(6));
			objPG.setPictoDHL(cir.getString(7));
			objPG.setDateTime(cir.getLong(8));
			objPG.setDate(cir.getString(9));
			objPG.setDateEn(cir.getString(10));
			objPG.setTime(cir.getString(11));
			newProductGroup.add(objPG);
		}
		cir.close();
		return newProductGroup;
	}	
	
	/**
	 * Only rows whose ParentId equals the argument come back, for example 5 returns groups with
	 * ParentId 5 but not their own sub-groups.
	 */
	public ArrayList<ProductGroup> SelectByParent(Long ParentId)
	{
		ArrayList<ProductGroup> newProductGroup = new ArrayList<>();
		Cursor cir =database.query(
					"Tbl_ProductGroup", 
					TblColumns, 
					("ParentId"+"=?"),
					new String[] { String.valueOf(ParentId) }, 
					null, null, null);
		
		for(cir.moveToFirst();!cir.isAfterLast();cir.moveToNext())
		{
			ProductGroup objPG=new ProductGroup();
			objPG.setId(cir.getLong(0));
			objPG.setTitleFa(cir.getString(1));
			objPG.setTitleEn(cir.getString(2));
			objPG.setParentId(cir.getLong(3));
			objPG.setGroup3(cir.getLong(4));
			objPG.setPic(cir.getString(5));
			objPG.setPicto(cir.getString(6));
			objPG.setPictoDHL(cir.getString(7));
			objPG.setDateTime(cir.getLong(8));
			objPG.setDate(cir.getString(9));
			objPG.setDateEn(cir.getString(10));
			objPG.setTime(cir.getString(11));
			newProductGroup.add(objPG);
		}
		cir.close();
		return newProductGroup;
	}	
	
	/**
	 * MAX is an aggregate, so at most one row comes back; the isAfterLast check keeps the 0
	 * default when none is read, and stored values 100 and 250 give 250.
	 */
	public Long SelectMaxDateTime()
	{
		Long MaxDateTime= 0L;
		Cursor cir =database.query(
				"Tbl_ProductGroup", 
				new String[]{"Max(" + "DateTime" + ")"}, 
				null, null, null, null, null, null);
		cir.moveToFirst();
		if(!cir.isAfterLast())
		{MaxDateTime=cir.getLong(0);}
		cir.close();
		return MaxDateTime;
	}
}
