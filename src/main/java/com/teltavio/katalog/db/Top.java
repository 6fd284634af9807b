/*
 * Plain data holder for one Top entry, with Fa and En descriptions, a Page and PageId, a DateTime
 * stamp with its text date and time parts, and a Viewed value. TopDataSource copies these fields
 * to and from Tbl_Top in this order.
 */
package com.teltavio.katalog.db;

public class Top {
	long Id;
	String DesFa;
	String DesEn;
	String Page;
	String PageId;
	long DateTime;
	String Date;
	String DateEn;
	String Time;
	/**
	 * TopDataSource.Select lists only rows where this value is 0.
	 */
	long Viewed;
	
	public Top()
	{
		
	}
	
	public Top(long Id, String DesFa, String DesEn, String Page, String PageId, long DateTime, String Date, String DateEn, String Time, long Viewed)
	{
		this.Id=Id;
		this.DesFa=DesFa;
		this.DesEn=DesEn;
		this.Page=Page;
		this.PageId=PageId;
		this.DateTime=DateTime;
		this.Date=Date;
		this.DateEn=DateEn;
		this.Time=Time;		
		this.Viewed=Viewed;
	}
	
	public long getId() {
		return Id;
	}
	public void setId(long Id) {
		this.Id = Id;
	}
	
	public String getDesFa() {
		return DesFa;
	}

	public void setDesFa(String DesFa) {
		this.DesFa = DesFa;
	}

	public String getDesEn() {
		return DesEn;
	}

	public void setDesEn(String DesEn) {
		this.DesEn = DesEn;
	}

	public String getPage() {
		return Page;
	}

	public void setPage(String Page) {
		this.Page = Page;
	}
	
	public String getPageId() {
		return PageId;
	}

	public void setPageId(String PageId) {
		this.PageId = PageId;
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
	
	public long getViewed() {
		return Viewed;
	}

	public void setViewed(long Viewed) {
		this.Viewed = Viewed;
	}
	
	

}
