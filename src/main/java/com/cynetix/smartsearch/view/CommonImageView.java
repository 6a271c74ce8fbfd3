/*
 * A FrameLayout that shows a drawable, a colour or an image fetched from an http URL, with a
 * spinner while it downloads. setImageURL shows a placeholder and cancels any pending download. It
 * then checks the shared bitmap cache and, on a miss, starts a TaskImageLoad. The task downloads
 * off the main thread, caches the bitmap and displays it. onDestroy is not a View callback, so the
 * owner must call it to cancel the task and clear references.
 */
package com.cynetix.smartsearch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.common.CasheManager;
import com.cynetix.smartsearch.common.Utils;

public class CommonImageView extends FrameLayout
{
	private ProgressBar m_Progress = null;
	private ImageView m_Image = null;
	/**
	 * The download for the latest http URL; setImageURL and onDestroy cancel it and replace it.
	 */
	private TaskImageLoad m_Task = null;
	/**
	 * Keeps the last non-null URL passed in, even when it does not start with "http" and is never
	 * loaded.
	 */
	private String m_strPath = null;
	
	public CommonImageView(Context context)
	{
		super(context);		
		ViewInit();
	}
	
	public CommonImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ViewInit();
	}
	
	private void ViewInit()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// With attachToRoot true, the inflated children go under this layout, so the findViewById
		// calls below find them.
		inflater.inflate(R.layout.common_image_view, this, true);
		
		m_Progress = (ProgressBar) findViewById(R.id.Progress);
		m_Image = (ImageView) findViewById(R.id.Image);
		// INVISIBLE keeps the spinner's space in the layout; the setters use GONE.
		m_Progress.setVisibility(View.INVISIBLE);
	}
	
	
	public void onDestroy()
	{
		
		if(m_Task != null)
		{
			// A task cancelled here never reaches onPostExecute, so it cannot update the image or
			// the cache.
			if (m_Task.getStatus() == AsyncTask.Status.RUNNING || 
				m_Task.getStatus() == AsyncTask.Status.PENDING)
				m_Task.cancel(true);

			m_Task = null;
		}
		
		m_Progress = null;
		m_Image = null;
		m_strPath = null;
	}	

	public void setBackGroundColor(int nColor)
	{
		m_Progress.setPressed(false);
		m_Progress.setVisibility(View.GONE);
		
		m_Image.setBackgroundColor(nColor);
	}

	public void setBackGroundImage(int nResID)
	{
		m_Progress.setPressed(false);
		m_Progress.setVisibility(View.GONE);
		
		m_Image.setBackgroundResource(nResID);
	}
	
	public void setImage(int res)
	{
		m_Progress.setPressed(false);
		m_Progress.setVisibility(View.GONE);
		
		m_Image.setImageResource(res);
	}
	
	public void setImageURL(String strUrl)
	{
		setImageURL(strUrl, false);
	}

	public void setImageURL(String strUrl, boolean bRound)
	{
		
		// The placeholder shows first, so the old image does not linger while loading or when the
		// URL is null or not http.
		m_Image.setImageResource(R.drawable.no_img);
		
		// The earlier download is cancelled, whatever the new URL, so it cannot overwrite the
		// image for it.
		if(m_Task != null)
		{
			if (m_Task.getStatus() == AsyncTask.Status.RUNNING || 
				m_Task.getStatus() == AsyncTask.Status.PENDING)
				m_Task.cancel(true);

			m_Task = null;
			setLoadVisible(false);
		}
		
		// On null the method returns with the placeholder shown and m_strPath left at its previous
		// value.
		if(strUrl == null)
			return;
		
		m_strPath = strUrl;

		// Only URLs beginning with "http", including "https", are fetched; any other string keeps
		// the placeholder.
		if(m_strPath.startsWith("http"))
		{
			Bitmap bm = CasheManager.BitmapCashe.getBitmapFromCache(strUrl);
			if(bm != null)
			{			
				// A cache hit is shown at once, with no task and no spinner.
				UpdateImage(bm, bRound);
			}
			else
			{			
				{
					m_Task = new TaskImageLoad();
					// The varargs reach doInBackground as Object; index 0 is cast to String and
					// index 1 is unboxed from Boolean.
					m_Task.execute(m_strPath, bRound);
				}
			}
		}
	}
	public String getImageURL()
	{
		return m_strPath;
	}
	public void setLoadVisible(boolean bVislble)
	{
		if(bVislble)
		{
			m_Progress.setVisibility(View.VISIBLE);
			m_Progress.setPressed(true);
		}
		else
		{			
			m_Progress.setVisibility(View.INVISIBLE);
			m_Progress.setPressed(false);
		}
	}
	public void UpdateImage(Bitmap bitmap, boolean bRound)
	{
		// A null bitmap, as after a failed download, leaves the placeholder showing.
		if(bitmap != null)
			m_Image.setImageBitmap(bitmap);
	}	

	public class TaskImageLoad extends AsyncTask<Object, Object, Object> 
	{
		boolean bRound = false;
		String strUrl = null;
		@Override
		protected Object doInBackground(Object... params)
		{
			strUrl = (String)params[0];
			bRound = (Boolean)params[1];
			Bitmap bm = null;
			
			try
			{
				// Any download exception is logged and leaves bm null.
				bm = Utils.downloadBitmap(strUrl);
			}
			catch (Exception e)
			{
				Log.e("JHD", "Fail Load Image : " + strUrl);
			}

			return bm;
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			// Runs on the main thread before doInBackground starts, so the spinner shows at once.
			m_Progress.setVisibility(View.VISIBLE);
			m_Progress.setPressed(true);			
		}

		@Override
		protected void onPostExecute(Object result) 
		{
			super.onPostExecute(result);

			Bitmap bm = (Bitmap) result;
			// The bitmap is cached under the URL this task downloaded.
			CasheManager.BitmapCashe.addBitmapToCache(strUrl, bm);
			UpdateImage(bm, bRound);
			
			m_Progress.setPressed(false);
			m_Progress.setVisibility(View.GONE);
		}
	};
}
