/*
 * Holds one Tbl_County row as plain fields: Id, TitleFa, TitleEn and ProvinceId. CountyDataSource
 * builds instances from query cursors through the setters and reads the getters when writing
 * ContentValues. The no-argument constructor leaves Id and ProvinceId at 0 and both titles null.
 */
package com.teltavio.katalog.db;

public class County {

	long Id;
	String TitleFa;
	String TitleEn;
	long ProvinceId;
	
	public County() {}

	public County(long Id,String TitleFa,String TitleEn,long ProvinceId) {
		this.Id=Id;
		this.TitleFa=TitleFa;
		this.TitleEn=TitleEn;
		this.ProvinceId=ProvinceId;
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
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

	public long getProvinceId() {
		return ProvinceId;
	}

	public void setProvinceId(long provinceId) {
		ProvinceId = provinceId;
	}
}
