/*
 * Deletes the app's cached files and keeps an in-memory bitmap cache in two tiers. Bitmaps go into
 * a strong, access-ordered map, and once it holds more than 1000 entries the least recently used
 * one is demoted to a soft reference that the collector may clear. Lookups try the strong map
 * first, then the soft map. clearCache recycles each bitmap still reachable and empties both maps
 * and the URL list; resetPurgeTimer schedules that clear, and clearApplicationCache runs it before
 * walking the cache directory.
 */
package com.cynetix.smartsearch.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CasheManager {
	/**
	 * Recurses into subdirectories, deleting files but leaving the directories themselves, and
	 * clearCache runs again at each level. A null dir falls back to the context's cache directory.
	 * Any exception, such as a null listing from listFiles, ends the loop for that directory
	 * without a report.
	 */
	public static void clearApplicationCache(Context context, File dir) {
		BitmapCashe.clearCache();
		
		if(dir==null)
			dir = context.getCacheDir();
		if(dir==null)
			return;
		
		File[] children = dir.listFiles();
		try{
			for(int i=0;i<children.length;i++) 
				if(children[i].isDirectory())
					clearApplicationCache(context, children[i]);
				else children[i].delete();
		}
		catch(Exception e){}
	}
	
	public static class BitmapCashe{
		private final static int HARD_CACHE_CAPACITY = 1000;
		private final static int DELAY_BEFORE_PURGE = 10000;
		
		private final static ConcurrentHashMap<String, SoftReference<Bitmap>> m_softBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(HARD_CACHE_CAPACITY / 2);		
		/**
		 * A Handler built without a Looper binds to the thread that initializes this class, so
		 * purger runs on that thread.
		 */
		private final static Handler purgeHandler = new Handler();
		/**
		 * Records each URI added with a non-null bitmap, repeats included, so clearCache can find
		 * bitmaps to recycle; only clearCache empties it.
		 */
		private final static ArrayList<String> m_urlList = new ArrayList<String>();
		
		/**
		 * The third constructor argument true makes the map follow access order, so the eldest
		 * entry is the least recently read or written. Example: putting the 1001st distinct key
		 * makes size() 1001 > 1000, so the eldest moves to the soft map and is dropped here.
		 */
		private final static HashMap<String, Bitmap> m_hardBitmapCache = 
				new LinkedHashMap<String, Bitmap>(HARD_CACHE_CAPACITY / 2, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
				if (size() > HARD_CACHE_CAPACITY) {
					m_softBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
					return true;
				} else
					return false;
			}
		};
		
		public static void addBitmapToCache(String uri, Bitmap bitmap) {
			if (bitmap != null) {
				synchronized (m_hardBitmapCache) {
					m_hardBitmapCache.put(uri, bitmap);
					m_urlList.add(uri);
				}
			}
		}
		
		public static Bitmap getBitmapFromCache(String url) {
			synchronized (m_hardBitmapCache) {
				final Bitmap bitmap = m_hardBitmapCache.get(url);
				if (bitmap != null) {
					// Move element to first position, so that it is removed last
					m_hardBitmapCache.remove(url);
					m_hardBitmapCache.put(url, bitmap);
					return bitmap;
				}
			}
			
			SoftReference<Bitmap> bitmapReference = m_softBitmapCache.get(url);
			if (bitmapReference != null) {
				final Bitmap bitmap = bitmapReference.get();
				if (bitmap != null) {
					return bitmap;
				} else {
					m_softBitmapCache.remove(url);
				}
			}
			
			return null;
		}
		
		private static void removeBitmap(){
			for(int i = 0; i < m_urlList.size(); i++){
				// This lookup also reorders the hard map, which is harmless because clearCache
				// already holds its lock; soft entries already collected are skipped.
				Bitmap bm = getBitmapFromCache(m_urlList.get(i));
				if(bm != null)
					bm.recycle();
			}
		}
		
		public static void clearCache() {
			// Under the same lock as addBitmapToCache, so no bitmap is added mid-clear.
			synchronized (m_hardBitmapCache) {
				removeBitmap();
				
				m_hardBitmapCache.clear();
				m_softBitmapCache.clear();
				m_urlList.clear();
			}
		}
		
		public static final Runnable purger = new Runnable() {
			@Override
			public void run() {
				clearCache();
			}
		};
		
		public static void resetPurgeTimer() {
			purgeHandler.removeCallbacks(purger);
			// Cancelling and then reposting means repeated calls keep pushing the purge 10000 ms
			// past the most recent call.
			purgeHandler.postDelayed(purger, DELAY_BEFORE_PURGE);
		}
	}
}
