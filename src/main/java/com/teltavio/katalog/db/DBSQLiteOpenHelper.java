/*
 * Defines the table and column names of the app's SQLite database and builds its schema. onCreate
 * creates all ten tables on a fresh install. onUpgrade runs when the stored version is below
 * DATABASE_VERSION, and it only rebuilds Tbl_Product when that table lacks either price
 * description column. The rebuild keeps existing product rows: it renames the table, creates the
 * new layout and copies the shared columns across. isColumnExisting serves onUpgrade by probing a
 * column with a query and treating any failure as absence, and data source classes such as
 * CountyDataSource build their queries from these constants.
 */
package com.teltavio.katalog.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the schema of the DBTeltavio database. Many Key_ constants share the same column name
 * across tables, so each only has meaning together with its Tbl_ constant.
 */
public class DBSQLiteOpenHelper extends SQLiteOpenHelper {

	/**
	 * Only this table and Tbl_Product declare Id as PRIMARY KEY, so a duplicate Id is rejected
	 * here, while the other tables with an Id column accept duplicates.
	 */
	public static final String Tbl_ProductGroup = "Tbl_ProductGroup";
	
	public static final String Key_Tbl_ProductGroup_Id="Id";
	public static final String Key_Tbl_ProductGroup_TitleFa="TitleFa";
	public static final String Key_Tbl_ProductGroup_TitleEn="TitleEn";
	public static final String Key_Tbl_ProductGroup_ParentId="ParentId";
	public static final String Key_Tbl_ProductGroup_Group3="Group3";
	public static final String Key_Tbl_ProductGroup_Pic="Pic";
	public static final String Key_Tbl_ProductGroup_Picto="Picto";
	public static final String Key_Tbl_ProductGroup_Picto_DHL="Picto_DHL";
	public static final String Key_Tbl_ProductGroup_DateTime="DateTime";
	public static final String Key_Tbl_ProductGroup_Date="Date";
	public static final String Key_Tbl_ProductGroup_DateEn="DateEn";
	public static final String Key_Tbl_ProductGroup_Time="Time";
	
	
	/**
	 * Tbl_Product is the only table onUpgrade changes; a column added here also needs the upgrade
	 * check and the copy list in onUpgrade updated, or existing installs keep the old layout.
	 */
	public static final String Tbl_Product="Tbl_Product";
	
	public static final String Key_Tbl_Product_Id="Id";
	public static final String Key_Tbl_Product_Code="Code";
	public static final String Key_Tbl_Product_TitleFa="TitleFa";
	public static final String Key_Tbl_Product_TitleEn="TitleEn";
	public static final String Key_Tbl_Product_TextFa="TextFa";
	public static final String Key_Tbl_Product_TextEn="TextEn";
	public static final String Key_Tbl_Product_GroupId1="GroupId1";
	public static final String Key_Tbl_Product_GroupId2="GroupId2";
	public static final String Key_Tbl_Product_GroupId3="GroupId3";
	public static final String Key_Tbl_Product_Layer1="Layer1";
	public static final String Key_Tbl_Product_Layer2="Layer2";
	public static final String Key_Tbl_Product_Layer3="Layer3";
	public static final String Key_Tbl_Product_Length="Length";
	public static final String Key_Tbl_Product_Depth="Depth";
	public static final String Key_Tbl_Product_Height="Height";
	public static final String Key_Tbl_Product_Diameter="Diameter";
	public static final String Key_Tbl_Product_Volume="Volume";
	public static final String Key_Tbl_Product_HumanNumber="HumanNumber";
	public static final String Key_Tbl_Product_MaxLoad="MaxLoad";
	public static final String Key_Tbl_Product_Sludge="Sludge";
	public static final String Key_Tbl_Product_Pics="Pics";
	public static final String Key_Tbl_Product_PriceFactory="PriceFactory";
	public static final String Key_Tbl_Product_PriceTehran="PriceTehran";
	public static final String Key_Tbl_Product_PriceDesFa="PriceDesFa";
	public static final String Key_Tbl_Product_PriceDesEn="PriceDesEn";
	public static final String Key_Tbl_Product_DateTime="DateTime";
	public static final String Key_Tbl_Product_Date="Date";
	public static final String Key_Tbl_Product_DateEn="DateEn";
	public static final String Key_Tbl_Product_Time="Time";
	
	
	/**
	 * Tbl_Contact and Tbl_About have no Id column at all.
	 */
	public static final String Tbl_Contact="Tbl_Contact";
	
	public static final String Key_Tbl_Contact_AddressFa="AddressFa";
	public static final String Key_Tbl_Contact_AddressEn="AddressEn";
	public static final String Key_Tbl_Contact_Tel="Tel";
	public static final String Key_Tbl_Contact_Fax="Fax";
	public static final String Key_Tbl_Contact_Mail="Mail";
	public static final String Key_Tbl_Contact_Map="Map";
	public static final String Key_Tbl_Contact_AddressTehranFa="AddressTehranFa";
	public static final String Key_Tbl_Contact_AddressTehranEn="AddressTehranEn";
	public static final String Key_Tbl_Contact_TelTehran="TelTehran";
	public static final String Key_Tbl_Contact_FaxTehran="FaxTehran";
	public static final String Key_Tbl_Contact_MailTehran="MailTehran";
	public static final String Key_Tbl_Contact_DateTime="DateTime";
	public static final String Key_Tbl_Contact_Date="Date";
	public static final String Key_Tbl_Contact_DateEn="DateEn";
	public static final String Key_Tbl_Contact_Time="Time";

	
	public static final String Tbl_About="Tbl_About";
	
	public static final String Key_Tbl_About_TextFa="TextFa";
	public static final String Key_Tbl_About_TextEn="TextEn";
	public static final String Key_Tbl_About_Page="Page";
	public static final String Key_Tbl_About_PicMain="PicMain";
	public static final String Key_Tbl_About_Pics="Pics";
	public static final String Key_Tbl_About_DateTime="DateTime";
	public static final String Key_Tbl_About_Date="Date";
	public static final String Key_Tbl_About_DateEn="DateEn";
	public static final String Key_Tbl_About_Time="Time";
	
	public static final String Tbl_Province="Tbl_Province";
	
	public static final String Key_Tbl_Province_Id="Id";
	public static final String Key_Tbl_Province_TitleFa="TitleFa";
	public static final String Key_Tbl_Province_TitleEn="TitleEn";
	
	/**
	 * Shares Id, TitleFa and TitleEn with Tbl_Province and adds ProvinceId, which CountyDataSource
	 * filters on to list the counties of one province.
	 */
	public static final String Tbl_County="Tbl_County";
	
	public static final String Key_Tbl_County_Id="Id";
	public static final String Key_Tbl_County_TitleFa="TitleFa";
	public static final String Key_Tbl_County_TitleEn="TitleEn";
	public static final String Key_Tbl_County_Province_Id="ProvinceId";
	
	
	/**
	 * ProvinceId and CountyId link a reseller to Province and County rows by value only; no
	 * foreign key is declared.
	 */
	public static final String Tbl_Reseller="Tbl_Reseller";
	
	public static final String Key_Tbl_Reseller_Id="Id";
	public static final String Key_Tbl_Reseller_TitleFa="TitleFa";
	public static final String Key_Tbl_Reseller_TitleEn="TitleEn";
	public static final String Key_Tbl_Reseller_ManagerFa="ManagerFa";
	public static final String Key_Tbl_Reseller_ManagerEn="ManagerEn";
	
	public static final String Key_Tbl_Reseller_Tel="Tel";
	public static final String Key_Tbl_Reseller_Fax="Fax";
	public static final String Key_Tbl_Reseller_Mobile="Mobile";
	
	public static final String Key_Tbl_Reseller_Site="Site";
	public static final String Key_Tbl_Reseller_Mail="Mail";
	
	public static final String Key_Tbl_Reseller_ProvinceId="ProvinceId";
	public static final String Key_Tbl_Reseller_CountyId="CountyId";
	
	public static final String Key_Tbl_Reseller_AddressFa="AddressFa";
	public static final String Key_Tbl_Reseller_AddressEn="AddressEn";
	public static final String Key_Tbl_Reseller_Geo="Geo";
	
	public static final String Key_Tbl_Reseller_DateTime="DateTime";
	public static final String Key_Tbl_Reseller_Date="Date";
	public static final String Key_Tbl_Reseller_DateEn="DateEn";
	public static final String Key_Tbl_Reseller_Time="Time";
	
	
	public static final String Tbl_Blog="Tbl_Blog";
	
	public static final String Key_Tbl_Blog_Id="Id";
	public static final String Key_Tbl_Blog_TitleFa="TitleFa";
	public static final String Key_Tbl_Blog_TitleEn="TitleEn";
	public static final String Key_Tbl_Blog_TextFa="TextFa";
	public static final String Key_Tbl_Blog_TextEn="TextEn";
	public static final String Key_Tbl_Blog_PicMain="PicMain";
	public static final String Key_Tbl_Blog_Pics="Pics";
	public static final String Key_Tbl_Blog_Files="Files";
	public static final String Key_Tbl_Blog_Groups="Groups";
	public static final String Key_Tbl_Blog_Tags="Tags";
	public static final String Key_Tbl_Blog_DateTime="DateTime";
	public static final String Key_Tbl_Blog_Date="Date";
	public static final String Key_Tbl_Blog_DateEn="DateEn";
	public static final String Key_Tbl_Blog_Time="Time";
	
	/**
	 * Holds only two Long columns and has no key.
	 */
	public static final String Tbl_StandardTranslate="Tbl_StandardTranslate";
	
	public static final String Key_Tbl_StandardTranslate_DateTimeStandard="DateTimeStandard";
	public static final String Key_Tbl_StandardTranslate_DateTimeTranslate="DateTimeTranslate";
	
	public static final String Tbl_Top="Tbl_Top";
	
	public static final String Key_Tbl_Top_Id="Id";
	public static final String Key_Tbl_Top_DesFa="DesFa";
	public static final String Key_Tbl_Top_DesEn="DesEn";
	public static final String Key_Tbl_Top_Page="Page";
	public static final String Key_Tbl_Top_PageId="PageId";
	public static final String Key_Tbl_Top_DateTime="DateTime";
	public static final String Key_Tbl_Top_Date="Date";
	public static final String Key_Tbl_Top_DateEn="DateEn";
	public static final String Key_Tbl_Top_Time="Time";
	public static final String Key_Tbl_Top_Viewed="Viewed";
	
	
	/**
	 * The database file name on the device; a different name makes SQLiteOpenHelper open a new,
	 * empty file and run onCreate, leaving the old file unused.
	 */
	private static final String DATABASE_NAME = "DBTeltavio";

	/**
	 * SQLiteOpenHelper compares this with the version stored in the file: a missing file runs
	 * onCreate, a lower stored version runs onUpgrade, and afterwards the stored version becomes
	 * this value, so existing installs reach onUpgrade only when it is raised.
	 */
	private static final int DATABASE_VERSION = 211;


	/**
	 * The null CursorFactory selects the default cursor; no database is opened until
	 * getWritableDatabase or getReadableDatabase is called, as CountyDataSource.open does.
	 */
	public DBSQLiteOpenHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}


	/**
	 * Runs only when the database file does not exist yet, inside a transaction opened by
	 * SQLiteOpenHelper, so a failing statement leaves no partial schema. Columns typed Long get
	 * NUMERIC affinity in SQLite because the type name contains no INT, and an Id declared Long
	 * PRIMARY KEY is a unique key but not an alias of the rowid.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {


		//ProductGroup

		String Create_Tbl_ProductGroup = "CREATE TABLE IF NOT EXISTS "+ Tbl_ProductGroup+ 
				"("+Key_Tbl_ProductGroup_Id+" Long PRIMARY KEY,"
				+Key_Tbl_ProductGroup_TitleFa+" TEXT,"
				+Key_Tbl_ProductGroup_TitleEn+" TEXT,"
				+Key_Tbl_ProductGroup_ParentId+" Long,"
				+Key_Tbl_ProductGroup_Group3+" Long,"
				+Key_Tbl_ProductGroup_Pic+" TEXT,"
				+Key_Tbl_ProductGroup_Picto+" TEXT,"
				+Key_Tbl_ProductGroup_Picto_DHL+" TEXT,"
				+Key_Tbl_ProductGroup_DateTime+" Long,"
				+Key_Tbl_ProductGroup_Date+" TEXT,"
				+Key_Tbl_ProductGroup_DateEn+" TEXT,"
				+Key_Tbl_ProductGroup_Time+" TEXT)";

		db.execSQL(Create_Tbl_ProductGroup);


		//Product

		String Create_Tbl_Product = "CREATE TABLE IF NOT EXISTS "+ Tbl_Product+ 
				"("+Key_Tbl_Product_Id+" Long PRIMARY KEY,"
				+Key_Tbl_Product_Code+" TEXT,"
				+Key_Tbl_Product_TitleFa+" TEXT,"
				+Key_Tbl_Product_TitleEn+" TEXT,"
				+Key_Tbl_Product_TextFa+" TEXT,"
				+Key_Tbl_Product_TextEn+" TEXT,"
				+Key_Tbl_Product_GroupId1+" Long,"
				+Key_Tbl_Product_GroupId2+" Long,"
				+Key_Tbl_Product_GroupId3+" Long,"
				+Key_Tbl_Product_Layer1+" Long,"
				+Key_Tbl_Product_Layer2+" Long,"
				+Key_Tbl_Product_Layer3+" Long,"
				+Key_Tbl_Product_Length+" TEXT,"
				+Key_Tbl_Product_Depth+" TEXT,"
				+Key_Tbl_Product_Height+" TEXT,"
				+Key_Tbl_Product_Diameter+" TEXT,"
				+Key_Tbl_Product_Volume+" TEXT,"
				+Key_Tbl_Product_HumanNumber+" TEXT,"
				+Key_Tbl_Product_MaxLoad+" TEXT,"
				+Key_Tbl_Product_Sludge+" TEXT,"
				+Key_Tbl_Product_Pics+" TEXT,"
				+Key_Tbl_Product_PriceFactory+" TEXT,"
				+Key_Tbl_Product_PriceTehran+" TEXT,"
				+Key_Tbl_Product_PriceDesFa+" TEXT,"
				+Key_Tbl_Product_PriceDesEn+" TEXT,"
				+Key_Tbl_Product_DateTime+" Long,"
				+Key_Tbl_Product_Date+" TEXT,"
				+Key_Tbl_Product_DateEn+" TEXT,"
				+Key_Tbl_Product_Time+" TEXT)";

		// Must match the layout built again in onUpgrade column for column, since onUpgrade
		// decides only from PriceDesFa and PriceDesEn whether to rebuild.
		db.execSQL(Create_Tbl_Product);


		//Contact

		String Create_Tbl_Contact = "CREATE TABLE IF NOT EXISTS "+ Tbl_Contact+ 
				"("+Key_Tbl_Contact_AddressFa+" TEXT,"
				+Key_Tbl_Contact_AddressEn+" TEXT,"
				+Key_Tbl_Contact_Tel+" TEXT,"
				+Key_Tbl_Contact_Fax+" TEXT,"
				+Key_Tbl_Contact_Mail+" TEXT,"
				+Key_Tbl_Contact_Map+" TEXT,"
				+Key_Tbl_Contact_AddressTehranFa+" TEXT,"
				+Key_Tbl_Contact_AddressTehranEn+" TEXT,"
				+Key_Tbl_Contact_TelTehran+" TEXT,"
				+Key_Tbl_Contact_FaxTehran+" TEXT,"
				+Key_Tbl_Contact_MailTehran+" TEXT,"
				+Key_Tbl_Contact_DateTime+" Long,"
				+Key_Tbl_Contact_Date+" TEXT,"
				+Key_Tbl_Contact_DateEn+" TEXT,"
				+Key_Tbl_Contact_Time+" TEXT)";

		db.execSQL(Create_Tbl_Contact);


		//About


		String Create_Tbl_About = "CREATE TABLE IF NOT EXISTS "+ Tbl_About+ 
				"("+Key_Tbl_About_TextFa+" TEXT,"
				+Key_Tbl_About_TextEn+" TEXT,"
				+Key_Tbl_About_Page+" TEXT,"
				+Key_Tbl_About_PicMain+" TEXT,"
				+Key_Tbl_About_Pics+" TEXT,"
				+Key_Tbl_About_DateTime+" Long,"
				+Key_Tbl_About_Date+" TEXT,"
				+Key_Tbl_About_DateEn+" TEXT,"
				+Key_Tbl_About_Time+" TEXT)";

		db.execSQL(Create_Tbl_About);


		//Province


		String Create_Tbl_Province = "CREATE TABLE IF NOT EXISTS "+ Tbl_Province+ 
				"("+Key_Tbl_Province_Id+" Long,"
				+Key_Tbl_Province_TitleFa+" TEXT,"
				+Key_Tbl_Province_TitleEn+" TEXT)";

		// Province and County Ids are plain columns, so CountyDataSource.Insert can store the same
		// Id twice.
		db.execSQL(Create_Tbl_Province);


		//County


		String Create_Tbl_County = "CREATE TABLE IF NOT EXISTS "+ Tbl_County+ 
				"("+Key_Tbl_County_Id+" Long,"
				+Key_Tbl_County_TitleFa+" TEXT,"
				+Key_Tbl_County_TitleEn+" TEXT,"
				+Key_Tbl_County_Province_Id+" Long)";

		db.execSQL(Create_Tbl_County);


		//Reseller


		String Create_Tbl_Reseller = "CREATE TABLE IF NOT EXISTS "+ Tbl_Reseller+ 
				"("+Key_Tbl_Reseller_Id+" Long,"
				+Key_Tbl_Reseller_TitleFa+" TEXT,"
				+Key_Tbl_Reseller_TitleEn+" TEXT,"
				+Key_Tbl_Reseller_ManagerFa+" TEXT,"
				+Key_Tbl_Reseller_ManagerEn+" TEXT,"
				+Key_Tbl_Reseller_Tel+" TEXT,"
				+Key_Tbl_Reseller_Fax+" TEXT,"
				+Key_Tbl_Reseller_Mobile+" TEXT,"
				+Key_Tbl_Reseller_Site+" TEXT,"
				+Key_Tbl_Reseller_Mail+" TEXT,"
				+Key_Tbl_Reseller_ProvinceId+" Long,"
				+Key_Tbl_Reseller_CountyId+" Long,"
				+Key_Tbl_Reseller_AddressFa+" TEXT,"
				+Key_Tbl_Reseller_AddressEn+" TEXT,"
				+Key_Tbl_Reseller_Geo+" TEXT,"
				+Key_Tbl_Reseller_DateTime+" Long,"
				+Key_Tbl_Reseller_Date+" TEXT,"
				+Key_Tbl_Reseller_DateEn+" TEXT,"
				+Key_Tbl_Reseller_Time+" TEXT)";

		db.execSQL(Create_Tbl_Reseller);


		//Blog

		String Create_Tbl_Blog = "CREATE TABLE IF NOT EXISTS "+ Tbl_Blog+ 
				"("+Key_Tbl_Blog_Id+" Long,"
				+Key_Tbl_Blog_TitleFa+" TEXT,"
				+Key_Tbl_Blog_TitleEn+" TEXT,"
				+Key_Tbl_Blog_TextFa+" TEXT,"
				+Key_Tbl_Blog_TextEn+" TEXT,"
				+Key_Tbl_Blog_PicMain+" TEXT,"
				+Key_Tbl_Blog_Pics+" TEXT,"
				+Key_Tbl_Blog_Files+" TEXT,"
				+Key_Tbl_Blog_Groups+" TEXT,"
				+Key_Tbl_Blog_Tags+" TEXT,"
				+Key_Tbl_Blog_DateTime+" Long,"
				+Key_Tbl_Blog_Date+" TEXT,"
				+Key_Tbl_Blog_DateEn+" TEXT,"
				+Key_Tbl_Blog_Time+" TEXT)";

		db.execSQL(Create_Tbl_Blog);


		//StandardTranslate

		String Create_Tbl_StandardTranslate = "CREATE TABLE IF NOT EXISTS "+ Tbl_StandardTranslate + 
				"("+Key_Tbl_StandardTranslate_DateTimeStandard+" Long,"
				+Key_Tbl_StandardTranslate_DateTimeTranslate +" Long)";

		db.execSQL(Create_Tbl_StandardTranslate);


		//Top
		
		String Create_Tbl_Top = "CREATE TABLE IF NOT EXISTS "+ Tbl_Top + 
				"("+Key_Tbl_Top_Id+" Long,"
				+Key_Tbl_Top_DesFa +" TEXT,"
				+Key_Tbl_Top_DesEn +" TEXT,"
				+Key_Tbl_Top_Page +" TEXT,"
				+Key_Tbl_Top_PageId+" TEXT,"
				+Key_Tbl_Top_DateTime+" Long,"
				+Key_Tbl_Top_Date+" TEXT,"
				+Key_Tbl_Top_DateEn+" TEXT,"
				+Key_Tbl_Top_Time+" TEXT,"
				+Key_Tbl_Top_Viewed +" Long)";

		// Tbl_Top is created last; a table added after it here would exist only on fresh installs
		// unless onUpgrade also creates it.
		db.execSQL(Create_Tbl_Top);

	}



	/**
	 * Ignores oldVersion and newVersion and inspects the current Tbl_Product layout instead, so
	 * every older version gets the same treatment; the other tables keep the schema they already
	 * have.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		boolean Flag_TblProductPriceDesFa=isColumnExisting(db, Tbl_Product, Key_Tbl_Product_PriceDesFa);
		boolean Flag_TblProductPriceDesEn=isColumnExisting(db, Tbl_Product, Key_Tbl_Product_PriceDesEn);

		// Both columns are checked before any change; a database with PriceDesFa but without
		// PriceDesEn gives true and false, the condition is true, and the rebuild still runs.
		if(!Flag_TblProductPriceDesFa || !Flag_TblProductPriceDesEn){

			// Renaming first frees the name, so the CREATE TABLE IF NOT EXISTS below really builds
			// the new layout instead of being skipped because Tbl_Product still exists.
			db.execSQL("ALTER TABLE " + Tbl_Product + " RENAME TO " + Tbl_Product + "_Old");

			//Product
			String Create_Tbl_Product = "CREATE TABLE IF NOT EXISTS "+ Tbl_Product+ 
					"("+Key_Tbl_Product_Id+" Long PRIMARY KEY,"
					+Key_Tbl_Product_Code+" TEXT,"
					+Key_Tbl_Product_TitleFa+" TEXT,"
					+Key_Tbl_Product_TitleEn+" TEXT,"
					+Key_Tbl_Product_TextFa+" TEXT,"
					+Key_Tbl_Product_TextEn+" TEXT,"
					+Key_Tbl_Product_GroupId1+" Long,"
					+Key_Tbl_Product_GroupId2+" Long,"
					+Key_Tbl_Product_GroupId3+" Long,"
					+Key_Tbl_Product_Layer1+" Long,"
					+Key_Tbl_Product_Layer2+" Long,"
					+Key_Tbl_Product_Layer3+" Long,"
					+Key_Tbl_Product_Length+" TEXT,"
					+Key_Tbl_Product_Depth+" TEXT,"
					+Key_Tbl_Product_Height+" TEXT,"
					+Key_Tbl_Product_Diameter+" TEXT,"
					+Key_Tbl_Product_Volume+" TEXT,"
					+Key_Tbl_Product_HumanNumber+" TEXT,"
					+Key_Tbl_Product_MaxLoad+" TEXT,"
					+Key_Tbl_Product_Sludge+" TEXT,"
					+Key_Tbl_Product_Pics+" TEXT,"
					+Key_Tbl_Product_PriceFactory+" TEXT,"
					+Key_Tbl_Product_PriceTehran+" TEXT,"
					+Key_Tbl_Product_PriceDesFa+" TEXT,"
					+Key_Tbl_Product_PriceDesEn+" TEXT,"
					+Key_Tbl_Product_DateTime+" Long,"
					+Key_Tbl_Product_Date+" TEXT,"
					+Key_Tbl_Product_DateEn+" TEXT,"
					+Key_Tbl_Product_Time+" TEXT)";

			db.execSQL(Create_Tbl_Product);

			// Copies the 27 columns both layouts share, named literally rather than through the
			// Key_ constants, and leaves PriceDesFa and PriceDesEn NULL in every copied row. The
			// old table must have every listed column, or this statement throws and the whole
			// upgrade transaction, rename included, is rolled back.
			db.execSQL("INSERT INTO "+Tbl_Product +

					" (Id,Code,TitleFa,TitleEn,TextFa,TextEn,GroupId1,GroupId2,GroupId3,Layer1,Layer2,Layer3,Length,Depth,Height,Diameter,Volume,HumanNumber," +
					"MaxLoad,Sludge,Pics,PriceFactory,PriceTehran"+
					",DateTime,Date,DateEn,Time)" +

					" SELECT Id,Code,TitleFa,TitleEn,TextFa,TextEn,GroupId1,GroupId2,GroupId3,Layer1,Layer2,Layer3,Length,Depth,Height,Diameter,Volume,HumanNumber,"+
					"MaxLoad,Sludge,Pics,PriceFactory,PriceTehran"+
					",DateTime,Date,DateEn,Time FROM " + Tbl_Product + "_Old");

			// Removes the source once its rows are copied; if it stayed, a later rebuild would
			// find the _Old name taken and its rename would fail.
			db.execSQL("DROP TABLE " + Tbl_Product + "_Old");
		}
	}


	/**
	 * Returns true only when selecting ColName from TblName can be prepared; a missing table gives
	 * false as well, as does any other exception, so false alone does not prove the table exists.
	 * Both names are joined straight into the SQL text, so they must be plain identifiers like the
	 * constants above.
	 */
	private boolean isColumnExisting(SQLiteDatabase db, String TblName, String ColName){


		boolean IsColumnExist=false;

		try{

			// SQLite rejects the statement while preparing it when the column or table is unknown,
			// and that exception is the signal. rawQuery, unlike execSQL, accepts a statement that
			// returns rows.
			db.rawQuery("SELECT "+ColName+ " from "+ TblName, null).close();

			// Reached only when rawQuery did not throw.
			IsColumnExist=true;

		}

		catch (Exception e) {


		}

		return IsColumnExist;

	}

}
