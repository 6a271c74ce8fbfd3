/*
 * Plain public-field holder for one book's rank, author, image URL, publication date, publisher
 * and title.
 */
package com.cynetix.smartsearch.data.book;

public class BookData
{
	public int nRank;
	public String strAuthor;			//author
	public String strImageUrl;		//image  
	public String strPubDate;			//pubdate
	public String strPublisher;		//publisher
	public String strTitle;				//title

}
