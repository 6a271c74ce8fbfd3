package com.cynetix.smartsearch.data.movie;

/**
 * One film read from a ranking or filmography page. nRank starts at 0 and strings at null.
 */
public class MovieData
{
	public int nRank;
	public String strTitle;
	public String strImageUrl;
	public String strNation;
}
