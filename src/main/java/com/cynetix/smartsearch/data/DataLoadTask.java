/*
 * Runs one search on an AsyncTask worker and reports its status to a ReseultListener on the UI
 * thread. DataManager calls execute with the listener, mode, Parameters and ResultData.
 * doInBackground picks a DataManagerIF by mode and calls Init, then SendQuery. onPostExecute maps
 * status 0 to Sucess and any other status to Error. For a CommonActivity context with progress
 * enabled, the activity's progress display is shown before the work and stopped after. Release
 * drops the manager, listener and context once the result is delivered or the task is cancelled.
 */
package com.cynetix.smartsearch.data;

import static com.cynetix.smartsearch.data.DataManager.DATA_MANAGER_TYPE.GOOGLE_WEATHER_INFO;
import static com.cynetix.smartsearch.data.DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_AUTHOR;
import static com.cynetix.smartsearch.data.DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_ISBN;
import static com.cynetix.smartsearch.data.DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_NAME;
import static com.cynetix.smartsearch.data.DataManager.DATA_MANAGER_TYPE.NAVER_MOVIE_CATEGORY;
import static com.cynetix.smartsearch.data.DataManager.DATA_MANAGER_TYPE.NAVER_MOVIE_DIRECTOR;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.os.AsyncTask;

import com.cynetix.smartsearch.data.DataManager.DataManagerIF;
import com.cynetix.smartsearch.data.DataManager.Parameters;
import com.cynetix.smartsearch.data.DataManager.ReseultListener;
import com.cynetix.smartsearch.data.DataManager.ResultData;
import com.cynetix.smartsearch.data.book.BookDataManager;
import com.cynetix.smartsearch.data.movie.MovieDataManager;
import com.cynetix.smartsearch.data.weather.WeatherDataManager;
import com.cynetix.smartsearch.view.CommonActivity;

import java.util.List;

public class DataLoadTask extends AsyncTask<Object, Object, Object>
{
	private DataManagerIF				m_DataLoad			= null;
	private ReseultListener				m_ResultListener	= null;

	private Context						m_Context;
	private String						m_strProgressMessage;
	/**
	 * Set this, and the message, before execute, since onPreExecute reads both.
	 */
	private boolean						m_bShowProgress		= true;

	public DataLoadTask(Context context)
	{
		m_Context = context;
	}

	public void setProgressShow(boolean bShowProgress)
	{
		this.m_bShowProgress = bShowProgress;
	}

	public void setProgressaMessage(String strMessage)
	{
		this.m_strProgressMessage = strMessage;
	}

	public String getTopActivityName()
	{
		ActivityManager activityManager = (ActivityManager) this.m_Context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the most recent task: its base activity supplies the package and its top
		// activity the short class name.
		List<RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		String strClassName = tasks.get(0).baseActivity.getPackageName() + tasks.get(0).topActivity.getShortClassName();
		return strClassName;
	}

	/**
	 * Runs a second query synchronously on the calling thread with its own manager.
	 * publishProgress then hands the result and listener to onProgressUpdate on the UI thread.
	 */
	public void SendExtraQuerey(int nMode, Parameters params, ResultData resultData, ReseultListener listner)
	{
		DataManagerIF dataLoad = getDataLoad(nMode);
		dataLoad.Init();

		QueryResult mQueryResult = dataLoad.SendQuery(params, resultData);
		publishProgress(mQueryResult, listner);

		if (dataLoad != null)
			dataLoad.Release();
	}

	@Override
	protected Object doInBackground(Object... param)
	{
		// The argument order must match DataManager.SendQuerey: listener, mode as an Integer,
		// Parameters, ResultData.
		m_ResultListener = (ReseultListener) param[0];
		m_DataLoad = getDataLoad((Integer) param[1]);
		m_DataLoad.Init();

		QueryResult mQueryResult = m_DataLoad.SendQuery((Parameters) param[2], (ResultData) param[3]);

		// ExtraAction runs here on the worker thread, before onPostExecute reports Sucess or
		// Error.
		if (m_ResultListener != null)
			m_ResultListener.ExtraAction(mQueryResult.m_nResult);

		return mQueryResult;
	}

	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);

		if (m_Context instanceof CommonActivity && m_bShowProgress)
			((CommonActivity) m_Context).StopProgress();

		if (m_ResultListener != null)
		{
			QueryResult mQueryResult = (QueryResult) result;
			if (mQueryResult.m_nResult == 0)
				m_ResultListener.Sucess(mQueryResult.m_nResult);
			else
				m_ResultListener.Error(mQueryResult.m_nResult);

			// Release happens only when a listener was set; it also clears m_Context, so later
			// callbacks skip the progress calls.
			Release();
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		if (m_Context instanceof CommonActivity && m_bShowProgress)
			((CommonActivity) m_Context).ShowProgress(this.m_strProgressMessage);
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		if (m_Context instanceof CommonActivity && this.m_bShowProgress)
			((CommonActivity) m_Context).StopProgress();

		// On cancellation, progress stops and the manager is released; neither Sucess nor Error is
		// called.
		Release();
	}

	@Override
	protected void onProgressUpdate(Object... values)
	{
		super.onProgressUpdate(values);

		QueryResult mQueryResult = (QueryResult) values[0];
		ReseultListener mResultListener = (ReseultListener) values[1];

		if (mResultListener != null)
		{
			if (mQueryResult.m_nResult == 0)
				mResultListener.Sucess(mQueryResult.m_nResult);
			else
				mResultListener.Error(mQueryResult.m_nResult);
		}
	}

	public void Release()
	{
		if (m_DataLoad != null)
		{
			m_DataLoad.Release();
			m_DataLoad = null;
		}

		m_ResultListener = null;
		m_Context = null;
		m_strProgressMessage = null;
	}

	private DataManagerIF getDataLoad(int nMode)
	{
		// Any mode outside these cases leaves the result null.
		DataManagerIF loadData = null;

		switch (nMode)
		{
			case NAVER_BOOK_NAME:
			case NAVER_BOOK_AUTHOR:
			case NAVER_BOOK_ISBN:
				loadData = new BookDataManager(m_Context);
				break;
			case NAVER_MOVIE_CATEGORY:
			case NAVER_MOVIE_DIRECTOR:
				loadData = new MovieDataManager(m_Context);
				break;
			case GOOGLE_WEATHER_INFO:
				loadData = new WeatherDataManager(m_Context);
				break;
		}

		return loadData;
	}
}
