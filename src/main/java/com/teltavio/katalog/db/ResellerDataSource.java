/*
 * Maps resellers between Reseller objects and the Tbl_Reseller SQLite table. It covers insert,
 * update and delete, lookup by Id, a filter by province or county, a search for rows missing from
 * a given list, and the newest DateTime stamp. A caller builds the source with a Context, calls
 * open() to get a writable database, runs its queries, then calls close(). Every data method uses
 * the database field, which stays null until open() runs. All readers request TblColumns and copy
 * cursor columns by position, so index 0 is Id, 10 is ProvinceId, 15 is DateTime and 18 is Time.
 */
package com.teltavio.katalog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.teltavio.katalog.tools.Initialize;

import java.util.ArrayList;

public class ResellerDataSource {
	// Database fields
    private SQLiteDatabase database;		
    /**
     * Helper that open() gets the database from; close() closes the helper, which closes the
     * database it handed out.
     */
    private DBSQLiteOpenHelper dbsqLiteOpenHelper;	   
    Context thisContext;
	    
	 /**
	  * Column order that every row query here requests; the getLong and getString indexes in the
	  * readers depend on it, so adding or moving a column means renumbering every read.
	  */
	 private String[] TblColumns = {"Id", "TitleFa", "TitleEn",  "ManagerFa", "ManagerEn",   		
	    "Tel", "Fax", "Mobile", "Site", "Mail", "ProvinceId", 
	    "CountyId", "AddressFa", "AddressEn", "Geo", "DateTime", "Date", "DateEn",
	    "Time"};
	    
	    public ResellerDataSource(Context context) {
	    	thisContext=context;
		   dbsqLiteOpenHelper = new DBSQLiteOpenHelper(context);
		  }

	    /**
	     * getWritableDatabase lets the helper create or upgrade the database on first use, so this
	     * call can do schema work before returning.
	     */
	    public void open() {
	    	database = dbsqLiteOpenHelper.getWritableDatabase();	    
	    }

	    public void close() {
	    	dbsqLiteOpenHelper.close();
	    	
	    }
	  
	    /**
	     * Writes every field, including the caller's Id, as one new row; SQLiteDatabase.insert
	     * returns the new row id, or -1 when the insert fails.
	     */
	    public long Insert(Reseller getReseller){
			 ContentValues values=new ContentValues();
			  	values.put("Id", getReseller.getId());			 	
			 	values.put("TitleFa", getReseller.getTitleFa());
			 	values.put("TitleEn", getReseller.getTitleEn());
			  	values.put("ManagerFa", getReseller.getManagerFa());
			  	values.put("ManagerEn", getReseller.getManagerEn());
			  	values.put("Tel", getReseller.getTel());
			  	values.put("Fax", getReseller.getFax());
			  	values.put("Mobile", getReseller.getMobile());
			  	values.put("Site", getReseller.getSite());
			  	values.put("Mail", getReseller.getMail());
			  	values.put("ProvinceId", getReseller.getProvinceId());
			  	values.put("CountyId", getReseller.getCountyId());
			  	values.put("AddressFa", getReseller.getAddressFa());
			  	values.put("AddressEn", getReseller.getAddressEn());
			  	values.put("Geo", getReseller.getGeo());
			  	values.put("DateTime", getReseller.getDateTime());
			  	values.put("Date", getReseller.getDate());
			  	values.put("DateEn", getReseller.getDateEn());
			  	values.put("Time", getReseller.getTime());
			  				  	
			  	long ResultInsert = database.insert("Tbl_Reseller", null, values);
			  	return ResultInsert;
		 }
	    
	    /**
	     * Rewrites all 19 columns of the row whose Id equals the reseller's Id and returns how
	     * many rows changed, so 0 means no row had that Id and nothing was added.
	     */
	    public long Update(Reseller getReseller){
			 ContentValues values=new ContentValues();
			  	values.put("Id", getReseller.getId());			 	
			  	values.put("TitleFa", getReseller.getTitleFa());
			  	values.put("TitleEn", getReseller.getTitleEn());
			 	values.put("ManagerFa", getReseller.getManagerFa());
			 	values.put("ManagerEn", getReseller.getManagerEn());
			 	values.put("Tel", getReseller.getTel());
			 	values.put("Fax", getReseller.getFax());
			 	values.put("Mobile", getReseller.getMobile());
			 	values.put("Site", getReseller.getSite());
			 	values.put("Mail", getReseller.getMail());
			 	values.put("ProvinceId", getReseller.getProvinceId());
			 	values.put("CountyId", getReseller.getCountyId());
			 	values.put("AddressFa", getReseller.getAddressFa());
			 	values.put("AddressEn", getReseller.getAddressEn());
			 	values.put("Geo", getReseller.getGeo());
			 	values.put("DateTime", getReseller.getDateTime());
			 	values.put("Date", getReseller.getDate());
			 	values.put("DateEn", getReseller.getDateEn());
			 	values.put("Time", getReseller.getTime());
			 				  	

				// The Id is a long, so the filter built here is plain digits, for example "Id =
				// 12".
				long ResultUpdate=database.update("Tbl_Reseller", values, "Id"+" = "+getReseller.getId(), null);

			  	return ResultUpdate;				
		 }
	    
	    /**
	     * Returns the number of rows removed, 0 when no row has this Id.
	     */
	    public long Delete(long ResellerId){
	    	 long ResultDelete=database.delete("Tbl_Reseller", "Id"+" = "+ResellerId , null);
	    	 
	    	 return ResultDelete;
		 }				

	    /**
	     * Returns a new Reseller filled from the row with this Id. When no row matches, the loop
	     * never runs and the object keeps its default field values; when several match, the last
	     * row read wins.
	     */
	    public Reseller SelectSingle(long ResellerId){
	    	Reseller newReseller=new Reseller();
	    	 String selection ="Id" + "=?";
	    	 String value=String.valueOf(ResellerId);
	    	// The Id goes in as a bound argument for the "Id=?" placeholder rather than being
	    	// joined into the filter text.
	    	Cursor cursor=database.query("Tbl_Reseller", TblColumns, selection, new String[]{value}, null, null, null);
	    	cursor.moveToFirst();
	    	while (!cursor.isAfterLast()) {
	    		
	    		newReseller.setId(cursor.getLong(0));
	    		newReseller.setTitleFa(cursor.getString(1));
	    		newReseller.setTitleEn(cursor.getString(2));
	    		newReseller.setManagerFa(cursor.getString(3));
	    		newReseller.setManagerEn(cursor.getString(4));
	    		newReseller.setTel(cursor.getString(5));
	    		newReseller.setFax(cursor.getString(6));
	    		newReseller.setMobile(cursor.getString(7));
	    		newReseller.setSite(cursor.getString(8));
	    		newReseller.setMail(cursor.getString(9));
	    		newReseller.setProvinceId(cursor.getLong(10));
	    		newReseller.setCountyId(cursor.getLong(11));
	    		newReseller.setAddressFa(cursor.getString(12));
	    		newReseller.setAddressEn(cursor.getString(13));
	    		newReseller.setGeo(cursor.getString(14));
	    		newReseller.setDateTime(cursor.getLong(15));
	    		newReseller.setDate(cursor.getString(16));
	    		newReseller.setDateEn(cursor.getString(17));
	    		newReseller.setTime(cursor.getString(18));
	    		cursor.moveToNext();
	    	  }

	    	  cursor.close();
	    	 
	    	return newReseller;
	    }
	    
	    // Rows whose Id is not in the given list
	    public ArrayList<Reseller> SelectDeletingRows(ArrayList<Reseller> jsonResellers){
	    	// The result list is built and returned only when a list is given; a null argument
	    	// returns null, not an empty list.
	    	ArrayList<Reseller> newReseller=new ArrayList<Reseller>();    	
	    	String ResellerIdsWhere="";
	    	if(jsonResellers!=null)
	    	{
		    	// Joins one "Id!=x" test per entry with " and ", so ids 3 and 7 give "Id!=3 and
		    	// Id!=7" and only rows matching neither are read.
		    	for(int i=0;i<jsonResellers.size();i++)
		    	{
		    		ResellerIdsWhere=ResellerIdsWhere+"Id"+"!="+jsonResellers.get(i).getId();
		    		if(i<jsonResellers.size()-1)
		    			ResellerIdsWhere=ResellerIdsWhere+" and ";
		    	}
	    	
	    	// With an empty list the filter stays empty, so no WHERE clause is added and every row
	    	// comes back.
	    	Cursor cursor=database.query("Tbl_Reseller", TblColumns, ResellerIdsWhere, null, null, null, null);
	    	cursor.moveToFirst();	    	
	    	while (!cursor.isAfterLast()) {
	    		Reseller objReseller= new Reseller();
	    		 objReseller.setId(cursor.getLong(0));
	    		 objReseller.setTitleFa(cursor.getString(1));
	    		 objReseller.setTitleEn(cursor.getString(2));
	    		 objReseller.setManagerFa(cursor.getString(3));
	    		 objReseller.setManagerEn(cursor.getString(4));
	    		 objReseller.setTel(cursor.getString(5));
	    		 objReseller.setFax(cursor.getString(6));
	    		 objReseller.setMobile(cursor.getString(7));
	    		 objReseller.setSite(cursor.getString(8));
	    		 objReseller.setMail(cursor.getString(9));
	    		 objReseller.setProvinceId(cursor.getLong(10));
	    		 objReseller.setCountyId(cursor.getLong(11));
	    		 objReseller.setAddressFa(cursor.getString(12));
	    		 objReseller.setAddressEn(cursor.getString(13));
	    		 objReseller.setGeo(cursor.getString(14));
	    		 objReseller.setDateTime(cursor.getLong(15));
	    		 objReseller.setDate(cursor.getString(16));
	    		 objReseller.setDateEn(cursor.getString(17));
	    		 objReseller.setTime(cursor.getString(18));
		    		newReseller.add(objReseller);
	    		cursor.moveToNext();
	    	  }

	    	  cursor.close();
	    	return newReseller;
	    	}
	    	else
	    		return null;
	    }
	    
	    /**
	     * Picks the filter by which ids are positive. With both positive only CountyId is matched,
	     * with only ProvinceId positive the province is matched, and otherwise every row is read;
	     * ProvinceId 5 with CountyId 0 reads the rows of province 5.
	     */
	    public ArrayList<Reseller> Select(long ProvinceId , long CountyId){
	    	ArrayList<Reseller> newReseller=new ArrayList<Reseller>();
	    	Cursor cursor;
	    	if(ProvinceId>0 && CountyId>0)
	    	  cursor=database.query("Tbl_Reseller", TblColumns, "CountyId"+"=?", new String[]{String.valueOf(CountyId)}, null, null, null);
	    	else if(ProvinceId>0)
	    	 cursor=database.query("Tbl_Reseller", TblColumns, "ProvinceId"+"=?", new String[]{String.valueOf(ProvinceId)}, null, null, null);
	  	     else 
	  	    	cursor=database.query("Tbl_Reseller", TblColumns, null, null, null, null, "");
  	    	cursor.moveToFirst();
	    	while (!cursor.isAfterLast()) {
	    		 // In English only rows with an English title and manager are listed
	    		 if(Initialize.Language.equals("fa") || (Initialize.Language.equals("en") && !TextUtils.isEmpty(cursor.getString(2)) && !TextUtils.isEmpty(cursor.getString(4))))  {
	   	    		Reseller objReseller= new Reseller();
		   	    		 objReseller.setId(cursor.getLong(0));
	   	    		 objReseller.setTitleFa(cursor.getString(1));
		    		 objReseller.setTitleEn(cursor.getString(2));
		    		 objReseller.setManagerFa(cursor.getString(3));
		    		 objReseller.setManagerEn(cursor.getString(4));
		    		 objReseller.setTel(cursor.getString(5));
		    		 objReseller.setFax(cursor.getString(6));
		    		 objReseller.setMobile(cursor.getString(7));
		    		 objReseller.setSite(cursor.getString(8));
		    		 objReseller.setMail(cursor.getString(9));
		    		 objReseller.setProvinceId(cursor.getLong(10));
		    		 objReseller.setCountyId(cursor.getLong(11));
		    		 objReseller.setAddressFa(cursor.getString(12));
		    		 objReseller.setAddressEn(cursor.getString(13));
		    		 objReseller.setGeo(cursor.getString(14));
		    		 objReseller.setDateTime(cursor.getLong(15));
		    		 objReseller.setDate(cursor.getString(16));
		    		 objReseller.setDateEn(cursor.getString(17));
		    		 objReseller.setTime(cursor.getString(18));
			    		newReseller.add(objReseller);
	   	    		 
			    }			    
	    		cursor.moveToNext();
	    	  }
	    	  cursor.close();
	    	 
	    	return newReseller;
	    }

	    /**
	     * Reads MAX(DateTime) over the whole table, the newest stored stamp; the 0L start value is
	     * kept only when the cursor has no row.
	     */
	    public Long SelectMaxDateTime()
	    {
	    	Long MaxDateTime=0L;
	    	
	    	String selectQuery = "Max(" + "DateTime" + ")" ;
	    	Cursor cursor=database.query("Tbl_Reseller", new String[] {selectQuery}, null, null, null, null, null, null);
	    	cursor.moveToFirst();
	    	 if (!cursor.isAfterLast()) {
	    		 MaxDateTime=cursor.getLong(0);
	    	 }
	    	 
	    	 cursor.close();
	    	 return MaxDateTime;
	    }
	    
	  
}
