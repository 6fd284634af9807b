/*
 * Holds one product as a mutable bean whose 29 fields mirror, in the same order, the columns that
 * ProductDataSource lists in TblColumns and reads by index. ProductDataSource creates instances
 * with the no-argument constructor and fills them through the setters while walking a cursor. It
 * reads them back through the getters to build ContentValues for insert and update. Id, GroupId1
 * to GroupId3, Layer1 to Layer3 and DateTime are long. Every other field is a String, including
 * Length, Volume and the price fields, so no parsing or unit handling happens here.
 */
package com.teltavio.katalog.db;

public class Product {

    /**
     * Fields are package-private, so other classes in com.teltavio.katalog.db can reach them
     * directly, though ProductDataSource goes through the accessors. Id is the value that update,
     * delete and single-row select in ProductDataSource match against the Id column.
     */
    long Id;
    String Code;
    String TitleFa;
    String TitleEn;
    String TextFa;
    String TextEn;
    /**
     * GroupId2 and GroupId3 are the values ProductDataSource.Select filters on. GroupId1 is stored
     * and read back but is not part of any query condition.
     */
    long GroupId1;
    long GroupId2;
    long GroupId3;
    /**
     * Layer values are copied to and from the table as plain long values with no checks.
     */
    long Layer1;
    long Layer2;
    long Layer3;
    /**
     * Kept as text, so a value can hold any string the source supplies. ProductDataSource writes
     * and reads it as a string column without conversion.
     */
    String Length;
    String Depth;
    String Height;
    String Diameter;
    String Volume;
    String HumanNumber;
    String MaxLoad;
    String Sludge;
    /**
     * Pics is one string column, and this class neither splits nor validates it.
     */
    String Pics;
    /**
     * Prices are text like the measures, so comparing or summing them needs parsing by the caller.
     */
    String PriceFactory;
    String PriceTehran;
    String PriceDesFa;
    String PriceDesEn;
    /**
     * DateTime is the only numeric time value, and ProductDataSource.SelectMaxDateTime takes the
     * maximum of this column. Date, DateEn and Time are stored as separate strings.
     */
    long DateTime;
    String Date;
    String DateEn;
    String Time;

    /**
     * Every long starts at 0 and every String at null until a setter runs. SelectSingle returns
     * such an untouched instance when no row matches its id.
     */
    public Product() {
    }

    /**
     * Arguments follow the field order exactly, which is also the TblColumns order. Positional
     * callers must keep that order, because neighbouring String or long parameters can be swapped
     * without a compile error.
     */
    public Product(long id, String code, String titleFa, String titleEn, String textFa, String textEn, long groupId1, long groupId2, long groupId3,
                   long layer1, long layer2, long layer3, String length, String depth, String height, String diameter, String volume, String humanNumber,
                   String maxLoad, String sludge, String pics, String priceFactory, String priceTehran, String priceDesFa, String priceDesEn,
                   long dateTime, String date, String dateEn, String time) {
        Id = id;
        Code = code;
        TitleFa = titleFa;
        TitleEn = titleEn;
        TextFa = textFa;
        TextEn = textEn;
        GroupId1 = groupId1;
        GroupId2 = groupId2;
        GroupId3 = groupId3;
        Layer1 = layer1;
        Layer2 = layer2;
        Layer3 = layer3;
        Length = length;
        Depth = depth;
        Height = height;
        Diameter = diameter;
        Volume = volume;
        HumanNumber = humanNumber;
        MaxLoad = maxLoad;
        Sludge = sludge;
        Pics = pics;
        PriceFactory = priceFactory;
        PriceTehran = priceTehran;
        PriceDesFa = priceDesFa;
        PriceDesEn = priceDesEn;
        DateTime = dateTime;
        DateTime = dateTime;
        Date = date;
        DateEn = dateEn;
        Time = time;
    }

    /**
     * The accessors only get or set their field, with no validation. Null strings and any long,
     * including 0 and negatives, are accepted as they are.
     */
    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getTitleFa() {
        return TitleFa;
    }

    public void setTitleFa(String titleFa) {
        TitleFa = titleFa;
    }

    public String getTitleEn() {
        return TitleEn;
    }

    public void setTitleEn(String titleEn) {
        TitleEn = titleEn;
    }

    public String getTextFa() {
        return TextFa;
    }

    public void setTextFa(String textFa) {
        TextFa = textFa;
    }

    public String getTextEn() {
        return TextEn;
    }

    public void setTextEn(String textEn) {
        TextEn = textEn;
    }

    public long getGroupId1() {
        return GroupId1;
    }

    public void setGroupId1(long groupId1) {
        GroupId1 = groupId1;
    }

    public long getGroupId2() {
        return GroupId2;
    }

    public void setGroupId2(long groupId2) {
        GroupId2 = groupId2;
    }

    public long getGroupId3() {
        return GroupId3;
    }

    public void setGroupId3(long groupId3) {
        GroupId3 = groupId3;
    }

    public long getLayer1() {
        return Layer1;
    }

    public void setLayer1(long layer1) {
        Layer1 = layer1;
    }

    public long getLayer2() {
        return Layer2;
    }

    public void setLayer2(long layer2) {
        Layer2 = layer2;
    }

    public long getLayer3() {
        return Layer3;
    }

    public void setLayer3(long layer3) {
        Layer3 = layer3;
    }

    public String getLength() {
        return Length;
    }

    public void setLength(String length) {
        Length = length;
    }

    public String getDepth() {
        return Depth;
    }

    public void setDepth(String depth) {
        Depth = depth;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getDiameter() {
        return Diameter;
    }

    public void setDiameter(String diameter) {
        Diameter = diameter;
    }

    public String getVolume() {
        return Volume;
    }

    public void setVolume(String volume) {
        Volume = volume;
    }

    public String getHumanNumber() {
        return HumanNumber;
    }

    public void setHumanNumber(String humanNumber) {
        HumanNumber = humanNumber;
    }

    public String getMaxLoad() {
        return MaxLoad;
    }

    public void setMaxLoad(String maxLoad) {
        MaxLoad = maxLoad;
    }

    public String getSludge() {
        return Sludge;
    }

    public void setSludge(String sludge) {
        Sludge = sludge;
    }

    public String getPics() {
        return Pics;
    }

    public void setPics(String pics) {
        Pics = pics;
    }

    public String getPriceFactory() {
        return PriceFactory;
    }

    public void setPriceFactory(String priceFactory) {
        PriceFactory = priceFactory;
    }

    public String getPriceTehran() {
        return PriceTehran;
    }

    public void setPriceTehran(String priceTehran) {
        PriceTehran = priceTehran;
    }

    public String getPriceDesFa() {
        return PriceDesFa;
    }

    public void setPriceDesFa(String priceDesFa) {
        PriceDesFa = priceDesFa;
    }

    public String getPriceDesEn() {
        return PriceDesEn;
    }

    public void setPriceDesEn(String priceDesEn) {
        PriceDesEn = priceDesEn;
    }

    public long getDateTime() {
        return DateTime;
    }

    public void setDateTime(long dateTime) {
        DateTime = dateTime;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDateEn() {
        return DateEn;
    }

    public void setDateEn(String dateEn) {
        DateEn = dateEn;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
