/*
 * Stores and reads the two stamps of a StandardTranslate in Tbl_StandardTranslate. As with the
 * other data sources, open() must run before any query, because every method uses the database
 * field it sets, and close() closes the helper afterwards. Update and Select work on the whole
 * table rather than on one keyed row, and DropTable empties it. The stored pair is therefore
 * whatever rows these calls leave behind.
 */
package com.teltavio.katalog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StandardTranslateDataSource {
	// Database fields
    private SQLiteDatabase database;		
    private DBSQLiteOpenHelper dbsqLiteOpenHelper;	   
    Context thisContext;
	    
	 private String[] TblColumns = {"DateTimeStandard", "DateTimeTranslate"};
	    
	   
	    public StandardTranslateDataSource(Context context) {
	    	thisContext=context;
		   dbsqLiteOpenHelper = new DBSQLiteOpenHelper(context);
		  }

	    public void open() {
	    	database = dbsqLiteOpenHelper.getWritableDatabase();	    
	    }

	    public void close() {
	    	dbsqLiteOpenHelper.close();
	    	
	    }
	  
	    public long Insert(StandardTranslate getStandardTranslate){
			 ContentValues values=new ContentValues();
			 	values.put("DateTimeStandard", getStandardTranslate.getDateTimeStandard());
			 	values.put("DateTimeTranslate", getStandardTranslate.getDateTimeTranslate());
			 				  				  	
			  	long ResultInsert = database.insert("Tbl_StandardTranslate", null, values);
			  	return ResultInsert;
		 }
	    /**
	     * Has no where clause, so both columns are overwritten in every row and the count returned
	     * is the number of rows in the table; on an empty table it writes nothing and returns 0.
	     */
	    public long Update(StandardTranslate getStandardTranslate){
			 ContentValues values=new ContentValues();
			 	values.put("DateTimeStandard", getStandardTranslate.getDateTimeStandard());	
			 	values.put("DateTimeTranslate", getStandardTranslate.getDateTimeTranslate());	
					
			 	long ResultUpdate=database.update("Tbl_StandardTranslate", values, null, null);
			  	return ResultUpdate;				
		 }

	    // Deletes all rows; the table itself is kept
	    public void DropTable(){	    
	    	database.delete("Tbl_StandardTranslate", null, null);
	    	
	    }
	    
	    /**
	     * Copies each row into the same object, so the last row read wins; an empty table gives an
	     * object whose two stamps are both 0.
	     */
	    public StandardTranslate Select(){
	    	StandardTranslate newStandardTranslate=new StandardTranslate();
	    	Cursor cursor=database.query("Tbl_StandardTranslate", TblColumns, null, null, null, null, null);
	    	cursor.moveToFirst();
	    	while (!cursor.isAfterLast()) {
	    		newStandardTranslate.setDateTimeStandard(cursor.getLong(0));
	    		
	    		newStandardTranslate.setDateTimeTranslate(cursor.getLong(1));
	    		
	    		
	    		cursor.moveToNext();
	    	  }

	    	  cursor.close();
	    	 
	    	return newStandardTranslate;
	    }
	    
	    
	    /**
	     * MAX over DateTimeStandard across all rows; the 0L start value is kept only when the
	     * cursor has no row.
	     */
	    public Long SelectStandardMaxDateTime()
	    {
	    	Long MaxDateTime =0L;
	    	
	    	String selectQuery = "Max(" + "DateTimeStandard" + ")" ;
	    	Cursor cursor=database.query("Tbl_StandardTranslate", new String[] {selectQuery}, null, null, null, null, null, null);
	    	cursor.moveToFirst();
	    	 if (!cursor.isAfterLast()) {
	    		 MaxDateTime=cursor.getLong(0);
	    	 }
	    	 
	    	 cursor.close();
	    	 return MaxDateTime;
	    }
	    
	    /**
	     * Same read for DateTimeTranslate. It runs as its own query, so the two maxima can come
	     * from different rows.
	     */
	    public Long SelectTranslateMaxDateTime()
	    {
	    	Long MaxDateTime=0L;
	    	
	    	String selectQuery = "Max(" + "DateTimeTranslate" + ")" ;
	    	Cursor cursor=database.query("Tbl_StandardTranslate", new String[] {selectQuery}, null, null, null, null, null, null);
	    	cursor.moveToFirst();
	    	 if (!cursor.isAfterLast()) {
	    		 MaxDateTime=cursor.getLong(0);
	    	 }
	    	 
	    	 cursor.close();
	    	 return MaxDateTime;
	    }
	    
}
