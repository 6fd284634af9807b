/*
 * Holds one software update record: two version strings, a numeric timestamp and separate date,
 * English date and time strings, each behind a getter and setter.
 */
package com.teltavio.katalog.tools;

public class SoftwareUpdateItems {

    public String Ver;
    public String VerMain;
    /**
     * These four fields are package-private, so other packages reach them only through the
     * accessors; an unset DateTime reads as 0.
     */
    long DateTime;
    String Date,DateEn,Time;
    public String getVer() {
        return Ver;
    }
    public void setVer(String Ver) {
        this.Ver = Ver;
    }
    public String getVerMain() {
        return VerMain;
    }
    public void setVerMain(String VerMain) {
        this.VerMain = VerMain;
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
