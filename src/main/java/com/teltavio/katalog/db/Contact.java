/*
 * Holds the Tbl_Contact record as fifteen fields, each mapped by position to a column in
 * ContactDataSource. Update writes every field with an empty where clause, so every row in the
 * table changes. Select returns one instance carrying the last row read, or null strings and
 * DateTime 0 when the table is empty. The fields form two sets: a main address, phone, fax and
 * mail, and a parallel Tehran set.
 */
package com.teltavio.katalog.db;

public class Contact {
	
	public Contact(){}
	
	/**
	 * Parameters follow the data source's column order, positions 0 to 14, with DateTime at 11 as
	 * the only long. Swapping two String arguments still compiles and stores values in the wrong
	 * columns.
	 */
	public Contact(String AddressFa, String AddressEn, String Tel, String Fax, String Mail, String Map,
							String AddressTehranFa, String AddressTehranEn,String TelTehran,String FaxTehran,String MailTehran,
							long DateTime,String Date,String DateEn,String Time) {
		this.AddressFa=AddressFa;
		this.AddressEn=AddressEn;
		this.Tel=Tel;
		this.Fax=Fax;
		this.Mail=Mail;
		this.Map=Map;
		this.AddressTehranFa=AddressTehranFa;
		this.AddressTehranEn=AddressTehranEn;
		this.TelTehran=TelTehran;
		this.FaxTehran=FaxTehran;
		this.MailTehran=MailTehran;
		this.DateTime=DateTime;
		this.Date=Date;
		this.DateEn=DateEn;
		this.Time=Time;
	}
	
	String AddressFa,AddressEn,Tel,Fax,Mail,Map,
				AddressTehranFa,AddressTehranEn,TelTehran,FaxTehran,MailTehran,Date,DateEn,Time;
	/**
	 * DateTime is column 11, the one SelectMaxDateTime takes the maximum of.
	 */
	long DateTime;
	
	public String getAddressFa() {
		return AddressFa;
	}
	public void setAddressFa(String AddressFa) {
		this.AddressFa = AddressFa;
	}
	public String getAddressEn() {
		return AddressEn;
	}
	public void setAddressEn(String AddressEn) {
		this.AddressEn = AddressEn;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String Tel) {
		this.Tel = Tel;
	}
	public String getFax() {
		return Fax;
	}
	public void setFax(String Fax) {
		this.Fax = Fax;
	}
	public String getMail() {
		return Mail;
	}
	public void setMail(String Mail) {
		this.Mail = Mail;
	}
	public String getMap() {
		return Map;
	}
	public void setMap(String Map) {
		this.Map = Map;
	}
	
	public String getAddressTehranFa() {
		return AddressTehranFa;
	}
	public void setAddressTehranFa(String AddressTehranFa) {
		this.AddressTehranFa = AddressTehranFa;
	}
	
	public String getAddressTehranEn() {
		return AddressTehranEn;
	}
	public void setAddressTehranEn(String AddressTehranEn) {
		this.AddressTehranEn = AddressTehranEn;
	}
	
	public String getTelTehran() {
		return TelTehran;
	}
	public void setTelTehran(String TelTehran) {
		this.TelTehran = TelTehran;
	}
	
	public String getFaxTehran() {
		return FaxTehran;
	}
	public void setFaxTehran(String FaxTehran) {
		this.FaxTehran = FaxTehran;
	}
	
	public String getMailTehran() {
		return MailTehran;
	}
	public void setMailTehran(String MailTehran) {
		this.MailTehran = MailTehran;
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
