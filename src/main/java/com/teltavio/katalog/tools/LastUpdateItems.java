/*
 * Pairs a title with a boxed Long timestamp that stays null until set; fields are public besides
 * accessors.
 */
package com.teltavio.katalog.tools;

public class LastUpdateItems {

    public String Title;
    public Long DateTime;
    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        Title = title;
    }
    public Long getDateTime() {
        return DateTime;
    }
    public void setDateTime(Long dateTime) {
        DateTime = dateTime;
    }
}
