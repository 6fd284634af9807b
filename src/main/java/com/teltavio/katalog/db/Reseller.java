/*
 * Holds one reseller record in memory: Fa and En variants of title, manager and address, the
 * contact strings Tel, Fax, Mobile, Site and Mail, ProvinceId and CountyId, a Geo string, a
 * numeric DateTime and the Date, DateEn and Time strings. It has no logic; values enter through
 * the full constructor or the setters and leave through the matching getters unchanged.
 */
package com.teltavio.katalog.db;

public class Reseller 
{
	long Id;
	String TitleFa;
	String TitleEn;
	String ManagerFa;
	String ManagerEn;
	String Tel;
	String Fax;
	String Mobile;
	String Site;
	String Mail;
	long ProvinceId;
	long CountyId;
	String AddressFa;
	String AddressEn;
	String Geo;
	long DateTime;
	String Date;
	String DateEn;
	String Time;
	
	/**
	 * Leaves the four long fields at 0 and the fifteen String fields null until setters fill them.
	 */
	public Reseller()
	{};
	
	/**
	 * Arguments are assigned by position in the declared order; fifteen of them are Strings, so
	 * swapping Tel and Fax, or a Fa and En pair, still compiles and stores the wrong values.
	 */
	public Reseller(	long Id,
						String TitleFa, 
						String TitleEn, 
						String ManagerFa, 
						String ManagerEn, 
						String Tel, 
						String Fax, 
						String Mobile, 
						String Site, 
						String Mail, 
						long ProvinceId, 
						long CountyId, 
						String AddressFa, 
						String AddressEn, 
						String Geo, 
						long DateTime, 
						String Date, 
						String DateEn, 
						String Time
					)
	{
		this.Id=Id;
		this.TitleFa=TitleFa;
		this.TitleEn=TitleEn;
		this.ManagerFa=ManagerFa;
		this.ManagerEn=ManagerEn;
		this.Tel=Tel;
		this.Fax=Fax;
		this.Mobile=Mobile;
		this.Site=Site;
		this.Mail=Mail;
		this.ProvinceId=ProvinceId;
		this.CountyId=CountyId;
		this.AddressFa=AddressFa;
		this.AddressEn=AddressEn;
		this.Geo=Geo;
		this.DateTime=DateTime;
		this.Date=Date;
		this.DateEn=DateEn;
		this.Time=Time;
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
	public String getManagerFa() 
	{
		return ManagerFa;
	}
	public void setManagerFa(String managerFa)
	{
		ManagerFa = managerFa;
	}
	public String getManagerEn() {
		return ManagerEn;
	}
	public void setManagerEn(String managerEn) 
	{
		ManagerEn = managerEn;
	}
	public String getTel() 
	{
		return Tel;
	}
	public void setTel(String tel) 
	{
		Tel = tel;
	}
	public String getFax() 
	{
		return Fax;
	}
	public void setFax(String fax)
	{
		Fax = fax;
	}
	public String getMobile() 
	{
		return Mobile;
	}
	public void setMobile(String mobile)
	{
		Mobile = mobile;
	}
	public String getSite() 
	{
		return Site;
	}
	public void setSite(String site) 
	{
		Site = site;
	}
	public String getMail() 
	{
		return Mail;
	}
	public void setMail(String mail) 
	{
		Mail = mail;
	}
	public long getProvinceId() 
	{
		return ProvinceId;
	}
	public void setProvinceId(long provinceId)
	{
		ProvinceId = provinceId;
	}
	public long getCountyId()
	{
		return CountyId;
	}
	public void setCountyId(long countyId) 
	{
		CountyId = countyId;
	}
	public String getAddressFa() 
	{
		return AddressFa;
	}
	public void setAddressFa(String addressFa) 
	{
		AddressFa = addressFa;
	}
	public String getAddressEn()
	{
		return AddressEn;
	}
	public void setAddressEn(String addressEn) 
	{
		AddressEn = addressEn;
	}
	/**
	 * Geo is kept as a plain string; nothing here parses or checks it.
	 */
	public String getGeo() 
	{
		return Geo;
	}
	public void setGeo(String geo) 
	{
		Geo = geo;
	}
	public long getDateTime() 
	{
		return DateTime;
	}
	/**
	 * Setting DateTime does not touch Date, DateEn or Time, so a caller changing one must keep the
	 * others in step itself.
	 */
	public void setDateTime(long dateTime) 
	{
		DateTime = dateTime;
	}
	public String getDate() 
	{
		return Date;
	}
	public void setDate(String date) 
	{
		Date = date;
	}
	public String getDateEn() 
	{
		return DateEn;
	}
	public void setDateEn(String dateEn) 
	{
		DateEn = dateEn;
	}
	public String getTime()
	{
		return Time;
	}
	public void setTime(String time)
	{
		Time = time;
	}
}
