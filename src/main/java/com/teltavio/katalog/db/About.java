/*
 * Holds one Tbl_About row in memory. AboutDataSource.Insert copies each field into the column of
 * the same name, and Select fills a fresh instance through the setters from the row whose Page
 * matches. Update writes every field except Page and uses Page to pick the row.
 */
package com.teltavio.katalog.db;

public class About {
	
	public About(){}
	
	public About(String TextFa, String TextEn, String Page, String PicMain,String Pics,long DateTime,String Date,String DateEn,String Time) {
		this.TextFa=TextFa;
		this.TextEn=TextEn;
		this.Page=Page;
		this.PicMain=PicMain;
		this.Pics=Pics;
		this.DateTime=DateTime;
		this.Date=Date;
		this.DateEn=DateEn;
		this.Time=Time;
	}
	
	String TextFa,TextEn,Page,PicMain,Pics,Date,DateEn,Time;
	/**
	 * DateTime is the only numeric field, and SelectMaxDateTime reads its largest stored value.
	 */
	long DateTime;
	
	public String getTextFa() {
		return TextFa;
	}
	public void setTextFa(String TextFa) {
		this.TextFa = TextFa;
	}
	public String getTextEn() {
		return TextEn;
	}
	public void setTextEn(String TextEn) {
		this.TextEn = TextEn;
	}
	public String getPage() {
		return Page;
	}
	/**
	 * Page is the lookup key for both Select and Update, so changing it here makes Update target a
	 * different row.
	 */
	public void setPage(String Page) {
		this.Page = Page;
	}
	public String getPicMain() {
		return PicMain;
	}
	public void setPicMain(String PicMain) {
		this.PicMain = PicMain;
	}
	public String getPics() {
		return Pics;
	}
	public void setPics(String Pics) {
		this.Pics = Pics;
	}
	public long getDateTime() {
		return DateTime;
	}
	public void setDateTime(long DateTime) {
		this.DateTime = DateTime;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String Date) {
		this.Date = Date;
	}
	public String getDateEn() {
		return DateEn;
	}
	public void setDateEn(String DateEn) {
		this.DateEn = DateEn;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String Time) {
		this.Time = Time;
	}

}
