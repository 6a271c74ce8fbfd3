/*
 * Runs a single kind of search, chosen by the mode constant given to the constructor, which also
 * picks the matching Parameters object. Each SendQuerey starts a fresh DataLoadTask and cancels
 * and releases any earlier one, so each instance tracks at most one task. DataManagerIF
 * implementations are driven in the order Init, SendQuery, Release, and report through
 * ReseultListener.
 */
package com.cynetix.smartsearch.data;

import android.content.Context;
import android.os.AsyncTask;

import com.cynetix.smartsearch.data.book.BookParam;
import com.cynetix.smartsearch.data.movie.MovieParam;
import com.cynetix.smartsearch.data.weather.WeatherParam;

public class DataManager
{
	private DataLoadTask		m_DataLoadTask		= null;
	private ReseultListener		m_ReseultListener	= null;

	private ResultData			m_ResultData	= null;
	private Parameters			m_Params			= null;
	private int mMode = -1;

	public static interface DataManagerIF
	{
		public QueryResult SendQuery(Parameters params, ResultData resultData);

		void Init();

		void Release();
	}

	public static interface ReseultListener
	{
		void Sucess(int nReseult);

		void Error(int nReseult);

		void ExtraAction(int nReseult);
	}

	public static interface Parameters
	{
		void Clear();
	}

	public static interface ResultData
	{
		void Clear();
	}

	/**
	 * getParams here and DataLoadTask.getDataLoad map these mode values to a Parameters type and a
	 * manager.
	 */
	public static final class DATA_MANAGER_TYPE
	{
		public static final int NAVER_BOOK_NAME			= 1;
		public static final int NAVER_BOOK_AUTHOR		= 2;
		public static final int NAVER_BOOK_ISBN			= 3;
		public static final int NAVER_MOVIE_CATEGORY	= 4;
		public static final int NAVER_MOVIE_DIRECTOR	= 5;
		public static final int NAVER_MOVIE_GENRE		= 6;
		public static final int GOOGLE_WEATHER_INFO		= 7;
	}

	public DataManager(int nMode)
	{
		m_Params = getParams(nMode);
		mMode = nMode;
	}

	/**
	 * Cancels a running task, which then releases itself in onCancelled once its worker has
	 * returned, after stopping its progress. A task that was not cancelled is released here.
	 */
	public void Release()
	{
		if (m_DataLoadTask != null)
		{
			StopQuerey();
			if (!m_DataLoadTask.isCancelled())
				m_DataLoadTask.Release();
			m_DataLoadTask = null;
		}

		m_ReseultListener = null;
		// After Release, getParams() returns null, since m_Params is cleared too.
		m_Params = null;
	}

	public void setReseultListener(ReseultListener reseultListener)
	{
		m_ReseultListener = reseultListener;
	}

	public String SendQuerey(Context context, Parameters params, String message, ResultData resultData, boolean bShowProgress)
	{
		String strResultMessage = null;

		if (m_DataLoadTask != null)
		{
			StopQuerey();
			m_DataLoadTask.Release();
		}

		m_DataLoadTask = new DataLoadTask(context);
		m_DataLoadTask.setProgressShow(bShowProgress);
		m_DataLoadTask.setProgressaMessage(message);
		// Passes the listener held at this moment, so setReseultListener must be called before
		// SendQuerey to take effect for this task.
		m_DataLoadTask.execute(m_ReseultListener, mMode, params, resultData);

		return strResultMessage;
	}
	
	public String SendExtraQuerey(int nMode, Parameters params, ResultData resultData, ReseultListener listner)
	{
		String strResultMessage = null;

		// Only a task in the RUNNING state takes extra queries; otherwise nothing runs.
		if ((m_DataLoadTask != null) && (m_DataLoadTask.getStatus() == AsyncTask.Status.RUNNING))
		{
			m_DataLoadTask.SendExtraQuerey(nMode, params, resultData, listner);
		}

		return strResultMessage;
	}
	
	public void StopQuerey()
	{
		if (m_DataLoadTask != null)
		{
			// A FINISHED task is left alone; cancel(true) may interrupt the worker thread.
			if ((m_DataLoadTask.getStatus() == AsyncTask.Status.RUNNING) || (m_DataLoadTask.getStatus() == AsyncTask.Status.PENDING))
			{
				m_DataLoadTask.cancel(true);
			}
		}
	}

	public ResultData getResult()
	{
		return m_ResultData;
	}

	public Parameters getParams()
	{
		return m_Params;
	}

	/**
	 * Book modes 1 to 3 get BookParam, movie modes 4 and 5 get MovieParam, and mode 7 gets
	 * WeatherParam; any other value gives null.
	 */
	public Parameters getParams(int nMode)
	{
		Parameters params = null;
		switch (nMode)
		{
			case DATA_MANAGER_TYPE.NAVER_BOOK_NAME:
			case DATA_MANAGER_TYPE.NAVER_BOOK_AUTHOR:
			case DATA_MANAGER_TYPE.NAVER_BOOK_ISBN:
				params = new BookParam();
				break;
			case DATA_MANAGER_TYPE.NAVER_MOVIE_CATEGORY:
			case DATA_MANAGER_TYPE.NAVER_MOVIE_DIRECTOR:
				params = new MovieParam();
				break;
			case DATA_MANAGER_TYPE.GOOGLE_WEATHER_INFO:
				params = new WeatherParam();
				break;
		}

		return params;
	}
}
