/*
 * Holds one province row: a long Id and the TitleFa and TitleEn strings; the no-arg constructor
 * leaves Id 0 and both titles null.
 */
package com.teltavio.katalog.db;

public class Province 
{
	long Id;
	String TitleFa;
	String TitleEn;
	
	public Province()
	{};
	
	public Province(long Id, String TitleFa, String TitleEn)
	{
		this.Id=Id;
		this.TitleFa=TitleFa;
		this.TitleEn=TitleEn;
	}
	public long getId() 
	{
		return Id;
	}
	public void setId(long id) 
	{
		Id = id;
	}
	public String getTitleFa() 
	{
		return TitleFa;
	}
	public void setTitleFa(String titleFa) 
	{
		TitleFa = titleFa;
	}
	public String getTitleEn() 
	{
		return TitleEn;
	}
	public void setTitleEn(String titleEn) 
	{
		TitleEn = titleEn;
	}
}
