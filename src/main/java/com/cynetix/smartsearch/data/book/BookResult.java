/*
 * Holds one book's search fields as strings and carries them across Android Parcels. The title,
 * link and description setters append to any existing value, so text delivered in pieces
 * accumulates; the other setters replace. Clear resets every field to null, which reuse depends
 * on, since the appending setters would otherwise extend the previous book's text.
 */
package com.cynetix.smartsearch.data.book;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynetix.smartsearch.data.DataManager;

public class BookResult implements DataManager.ResultData,Parcelable{
	
	private String m_title = null;
	private String m_Url = null;
	private String m_imageUrl = null;
	private String m_author = null;
	private String m_price = null;
	private String m_discount = null;
	private String m_publisher = null;
	private String m_pubdate = null;
	private String m_isbn = null;
	private String m_description = null;
	
	public BookResult()
	{
		
	}
	@Override
	public void Clear()
	{
		m_title = null;
		m_Url = null;
		m_imageUrl = null;
		m_author = null;
		m_price = null;
		m_discount = null;
		m_publisher = null;
		m_pubdate = null;
		m_isbn = null;
		m_description = null;
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one order without
	 * the other shifts every later field into the wrong slot.
	 */
	public BookResult (Parcel source){
		m_title = source.readString();
		m_Url = source.readString();
		m_imageUrl = source.readString();
		m_author = source.readString();
		m_price = source.readString();
		m_discount = source.readString();
		m_publisher= source.readString();
		m_pubdate = source.readString();
		m_isbn = source.readString();
		m_description = source.readString();
	}
	
	public String GetTitle() {
		return m_title;
	}
	/**
	 * Appends when a title exists: "Java " followed by "Basics" gives "Java Basics"; a null title
	 * takes the argument as is.
	 */
	public void SetTile(String title) {
		if(this.m_title == null)
			this.m_title = title;
		else
			this.m_title += title;
		
	}
	public String GetUrl() {
		return m_Url;
	}
	/**
	 * Same append rule as the title.
	 */
	public void SetUrl(String url) {
		if(this.m_Url == null)
			this.m_Url = url;
		else
			this.m_Url += url;
	}

	
	public String GetImageUrl() {
		return m_imageUrl;
	}
	public void SetImageUrl(String url) {
		m_imageUrl = url;
	}
	
	public String GetAuthor() {
		return m_author;
	}
	public void SetAuthor(String author) {
		m_author = author;
	}
	
	public String GetPrice() {
		return m_price;
	}
	public void SetPrice(String price) {
		m_price = price;
	}
	
	public String GetDiscount() {
		return m_discount;
	}
	public void SetDiscount(String discount) {
		m_discount = discount;
	}
	
	public String GetPublisher() {
		return m_publisher;
	}
	public void SetPublisher(String publisher) {
		m_publisher = publisher;
	}
	
	public String GetPubdate() {
		return m_pubdate;
	}
	public void SetPubdate(String pubdate) {
		m_pubdate = pubdate;
	}
	public String GetISBN() {
		return m_isbn;
	}
	public void SetISBN(String isbn) {
		m_isbn = isbn;
	}
	public String GetDescription() {
		return m_description;
	}
	/**
	 * Same append rule as the title, so a long description split into chunks is joined.
	 */
	public void SetDescription(String desc) {
		if(this.m_description == null)
			this.m_description = desc;
		else
			this.m_description += desc;
	}
	
	/**
	 * Field order here must match the Parcel constructor.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(m_title);
		dest.writeString(m_Url);
		dest.writeString(m_imageUrl);
		dest.writeString(m_author);
		dest.writeString(m_price);
		dest.writeString(m_discount);
		dest.writeString(m_publisher);
		dest.writeString(m_pubdate);
		dest.writeString(m_isbn);
		dest.writeString(m_description);
		
	}
	
	public int describeContents() {
		return 0;
	}
	
	   /**
	    * Lets Android rebuild a BookResult from a Parcel through the Parcel constructor.
	    */
	   public static final Parcelable.Creator<BookResult> CREATOR = new Parcelable.Creator<BookResult>() {
	
		// 실제 객체를 생성해서 반환한다.
		public BookResult createFromParcel(Parcel source) {
			return new BookResult(source);
		}
		public BookResult[] newArray(int size) {
			return new BookResult[size];
		}
	};


	
}
