/*
 * Holds one Tbl_Blog row. BlogDataSource writes all fourteen fields on Insert and all but Id on
 * Update, matching the row by Id. Select, SelectSingle and SelectDeletingRows fill instances by
 * column position. Select sorts by DateTime, then Id, both descending, and in English mode skips
 * rows whose TitleEn is empty.
 */
package com.teltavio.katalog.db;

public class Blog {

	
	public Blog(){}
	
	public Blog(long Id, String TitleFa, String TitleEn, String TextFa, String TextEn, String PicMain, String Pics, String Files, String Groups, String Tags, long DateTime, String Date, String DateEn, String Time) {
		this.Id=Id;
		this.TitleFa=TitleFa;
		this.TitleEn=TitleEn;
		this.TextFa=TextFa;
		this.TextEn=TextEn;
		this.PicMain=PicMain;
		this.Pics=Pics;
		this.Files=Files;
		this.Groups=Groups;
		this.Tags=Tags;
		this.DateTime=DateTime;
		this.Date=Date;
		this.DateEn=DateEn;
		this.Time=Time;
	}
	
	
	/**
	 * Id is the row key, and Update and Delete match on it. SelectDeletingRows builds one
	 * inequality per Id in the given list, so Ids 3 and 7 give "Id!=3 and Id!=7".
	 */
	long Id;
	String TitleFa,TitleEn,TextFa,TextEn,PicMain,Pics,Files,Groups,Tags,Date,DateEn,Time;
	/**
	 * DateTime is the first sort key in Select, descending, and SelectMaxDateTime returns its
	 * largest value.
	 */
	long DateTime;
	
	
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

	public String getFiles() {
		return Files;
	}
	public void setFiles(String Files) {
		this.Files = Files;
	}
	
	public String getGroups() {
		return Groups;
	}
	public void setGroups(String Groups) {
		this.Groups = Groups;
	}
	
	public String getTags() {
		return Tags;
	}
	public void setTags(String Tags) {
		this.Tags = Tags;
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
