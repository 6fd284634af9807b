/*
 * Reads and writes Product rows in the Tbl_Product SQLite table through a DBSQLiteOpenHelper. A
 * caller must call open first, which stores the writable database in a field, then the insert,
 * update, delete or select methods, and finally close. Every method maps between Product and the
 * table with the same column list, TblColumns, and reads cursor columns by their position in that
 * list, so that order is shared state they all depend on. Besides single-row lookups, it selects
 * rows by group, rows whose ids are absent from a given list, and the largest DateTime value.
 */
package com.teltavio.katalog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.teltavio.katalog.tools.Initialize;

import java.util.ArrayList;

public class ProductDataSource {

    Context thisContext;
    /**
     * Null until open runs. Every query method dereferences it, so calling one before open throws
     * NullPointerException.
     */
    private SQLiteDatabase database;
    /**
     * Created once in the constructor, and open and close both act on this same helper.
     */
    private DBSQLiteOpenHelper dbsqLiteOpenHelper;

    // Table Columns
    private String[] TblColumns = new String[]{
            "Id"
            , "Code"
            , "TitleFa"
            , "TitleEn"
            , "TextFa"
            , "TextEn"
            , "GroupId1"
            , "GroupId2"
            , "GroupId3"
            , "Layer1"
            , "Layer2"
            , "Layer3"
            , "Length"
            , "Depth"
            , "Height"
            , "Diameter"
            , "Volume"
            , "HumanNumber"
            , "MaxLoad"
            , "Sludge"
            , "Pics"
            , "PriceFactory"
            , "PriceTehran"
            , "PriceDesFa"
            , "PriceDesEn"
            , "DateTime"
            , "Date"
            , "DateEn"
            , "Time"};

    /**
     * Creating the data source does not open the database; that waits for open.
     */
    public ProductDataSource(Context context) {
        thisContext = context;
        dbsqLiteOpenHelper = new DBSQLiteOpenHelper(context);
    }

    /**
     * getWritableDatabase may create or upgrade the database through the helper on its first call.
     * The first open can therefore be slow, and it throws if the database cannot be opened for
     * writing.
     */
    public void open() {
        database = dbsqLiteOpenHelper.getWritableDatabase();
    }
    /**
     * Closing the helper closes the database it opened, but the database field still refers to it,
     * so open must run again before any further query.
     */
    public void close() {
        dbsqLiteOpenHelper.close();
    }


    // Insert
    public long Insert(Product getProduct) {
        // Index i of TblColumns is paired with the i-th Product field. Adding or reordering a
        // column means changing the array and every index here and in the readers together.
        ContentValues values = new ContentValues();
        values.put(TblColumns[0], getProduct.getId());
        values.put(TblColumns[1], getProduct.getCode());
        values.put(TblColumns[2], getProduct.getTitleFa());
        values.put(TblColumns[3], getProduct.getTitleEn());
        values.put(TblColumns[4], getProduct.getTextFa());
        values.put(TblColumns[5], getProduct.getTextEn());
        values.put(TblColumns[6], getProduct.getGroupId1());
        values.put(TblColumns[7], getProduct.getGroupId2());
        values.put(TblColumns[8], getProduct.getGroupId3());
        values.put(TblColumns[9], getProduct.getLayer1());
        values.put(TblColumns[10], getProduct.getLayer2());
        values.put(TblColumns[11], getProduct.getLayer3());
        values.put(TblColumns[12], getProduct.getLength());
        values.put(TblColumns[13], getProduct.getDepth());
        values.put(TblColumns[14], getProduct.getHeight());
        values.put(TblColumns[15], getProduct.getDiameter());
        values.put(TblColumns[16], getProduct.getVolume());
        values.put(TblColumns[17], getProduct.getHumanNumber());
        values.put(TblColumns[18], getProduct.getMaxLoad());
        values.put(TblColumns[19], getProduct.getSludge());
        values.put(TblColumns[20], getProduct.getPics());
        values.put(TblColumns[21], getProduct.getPriceFactory());
        values.put(TblColumns[22], getProduct.getPriceTehran());
        values.put(TblColumns[23], getProduct.getPriceDesFa());
        values.put(TblColumns[24], getProduct.getPriceDesEn());
        values.put(TblColumns[25], getProduct.getDateTime());
        values.put(TblColumns[26], getProduct.getDate());
        values.put(TblColumns[27], getProduct.getDateEn());
        values.put(TblColumns[28], getProduct.getTime());
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails. The Id from the
        // Product is written explicitly, so the table does not choose it.
        long ResultInsert = database.insert("Tbl_Product", null, values);
        return ResultInsert;
    }


    // Update
    public long Update(Product getProduct) {
        // Every column, Id included, is set from the Product. Fields left null or 0 on the object
        // overwrite stored data.
        ContentValues values = new ContentValues();
        values.put(TblColumns[0], getProduct.getId());
        values.put(TblColumns[1], getProduct.getCode());
        values.put(TblColumns[2], getProduct.getTitleFa());
        values.put(TblColumns[3], getProduct.getTitleEn());
        values.put(TblColumns[4], getProduct.getTextFa());
        values.put(TblColumns[5], getProduct.getTextEn());
        values.put(TblColumns[6], getProduct.getGroupId1());
        values.put(TblColumns[7], getProduct.getGroupId2());
        values.put(TblColumns[8], getProduct.getGroupId3());
        values.put(TblColumns[9], getProduct.getLayer1());
        values.put(TblColumns[10], getProduct.getLayer2());
        values.put(TblColumns[11], getProduct.getLayer3());
        values.put(TblColumns[12], getProduct.getLength());
        values.put(TblColumns[13], getProduct.getDepth());
        values.put(TblColumns[14], getProduct.getHeight());
        values.put(TblColumns[15], getProduct.getDiameter());
        values.put(TblColumns[16], getProduct.getVolume());
        values.put(TblColumns[17], getProduct.getHumanNumber());
        values.put(TblColumns[18], getProduct.getMaxLoad());
        values.put(TblColumns[19], getProduct.getSludge());
        values.put(TblColumns[20], getProduct.getPics());
        values.put(TblColumns[21], getProduct.getPriceFactory());
        values.put(TblColumns[22], getProduct.getPriceTehran());
        values.put(TblColumns[23], getProduct.getPriceDesFa());
        values.put(TblColumns[24], getProduct.getPriceDesEn());
        values.put(TblColumns[25], getProduct.getDateTime());
        values.put(TblColumns[26], getProduct.getDate());
        values.put(TblColumns[27], getProduct.getDateEn());
        values.put(TblColumns[28], getProduct.getTime());
        // The id is concatenated into the WHERE clause, so for id 42 it reads "Id = 42". The
        // result is the number of rows changed, and 0 when no row has that id.
        long ResultUpdate = database.update("Tbl_Product", values, "Id" + " = " + getProduct.getId(), null);
        return ResultUpdate;
    }


    //Delete
    public long Delete(long productId ) {
        // Returns the count of rows removed, which is 0 when productId is absent. For example, 7
        // gives "Id = 7" and removes every row with that Id.
        long ResultDelete = database.delete("Tbl_Product", "Id" + " = " + productId , null);
        return ResultDelete;
    }


    public Product SelectSingle(long ProductId) {

        Product newProduct = new Product();

        // The id is bound through the ? placeholder. The projection is TblColumns, so the indexes
        // read below follow the Product field order.
        Cursor cursor = database.query("Tbl_Product", TblColumns
                , "Id" + "=?"
                , new String[]{String.valueOf(ProductId)},null, null, null);
        // If no row matches, the cursor is already after the last row, the loop never runs, and an
        // empty Product with Id 0 is returned. If several rows share the id, each pass overwrites
        // the same object, and the last row wins.
        cursor.moveToFirst();

        while ( !cursor.isAfterLast()) {

            newProduct.setId(cursor.getLong(0));
            newProduct.setCode(cursor.getString(1));
            newProduct.setTitleFa(cursor.getString(2));
            newProduct.setTitleEn(cursor.getString(3));
            newProduct.setTextFa(cursor.getString(4));
            newProduct.setTextEn(cursor.getString(5));
            newProduct.setGroupId1(cursor.getLong(6));
            newProduct.setGroupId2(cursor.getLong(7));
            newProduct.setGroupId3(cursor.getLong(8));
            newProduct.setLayer1(cursor.getLong(9));
            newProduct.setLayer2(cursor.getLong(10));
            newProduct.setLayer3(cursor.getLong(11));
            newProduct.setLength(cursor.getString(12));
            newProduct.setDepth(cursor.getString(13));
            newProduct.setHeight(cursor.getString(14));
            newProduct.setDiameter(cursor.getString(15));
            newProduct.setVolume(cursor.getString(16));
            newProduct.setHumanNumber(cursor.getString(17));
            newProduct.setMaxLoad(cursor.getString(18));
            newProduct.setSludge(cursor.getString(19));
            newProduct.setPics(cursor.getString(20));
            newProduct.setPriceFactory(cursor.getString(21));
            newProduct.setPriceTehran(cursor.getString(22));
            newProduct.setPriceDesFa(cursor.getString(23));
            newProduct.setPriceDesEn(cursor.getString(24));
            newProduct.setDateTime(cursor.getLong(25));
            newProduct.setDate(cursor.getString(26));
            newProduct.setDateEn(cursor.getString(27));
            newProduct.setTime(cursor.getString(28));

            cursor.moveToNext();
        }
        cursor.close();

        return newProduct;
    }


    // Select Rows witch have been deleted
    public ArrayList<Product> SelectDeletingRows(ArrayList<Product> jsonProducts) {

        ArrayList<Product> newProduct = new ArrayList<>();

        // Builds one condition per incoming product joined with "and". For example, ids 5 and 9
        // give "Id!=5 and Id!=9", so the query returns local rows whose Id is not in the list.
        String ProductIdsWhere = "";

        if (jsonProducts != null) {
            for (int i = 0; i < jsonProducts.size(); i++) {
                ProductIdsWhere += "Id" + "!=" + jsonProducts.get(i).getId();
                // The joiner is appended after every item but the last, so the clause never ends
                // with a trailing "and".
                if (i < jsonProducts.size() -1) {
                    ProductIdsWhere += " and ";
                }
            }

            Cursor cursor = null;

            cursor = database.query("Tbl_Product", TblColumns, ProductIdsWhere, null, null, null, null);

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                // A fresh Product is made per row, unlike in SelectSingle, so each list entry is a
                // separate object.
                Product objProduct = new Product();
                objProduct.setId(cursor.getLong(0));
                objProduct.setCode(cursor.getString(1));
                objProduct.setTitleFa(cursor.getString(2));
                objProduct.setTitleEn(cursor.getString(3));
                objProduct.setTextFa(cursor.getString(4));
                objProduct.setTextEn(cursor.getString(5));
                objProduct.setGroupId1(cursor.getLong(6));
                objProduct.setGroupId2(cursor.getLong(7));
                objProduct.setGroupId3(cursor.getLong(8));
                objProduct.setLayer1(cursor.getLong(9));
                objProduct.setLayer2(cursor.getLong(10));
                objProduct.setLayer3(cursor.getLong(11));
                objProduct.setLength(cursor.getString(12));
                objProduct.setDepth(cursor.getString(13));
                objProduct.setHeight(cursor.getString(14));
                objProduct.setDiameter(cursor.getString(15));
                objProduct.setVolume(cursor.getString(16));
                objProduct.setHumanNumber(cursor.getString(17));
                objProduct.setMaxLoad(cursor.getString(18));
                objProduct.setSludge(cursor.getString(19));
                objProduct.setPics(cursor.getString(20));
                objProduct.setPriceFactory(cursor.getString(21));
                objProduct.setPriceTehran(cursor.getString(22));
                objProduct.setPriceDesFa(cursor.getString(23));
                objProduct.setPriceDesEn(cursor.getString(24));
                objProduct.setDateTime(cursor.getLong(25));
                objProduct.setDate(cursor.getString(26));
                objProduct.setDateEn(cursor.getString(27));
                objProduct.setTime(cursor.getString(28));

                newProduct.add(objProduct);
                cursor.moveToNext();
            }
            cursor.close();

            return newProduct;
        }
        // A null input yields null rather than an empty list, so callers must check for null.
        return null;

    }

    /**
     * Picks the filter by which group value is set. GroupId3 > 0 filters on GroupId3 whatever
     * GroupId2 is, and GroupId3 == 0 with GroupId2 > 0 filters on GroupId2. For example, Select(4,
     * 0) matches GroupId2 = 4, while Select(4, 11) matches only GroupId3 = 11.
     */
    public ArrayList<Product> Select(long GroupId2, long GroupId3) {
        ArrayList<Product> newProduct = new ArrayList<>();

        // A cursor is only created when GroupId3 > 0, or when GroupId3 == 0 and GroupId2 > 0. With
        // any other pair the cursor stays null and is dereferenced below, so callers must pass one
        // of those two combinations.
        Cursor cursor = null;

        if (GroupId3 == 0 && GroupId2 > 0) {
            cursor = database.query("Tbl_Product", TblColumns
                    , "GroupId2" + "=?"
                    , new String[]{String.valueOf(GroupId2)},null, null, null);
        } else if (GroupId3 > 0){
            cursor = database.query("Tbl_Product", TblColumns
                    , "GroupId3" + "=?"
                    , new String[]{String.valueOf(GroupId3)},null, null, null);
        }

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            // In "fa" every row passes. In "en" rows with an empty or NULL TitleEn are skipped. Any
            // other Initialize.Language value yields an empty list.
            if (Initialize.Language.equals("fa") || (Initialize.Language.equals("en") && !TextUtils.isEmpty(cursor.getString(3)))) {

                Product objProduct = new Product();
                objProduct.setId(cursor.getLong(0));
                objProduct.setCode(cursor.getString(1));
                objProduct.setTitleFa(cursor.getString(2));
                objProduct.setTitleEn(cursor.getString(3));
                objProduct.setTextFa(cursor.getString(4));
                objProduct.setTextEn(cursor.getString(5));
                objProduct.setGroupId1(cursor.getLong(6));
                objProduct.setGroupId2(cursor.getLong(7));
                objProduct.setGroupId3(cursor.getLong(8));
                objProduct.setLayer1(cursor.getLong(9));
                objProduct.setLayer2(cursor.getLong(10));
                objProduct.setLayer3(cursor.getLong(11));
                objProduct.setLength(cursor.getString(12));
                objProduct.setDepth(cursor.getString(13));
                objProduct.setHeight(cursor.getString(14));
                objProduct.setDiameter(cursor.getString(15));
                objProduct.setVolume(cursor.getString(16));
                objProduct.setHumanNumber(cursor.getString(17));
                objProduct.setMaxLoad(cursor.getString(18));
                objProduct.setSludge(cursor.getString(19));
                objProduct.setPics(cursor.getString(20));
                objProduct.setPriceFactory(cursor.getString(21));
                objProduct.setPriceTehran(cursor.getString(22));
                objProduct.setPriceDesFa(cursor.getString(23));
                objProduct.setPriceDesEn(cursor.getString(24));
                objProduct.setDateTime(cursor.getLong(25));
                objProduct.setDate(cursor.getString(26));
                objProduct.setDateEn(cursor.getString(27));
                objProduct.setTime(cursor.getString(28));

                newProduct.add(objProduct);


            }
            // Advancing sits outside the language check so that skipped rows still move the
            // cursor. Inside the check, the loop would never end at the first skipped row.
            cursor.moveToNext();
        }
        cursor.close();

        return newProduct;
    }

    /**
     * Returns a boxed Long that stays 0 when the cursor yields no row.
     */
    public Long SelectMaxDateTime() {

        Long MaxDateTime = 0L;

        // The projection is the aggregate Max(DateTime), so the query returns a single row holding
        // the largest DateTime in the table.
        Cursor cursor = database.query("Tbl_Product", new String[]{"Max(" + "DateTime" + ")"}, null, null, null, null, null, null);

        cursor.moveToFirst();

        if (!cursor.isAfterLast()) {
            MaxDateTime = cursor.getLong(0);
        }
        cursor.close();
        return MaxDateTime;
    }

}
