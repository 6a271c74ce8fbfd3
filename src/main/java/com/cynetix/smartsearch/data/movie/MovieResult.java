/*
 * Carries one film's nine string fields, written by MovieDataManager's parsing and page lookups,
 * and flattens them to a Parcel and back through writeToParcel and CREATOR.
 */
package com.cynetix.smartsearch.data.movie;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynetix.smartsearch.data.DataManager;

/**
 * One film hit. Fields hold strings as parsed; null means nothing was stored. Title and link
 * setters append, since SAX may split one element's text over several calls.
 */
public class MovieResult implements DataManager.ResultData, Parcelable {

	private String m_title = null;
	private String m_Url = null;
	private String m_gene = null;
	private String m_imageUrl = null;
	private String m_makingDate = null;
	private String m_director = null;
	private String m_directorCode = null;
	private String m_actor = null;
	private String m_rating = null;

	public MovieResult()
	{
	}

	/**
	 * Needed before the object is reused: title and link append, so a second search would
	 * otherwise be joined onto the first one's text.
	 */
	@Override
	public void Clear()
	{
		m_title = null;
		m_Url = null;
		m_gene = null;
		m_imageUrl = null;
		m_makingDate = null;
		m_director = null;
		m_directorCode = null;
		m_actor = null;
		m_rating = null;
	}

	/**
	 * Reads the strings in the order writeToParcel writes them.
	 */
	public MovieResult(Parcel source) {
		// readString gives back null for a field written as null, so unset fields stay unset.
		m_title = source.readString();
		m_Url = source.readString();
		m_gene = source.readString();
		m_imageUrl = source.readString();
		m_makingDate = source.readString();
		m_director = source.readString();
		m_directorCode = source.readString();
		m_actor = source.readString();
		m_rating = source.readString();
	}

	public String GetMovieTitle() {
		return m_title;
	}
	public void SetMovieTile(String title) {
		// The first call stores the piece and later calls join it on, so "Star" then " Wars" gives
		// "Star Wars".
		m_title = (m_title == null) ? title : m_title + title;
	}

	public String GetUrl() {
		return m_Url;
	}
	public void SetUrl(String url) {
		m_Url = (m_Url == null) ? url : m_Url + url;
	}

	public String GetGene() {
		return m_gene;
	}
	public void SetGene(String gene) {
		m_gene = gene;
	}

	public String GetMovieImageUrl() {
		return m_imageUrl;
	}
	public void SetMovieImageUrl(String url) {
		m_imageUrl = url;
	}

	public String GetMakingDate() {
		return m_makingDate;
	}
	public void SetMakingDate(String date) {
		m_makingDate = date;
	}

	public String GetDirector() {
		return m_director;
	}
	public String GetDirectorCode() {
		return m_directorCode;
	}
	/**
	 * Sets name and code together; passing null for the code, as the XML handler does, drops any
	 * earlier code.
	 */
	public void SetDirector(String director, String code) {
		m_director = director;
		m_directorCode = code;
	}

	public String GetActor() {
		return m_actor;
	}
	public void SetActor(String actor) {
		m_actor = actor;
	}

	public String GetRating() {
		return m_rating;
	}
	public void SetRating(String rating) {
		m_rating = rating;
	}

	/**
	 * A new field must be added here and in the Parcel constructor at the same position.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(m_title);
		dest.writeString(m_Url);
		dest.writeString(m_gene);
		dest.writeString(m_imageUrl);
		dest.writeString(m_makingDate);
		dest.writeString(m_director);
		dest.writeString(m_directorCode);
		dest.writeString(m_actor);
		dest.writeString(m_rating);
	}

	/**
	 * 0: no file descriptors are written.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcelable requires this static CREATOR field; the platform uses it to rebuild single
	 * objects and arrays.
	 */
	public static final Parcelable.Creator<MovieResult> CREATOR = new Parcelable.Creator<MovieResult>() {
		public MovieResult createFromParcel(Parcel source) {
			return new MovieResult(source);
		}
		public MovieResult[] newArray(int size) {
			return new MovieResult[size];
		}
	};
}
