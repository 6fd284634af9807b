/*
 * Carries one product group record as a mutable bean of an id, titles in two languages, a parent
 * link, picture strings and time fields, with a get and set pair for each field. Nothing here
 * checks that ParentId or Group3 refer to an existing record.
 */
package com.teltavio.katalog.db;

/**
 * Plain holder for one product group row. The fields are package-private, so code in
 * com.teltavio.katalog.db can read and set them without the accessors.
 */
public class ProductGroup {

     long Id;
     String TitleFa;
     String TitleEn;
     long ParentId;
     String Pic;
     String Picto;
     String PictoDHL;
     long Group3;
     /**
      * DateTime is numeric while Date, DateEn and Time are text, the same layout as Product.
      */
     long DateTime;
     String Date;
     String DateEn;
     String Time;

    /**
     * Leaves every long at 0 and every String at null.
     */
    public ProductGroup() {
    }

    /**
     * Parameter order differs from field order, because Group3 comes right after ParentId and
     * before Pic. The fifth argument therefore fills Group3, not Pic, and positional callers must
     * follow this list rather than the field declarations.
     */
    public ProductGroup(long Id, String TitleFa, String TitleEn, long ParentId, long Group3, String Pic
            , String Picto, String PictoDHL, long DateTime, String Date, String DateEn, String Time) {
        // Parameters share the field names, so this. is required; without it each line would
        // assign a parameter to itself.
        this.Id = Id;
        this.TitleFa = TitleFa;
        this.TitleEn = TitleEn;
        this.ParentId = ParentId;
        this.Pic = Pic;
        this.Picto = Picto;
        this.PictoDHL = PictoDHL;
        this.Group3 = Group3;
        this.DateTime = DateTime;
        this.Date = Date;
        this.DateEn = DateEn;
        this.Time = Time;
    }

    public long getId() {
        return Id;
    }
    public void setId(long Id) {
        this.Id = Id;
    }

    public String getTitleFa() {
        return TitleFa;
    }
    public void setTitleFa(String TitleFa) {
        this.TitleFa = TitleFa;
    }

    public String getTitleEn() {
        return TitleEn;
    }
    public void setTitleEn(String TitleEn) {
        this.TitleEn = TitleEn;
    }

    public long getParentId() {
        return ParentId;
    }
    public void setParentId(long ParentId) {
        this.ParentId = ParentId;
    }

    public long getGroup3() {
        return Group3;
    }
    public void setGroup3(long Group3) {
        this.Group3 = Group3;
    }

    public String getPic() {
        return Pic;
    }
    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public String getPicto() {
        return Picto;
    }
    public void setPicto(String Picto) {
        this.Picto = Picto;
    }

    public String getPictoDHL() {
        return PictoDHL;
    }
    public void setPictoDHL(String PictoDHL) {
        this.PictoDHL = PictoDHL;
    }

    public long getDateTime() {
        return DateTime;
    }
    /**
     * The parameter here is lowercase, so the assignment reaches the field without this.
     */
    public void setDateTime(long dateTime) {
        DateTime = dateTime;
    }

    public String getDate() {
        return Date;
    }
    public void setDate(String date) {
        this.Date = date;
    }

    public String getDateEn() {
        return this.DateEn;
    }
    public void setDateEn(String dateEn) {
        this.DateEn = dateEn;
    }

    public String getTime() {
        return Time;
    }
    public void setTime(String time) {
        Time = time;
    }
}
