/*
 * Makes the app's plain HTTP calls and scrapes values out of the returned HTML pages. A helper
 * checks whether Wi-Fi or mobile data is connected, and one method returns a whole response body
 * as text. Each scraping method opens a URL, reads the HTML line by line and starts parsing once a
 * marker line appears. It pulls values out by splitting lines on '>' or other characters, and
 * stops at an end marker or at the end of the stream. Every request method builds its own
 * connection, prints any IOException, and returns whatever it has gathered by then: a list,
 * possibly empty, or null.
 */
package com.cynetix.smartsearch.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cynetix.smartsearch.data.book.BookData;
import com.cynetix.smartsearch.data.movie.MovieData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class HttpCommManager 
{
	/**
	 * Used to reach the connectivity service.
	 */
	private Context	m_Context = null;
	
	public HttpCommManager(Context m_Context) 
	{
		this.m_Context = m_Context;
	}
	
	/**
	 * Returns true when the Wi-Fi network reports connected or, failing that, when the mobile
	 * network does.
	 */
	public boolean GetNetworkType()
    {   
         ConnectivityManager NetContect =(ConnectivityManager)m_Context.getSystemService(Context.CONNECTIVITY_SERVICE);
         
         if(NetContect.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected())
          return true;
         // A device without a cellular radio has no mobile network info.
         NetworkInfo mobile = NetContect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
         return mobile != null && mobile.isConnected();
    }
	
	 public String sendJSONToServerPOST(String sURL) throws IOException
	    {
	     // Stays null when any exception occurs, so callers must treat null as a failed request.
	     String sJson = null;
	     try 
	     {
	      URL url = new URL(sURL);
	      HttpURLConnection uc = (HttpURLConnection) url.openConnection();
	      uc.setUseCaches(false);
	      uc.setDoInput(true);
	      uc.setDoOutput(true);  
	      // Only connecting is limited to ten seconds; no timeout is set here for reading the
	      // body.
	      uc.setConnectTimeout(10000);
	      sJson = convertStreamToString(uc.getInputStream());      
	     } catch (Exception e) {
	      e.printStackTrace();
	     }
	     return sJson;
	 }
	    
	    /** 스트림 내용을 문자열로 읽음 */ 
	    private static String convertStreamToString(InputStream is)
	    {
	     // Decodes with the platform default charset, unlike the scraping methods below, which
	     // decode EUC-KR.
	     BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	     StringBuilder sb = new StringBuilder();
	     String line = null;

	     try
	     {
	      while ((line = reader.readLine()) != null)
	      {
	       // readLine strips line endings, so each line gets '\n' back; the result therefore ends
	       // with a newline whenever at least one line was read.
	       sb.append(line + "\n");
	      }
	     } catch (IOException e){
	      // On a read error, the lines read so far are still returned.
	      e.printStackTrace();
	     } finally {
	      try{
	       if ( is != null )
	       {
	        is.close();
	       }
	      } catch (IOException e){
	       e.printStackTrace();
	      }
	     }
	     return sb.toString();
	    }
	    
	    
	public ArrayList<BookData> requestNaverBookBest(String strUrl)
	{
		// Returned even on failure, so an empty list means either nothing was parsed or the
		// request failed.
		ArrayList<BookData>	bookList = new ArrayList<BookData>();
		
		URL url = null;
		BufferedReader reader = null;
		StringTokenizer tok = null;
		// Rank of the next book. It is matched against the title marker and also stored in the
		// entry.
		int nRank = 0;
		HttpURLConnection con = null; 
		try 
		{
			url = new URL(strUrl);
			
			con = (HttpURLConnection) url.openConnection();
		    con.setUseCaches(false);
		    con.setDoInput(true);
		    con.setDoOutput(true);
			
			reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			BookData bookdata = null;
			// Set by the line containing acount_term; all lines before it are ignored.
			boolean bStart = false;
			while(true)
			{
				String line = reader.readLine();
				if(line != null)
				{
					if(bStart)
					{
						//상단 이미지
						if(line.contains("thumb size3"))
						{
							// The image line is split into tag pieces on '>'. Each piece
							// containing bookthumb is then split on double quotes, so the quoted
							// URL comes out as a token by itself.
							tok = new StringTokenizer(line, ">");	
							String imageParse = null;
							boolean bFind = false;
							while(tok.hasMoreTokens())
							{
								imageParse = tok.nextToken();
								if(imageParse.contains("bookthumb"))
								{
									StringTokenizer imageP = new StringTokenizer(imageParse, "\"");
									String imageP2 = null;
									while(imageP.hasMoreTokens())
									{
										imageP2 = imageP.nextToken();
										
										if(imageP2.contains("bookthumb"))
										{
											// The entry is created at the image line, but it is
											// added to the list only once its title is found.
											bookdata = new BookData();
											bookdata.nRank = nRank;
											bookdata.strImageUrl = imageP2;
											bFind = true;
										}
										
										if(bFind)
											break;
									}
								}
								
								if(bFind)
									break;
							}
						}
						//제목
						if(line.contains("book_title_" + nRank))
						{
							// A rank whose image line had no thumbnail gets its own entry here.
							if(bookdata == null || bookdata.nRank != nRank)
							{
								bookdata = new BookData();
								bookdata.nRank = nRank;
							}
							// Example: '<dt><a href=...>Title</a></dt>' becomes '<dt><a
							// href=...>Title</dt>'. Its '>' tokens are '<dt', '<a href=...' and
							// 'Title</dt', so the stored title is 'Title'.
							line = line.replace("</a>", "");
							tok = new StringTokenizer(line, ">");	
							String titleParse = null;
							while(tok.hasMoreTokens())
							{
								titleParse = tok.nextToken();
								if(titleParse.contains("</dt"))
								{
									bookdata.strTitle = titleParse.replace("</dt", "");
									bookList.add(bookdata);
									// The rank advances only when a title is stored, so the next
									// title line must carry the following number to match.
									nRank++;
									break;
								}
							}
						}
					}
					if(line.contains("acount_term"))
					{
						bStart = true;
						// continue skips the end-marker test for the start line itself.
						continue;
					}
					// The pagination block ends the scan, even when no start marker was seen.
					if(line.contains("paginate"))
						break;
				}
				else
					break;
			}//while
		}
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		
		finally
		{
			try 
			{
				 // Asking for the input stream again here can itself throw; that exception is
				 // caught below like any close failure.
				 if(con != null && con.getInputStream() != null)
				 {
					 con.getInputStream().close();
				 }
				 if (con != null)
				 { 
					 con.disconnect();
				 }
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
		}
		
		return bookList;
	}
	
	
	public ArrayList<MovieData> requestNaverMovieBest(String strUrl)
	{
		ArrayList<MovieData>	movieList = new ArrayList<MovieData>();
		
		URL url = null;
		BufferedReader reader = null;
		StringTokenizer tok = null;
		int nRank = 0;
		HttpURLConnection con = null;
		try 
		{
			url = new URL(strUrl);
			con = (HttpURLConnection) url.openConnection();
		    con.setUseCaches(false);
		    con.setDoInput(true);
		    con.setDoOutput(true);
			// The page is decoded as EUC-KR.
			reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "EUC-KR"));
			boolean bStart = false;
			
			while(true)
			{
				String line = reader.readLine();
				if(line != null)
				{
					if(bStart)
					{
						//제목
						if(line.contains("title"))
						{
							// After the start marker, every line containing title creates an
							// entry. The entry is kept only when one of its '>' tokens contains
							// </td.
							MovieData moviedata = new MovieData();
							// Example: '<td class="title"><a href=...>Movie</a></td>' loses its
							// </a> and splits into '<td class="title"', '<a href=...' and
							// 'Movie</td', which gives the title 'Movie' at the current rank.
							line = line.replace("</a>", "");
							tok = new StringTokenizer(line, ">");
							String titleParse = null;
							while(tok.hasMoreTokens())
							{
								titleParse = tok.nextToken();
								if(titleParse.contains("</td"))
								{
									moviedata.strTitle = titleParse.replace("</td", "");
									moviedata.nRank = nRank;
									movieList.add(moviedata);
									nRank++;
									break;
								}
							}	
						}
					}
					// The marker is tested after the parsing branch, so the marker line itself is
					// never parsed as a title.
					if(line.contains("list_ranking"))
					{
						bStart = true;
					}
					if(bStart)
					{
						// Parsing ends at the first table close after the marker.
						if(line.contains("</table>"))
							break;
					}
				}
				else
					break;
			}//while
		}
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		finally
		{
			try 
			{
				 if(con != null && con.getInputStream() != null)
				 {
					 con.getInputStream().close();
				 }
				 
				 if (con != null)
				 {
					 con.disconnect();
				 }
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
		}
		
		return movieList;
	}
	
	//영화 감독코드 요청
	public String requestNaverMovieDirectorCode(String strUrl)
	{
		// Stays null unless a matching link is found.
		String strCode = null;
		URL url = null;
		BufferedReader reader = null;
		StringTokenizer tok = null;
		HttpURLConnection con = null; 
		try 
		{
			url = new URL(strUrl);
			con = (HttpURLConnection) url.openConnection();
		    con.setUseCaches(false);
		    con.setDoInput(true);
		    con.setDoOutput(true);
			reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "EUC-KR"));
			boolean bStart = false;
			
			while(true)
			{
				String line = reader.readLine();
				if(line != null)
				{
					if(bStart)
					{
						//코드
						if(line.contains("<dt>"))
						{
							// Quotes are removed first so the link prefix can be matched without
							// them. For example, '<dt><a href="/movie/bi/pi/basic.nhn?code=123">'
							// yields the token '<a href=/movie/bi/pi/basic.nhn?code=123' and the
							// code '123'.
							line = line.replace("\"", "");
							tok = new StringTokenizer(line, ">");
							String titleParse = null;
							while(tok.hasMoreTokens())
							{
								titleParse = tok.nextToken();
								if(titleParse.contains("<a href=/movie/bi/pi/basic.nhn?code="))
								{
									strCode = titleParse.replace("<a href=/movie/bi/pi/basic.nhn?code=", "");
									// This leaves only the token loop; a later <dt> line before
									// </dl> overwrites the code, so the last match wins.
									break;
								}
							}	
						}
					}
					if(line.contains("search_list_1"))
					{
						bStart = true;
					}
					if(bStart)
					{
						if(line.contains("</dl>"))
							break;
					}
				}
				else
					break;
			}//while
		}
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		finally
		{
			try 
			{
				 if(con != null && con.getInputStream() != null)
				 {
					 con.getInputStream().close();
				 }
				 if (con != null)
				 { 
					 con.disconnect();
				 }
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
		}
		return strCode;
	}
	
	//영화 감독 정보요청
	public ArrayList<MovieData> requestNaverMovieDirector(String strUrl)
	{
		// An entry is added only when a nation line follows a title line.
		ArrayList<MovieData> movieList = new ArrayList<MovieData>();
		
		URL url = null;
		BufferedReader reader = null;
		StringTokenizer tok = null;
		HttpURLConnection con = null;
		
		try 
		{
			url = new URL(strUrl);
			con = (HttpURLConnection) url.openConnection();
		    con.setUseCaches(false);
		    con.setDoInput(true);
		    con.setDoOutput(true);
			reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "EUC-KR"));
			boolean bStart = false;
			MovieData moviedata = null;
			String titleParse = null;
			while(true)
			{
				String line = reader.readLine();
				if(line != null)
				{
					if(bStart)
					{
						//제목
						if(line.contains("title"))
						{
							// A new entry starts at each title line and replaces any earlier entry
							// that never got a nation line.
							moviedata = new MovieData();
							line = line.replace("&nbsp;", "");
							tok = new StringTokenizer(line, ">");
							while(tok.hasMoreTokens())
							{
								titleParse = tok.nextToken();
								if(titleParse.contains("</a"))
								{
									// Every token containing </a sets the title, so the last such
									// token on the line wins; the title is trimmed.
									moviedata.strTitle = titleParse.replace("</a", "").trim();
								}
							}	
						}
						//국가
						else if(line.contains("bmovie.nhn?nation"))
						{
							tok = new StringTokenizer(line, ">");
							while(tok.hasMoreTokens())
							{
								titleParse = tok.nextToken();
								if(titleParse.contains("bmovie.nhn?nation"))
								{									
									// The nation is what remains of the token once the browse-link
									// prefix is removed, trimmed; the entry is added to the list
									// at this point.
									moviedata.strNation = titleParse.replace("<a href=/movie/sdb/browsing/bmovie.nhn?nation=", "").trim();
									movieList.add(moviedata);
									break;
								}
							}	
						}
					}
					if(line.contains("list_type_8"))
					{
						bStart = true;
					}
					if(bStart)
					{
						// The pagination block after the marker ends the scan.
						if(line.contains("pagenavigation"))
							break;
					}
				}
				else
					break;
			}//while
		}
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		finally
		{
			try 
			{
				 if(con != null && con.getInputStream() != null)
				 {
					 con.getInputStream().close();
				 }
				 if (con != null)
				 {
					 con.disconnect();
				 }
				
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
		}
		return movieList;
	}
	
	//영화 장르 요청
	public String requestNaverMovieGene(String strUrl)
	{
		// Stays null unless a value follows the ifo.genre token.
		String strCode = null;
		URL url = null;
		BufferedReader reader = null;
		StringTokenizer tok = null;
		HttpURLConnection con = null;
		
		try
		{
			url = new URL(strUrl);
			con = (HttpURLConnection) url.openConnection();
		    con.setUseCaches(false);
		    con.setDoInput(true);
		    con.setDoOutput(true);
			reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "EUC-KR"));
			boolean bStart = false;
			
			while(true)
			{
				String line = reader.readLine();
				if(line != null)
				{
					if(bStart)
					{
						//장르
						if(line.contains("ifo.genre"))
						{
							// StringTokenizer treats the delimiter string as a set of characters,
							// so pieces break at every '<', '/', 'a' and '>'. These pieces only
							// serve to detect whether the line holds ifo.genre.
							tok = new StringTokenizer(line, "</a>");
							String titleParse = null;
							boolean bFinish = false;
							while(tok.hasMoreTokens())
							{
								titleParse = tok.nextToken();
								if(titleParse.contains("ifo.genre"))
								{
									boolean bSave = false;
									// The whole line is then split on commas, and the token after
									// the one holding 'ifo.genre' in quotes is taken. For example,
									// "x, 'ifo.genre', 'Y', z" gives " Y": the quotes are removed
									// and the leading space is kept.
									StringTokenizer tmp = new StringTokenizer(line, ",");	
									while(tmp.hasMoreTokens())
									{
										String strGene = tmp.nextToken();										
										if(!bSave)
										{
											if(strGene.contains("'ifo.genre'"))
											{
												bSave = true;
											}
											continue;
										}
										
										strCode = strGene.replace("'", "");
										bFinish = true;
										break;
									}
								}
								
								// Only the first genre found is returned.
								if(bFinish)
									break;
							}	
						}
					}
					// Parsing starts at the summary list and ends at its closing </dl>.
					if(line.contains("<dl class=\"summary\">"))
					{
						bStart = true;
					}
					if(bStart)
					{
						if(line.contains("</dl>"))
							break;
					}
				}
				else
					break;
			}//while
		}
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		
		finally
		{
			try 
			{
				 if(con != null && con.getInputStream() != null)
				 {
					 con.getInputStream().close();
				 }
				 if (con != null)
				 {
					 con.disconnect();
				 }
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
		}
		return strCode;
	}
}
