/*
 * Maps Top entries to and from the Tbl_Top SQLite table, with insert, update and delete by Id and
 * a read of the newest unviewed entries. open() must be called first, since every method uses the
 * database field it assigns, and close() must be called afterwards. Select copies columns by their
 * position in TblColumns, so index 5 is DateTime and 9 is Viewed.
 */
package com.teltavio.katalog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TopDataSource {
	// Database fields
    private SQLiteDatabase database;		
    private DBSQLiteOpenHelper dbsqLiteOpenHelper;	   
    Context thisContext;
	    
	 /**
	  * Order matters here: Select reads each column by its index in this array.
	  */
	 private String[] TblColumns = {"Id", "DesFa", "DesEn", "Page", "PageId", "DateTime", "Date", "DateEn", 
	    								"Time", "Viewed"};
	    
	    public TopDataSource(Context context) {
	    	thisContext=context;
		   dbsqLiteOpenHelper = new DBSQLiteOpenHelper(context);
		  }

	    public void open() {
	    	database = dbsqLiteOpenHelper.getWritableDatabase();	    
	    }

	    public void close() {
	    	dbsqLiteOpenHelper.close();
	    	
	    }
	  
	    /**
	     * Stores the caller's Id along with the other fields and returns the new row id, or -1 if
	     * the insert fails.
	     */
	    public long Insert(Top getTop){
			 ContentValues values=new ContentValues();
			  	values.put("Id", getTop.getId());			 	
			 	values.put("DesFa", getTop.getDesFa());
			 	values.put("DesEn", getTop.getDesEn());
			  	values.put("Page", getTop.getPage());
			  	values.put("PageId", getTop.getPageId());			  	
			  	values.put("DateTime", getTop.getDateTime());
			  	values.put("Date", getTop.getDate());
			  	values.put("DateEn", getTop.getDateEn());
			  	values.put("Time", getTop.getTime());
			  	values.put("Viewed", getTop.getViewed());
			  	
			  			  				  	
			  	long ResultInsert = database.insert("Tbl_Top", null, values);
			  	return ResultInsert;
		 }
	    
	    /**
	     * Overwrites all ten columns of the row with this Id and returns the number of rows
	     * changed, 0 when none match.
	     */
	    public long Update(Top getTop){
			 ContentValues values=new ContentValues();
			  	values.put("Id", getTop.getId());			 	
			  	values.put("DesFa", getTop.getDesFa());
			  	values.put("DesEn", getTop.getDesEn());
			 	values.put("Page", getTop.getPage());
			 	values.put("PageId", getTop.getPageId());
			 	values.put("DateTime", getTop.getDateTime());
			 	values.put("Date", getTop.getDate());
			 	values.put("DateEn", getTop.getDateEn());
			 	values.put("Time", getTop.getTime());
			  	values.put("Viewed", getTop.getViewed());
			  			  				  	

				long ResultUpdate=database.update("Tbl_Top", values, "Id"+" = "+getTop.getId(), null);

			  	return ResultUpdate;				
		 }


	   /**
	    * Binds the Id as a query argument and returns the number of rows removed. Id must not be
	    * null, because unboxing it for Long.toString would throw.
	    */
	   public long Delete(Long Id){
	      long ResultDelete=database.delete("Tbl_Top", "Id" + " = ?", new String[]{Long.toString(Id)});
		    	 
		  return ResultDelete;
	   }
	   
	   // Newest 50 entries not yet viewed
	   public ArrayList<Top> Select(){
	    	ArrayList<Top> LisTop=new ArrayList<Top>();
	    	// The limit "0, 50" skips none and takes at most 50 rows; because rows are sorted by
	    	// DateTime descending before the limit applies, the 50 newest are kept.
	    	Cursor cursor=database.query("Tbl_Top", TblColumns, "Viewed"+"=0", null, null, null, "DateTime"+" Desc", "0, 50");	
  	    	cursor.moveToFirst();
  	    	while (!cursor.isAfterLast()) {
	   	    		Top newTop= new Top();
	   	    		newTop.setId(cursor.getLong(0));
	   	    		newTop.setDesFa(cursor.getString(1));
	   	    		newTop.setDesEn(cursor.getString(2));
	   	    		newTop.setPage(cursor.getString(3));
	   	    		newTop.setPageId(cursor.getString(4));
	   	    		newTop.setDateTime(cursor.getLong(5));
	   	    		newTop.setDate(cursor.getString(6));
	   	    		newTop.setDateEn(cursor.getString(7));
	   	    		newTop.setTime(cursor.getString(8));
	   	    		newTop.setViewed(cursor.getLong(9));

	   	    		LisTop.add(newTop);			  
	    		cursor.moveToNext();
	    	  }

	    	  cursor.close();
	    	 
	    	return LisTop;
	    }	
	    
}
