/*
 * Stores points of interest and saved list entries in a local SQLite database and reads them back
 * as cursors. DatabaseHelper creates both tables from the DBTables strings on first use. open()
 * must run before any other call, since it sets m_Db, and close() shuts the helper. Each read
 * builds raw SQL, runs it and moves the cursor to its first row before returning it. The caller
 * owns each returned cursor and must close it.
 */
package com.cynetix.smartsearch.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynetix.smartsearch.data.DBTables.mylistDB;
import com.cynetix.smartsearch.data.DBTables.poiDB;

public class DBAdapter
{
	private Context				m_Context;
	private SQLiteDatabase		m_Db;
	private DatabaseHelper		m_DbHelper;

	private static final String	DATABASE_NAME		= "smartsearch";
	/**
	 * Raising this makes onUpgrade drop and recreate both tables, which discards all stored rows.
	 */
	private static final int	DATABASE_VERSION	= 1;

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(poiDB.DATABASE_CREATE);
			db.execSQL(mylistDB.DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			db.execSQL("DROP TABLE IF EXISTS " + poiDB.DATABASE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + mylistDB.DATABASE_TABLE);
			// The tables come back empty; no rows are carried across versions.
			onCreate(db);
		}
	}

	public DBAdapter(Context ctx)
	{
		m_Context = ctx;
	}

	/**
	 * Returns this so calls can chain, as in new DBAdapter(ctx).open(). getWritableDatabase may
	 * create the file and run onCreate at this point.
	 */
	public DBAdapter open() throws SQLException
	{
		m_DbHelper = new DatabaseHelper(m_Context);
		m_Db = m_DbHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		m_DbHelper.close();
	}


	/**
	 * The row's _id comes from nIndex, so a duplicate index breaks the primary key and insert
	 * returns -1 instead of a row id. nRedID, nDistance and title are not stored.
	 */
	public long insertPOIData(POIData poiData)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(poiDB.KEY_INDEX, Integer.valueOf(poiData.nIndex));
		initialValues.put(poiDB.KEY_CODE, Integer.valueOf(poiData.nCode));
		initialValues.put(poiDB.KEY_NAME, poiData.strName);
		initialValues.put(poiDB.KEY_TEL, poiData.strTel);
		initialValues.put(poiDB.KEY_ADDRESS, poiData.strAddress);
		initialValues.put(poiDB.KEY_X, Integer.valueOf(poiData.nX));
		initialValues.put(poiDB.KEY_Y, Integer.valueOf(poiData.nY));
		initialValues.put(poiDB.KEY_LONGITUDE, Double.valueOf(poiData.longitude));
		initialValues.put(poiDB.KEY_LATITUDE, Double.valueOf(poiData.latitude));

		return m_Db.insert(poiDB.DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Empties the whole table and returns false only when it held no rows.
	 */
	public boolean deletePOIData()
	{
		return m_Db.delete(poiDB.DATABASE_TABLE, null, null) > 0;
	}

	/**
	 * Matches on _id, so at most one row is removed; returns false when none matched.
	 */
	public boolean deletePOIData(long rowId)
	{
		return m_Db.delete(poiDB.DATABASE_TABLE, poiDB.KEY_INDEX + "=" + rowId, null) > 0;
	}

	/**
	 * Returns a one-row cursor, already positioned, with the count in column poicnt.
	 */
	public Cursor getPOICount()
	{
		String strQuery = "select count(" + poiDB.KEY_INDEX + ") as poicnt from " + poiDB.DATABASE_TABLE;

		Cursor mCursor = m_Db.rawQuery(strQuery, null);
		if (mCursor != null)
			mCursor.moveToFirst();

		return mCursor;
	}

	public Cursor readAllPOIData()
	{
		String strQuery = "select * from " + poiDB.DATABASE_TABLE;

		Cursor mCursor = m_Db.rawQuery(strQuery, null);
		// The result of moveToFirst is ignored, so an empty result leaves the cursor without a
		// current row; callers check getCount before reading.
		if (mCursor != null)
			mCursor.moveToFirst();

		return mCursor;
	}

	public Cursor readPOIData(int code, int radius, int center_x, int center_y, int limits)
	{
		int nX = center_x;
		int nY = center_y;

		// Keeps POIs of the given code inside a square of side 2*radius around the center, then
		// tests the squared distance dis against radius squared and sorts nearest first. Example:
		// center (100,100) and radius 10 give x and y between 90 and 110 and dis <= 100. A point
		// at (106,108) has dis 36+64 = 100 and stays. A point at (108,108) has dis 128 and is
		// dropped, though it lies inside the square.
		String strQuery = "select *, ((" + poiDB.KEY_X + " - " + nX + ")*(" + poiDB.KEY_X + " - " + nX + ")) + (" + poiDB.KEY_Y + " - " + nY + ")*(" + poiDB.KEY_Y
				+ " - " + nY + ") as dis " + " from " + poiDB.DATABASE_TABLE + " where " + poiDB.KEY_X + " between " + (nX - radius) + " and "
				+ (nX + radius) + " and " + poiDB.KEY_Y + " between " + (nY - radius) + " and " + (nY + radius) + " and dis <= " + (radius * radius)
				+ " and " + poiDB.KEY_CODE + " = " + code + " order by dis asc";

		if (limits > 0)
			strQuery += " limit 200";

		Log.d("SQL", strQuery);
		Cursor mCursor = m_Db.rawQuery(strQuery, null);
		if (mCursor != null)
			mCursor.moveToFirst();

		return mCursor;
	}

	public Cursor readPOIData(int code, int limits)
	{
		String strQuery = "select * from " + poiDB.DATABASE_TABLE + " where " + poiDB.KEY_CODE + " = " + code;
		Cursor mCursor = m_Db.rawQuery(strQuery, null);
		if (mCursor != null)
			mCursor.moveToFirst();

		return mCursor;
	}

	public Cursor readPOIData(int radius, int center_x, int center_y)
	{
		int nX = center_x;
		int nY = center_y;

		// Uses the same square and circle test as the coded overload above, but over every code.
		String strQuery = "select *, ((" + poiDB.KEY_X + " - " + nX + ")*(" + poiDB.KEY_X + " - " + nX + ")) + (" + poiDB.KEY_Y + " - " + nY + ")*(" + poiDB.KEY_Y
				+ " - " + nY + ") as dis " + " from " + poiDB.DATABASE_TABLE + " where " + poiDB.KEY_X + " between " + (nX - radius) + " and "
				+ (nX + radius) + " and " + poiDB.KEY_Y + " between " + (nY - radius) + " and " + (nY + radius) + " and dis <= " + (radius * radius)
				+ " order by dis asc";

		Cursor mCursor = m_Db.rawQuery(strQuery, null);
		if (mCursor != null)
			mCursor.moveToFirst();

		return mCursor;
	}

	/**
	 * Returns at most one row, since _id is the primary key.
	 */
	public Cursor readPOIData(int index)
	{
		String strQuery = "select * from " + poiDB.DATABASE_TABLE + " where " + poiDB.KEY_INDEX + "='" + index + "'";
		Cursor mCursor = m_Db.rawQuery(strQuery, null);
		if (mCursor != null)
			mCursor.moveToFirst();

		return mCursor;
	}

	public Cursor selectPOIData(long rowId) throws SQLException
	{
		String strQuery = "select * from " + poiDB.DATABASE_TABLE + " where " + poiDB.KEY_INDEX + "=" + rowId;
		Cursor mCursor = m_Db.rawQuery(strQuery, null);
		if (mCursor != null)
			mCursor.moveToFirst();

		return mCursor;
	}


	public long insertMyList(MylistData mylistData)
	{
		// _id is left out, so SQLite assigns the next row id, which insert returns; it returns -1
		// on failure.
		ContentValues initialValues = new ContentValues();
		initialValues.put(mylistDB.KEY_TYPE, Integer.valueOf(mylistData.nType));
		initialValues.put(mylistDB.KEY_NAME, mylistData.strName);
		initialValues.put(mylistDB.KEY_DATACNT, Integer.valueOf(mylistData.nDataCnt));
		initialValues.put(mylistDB.KEY_DATA1, mylistData.strData1);
		initialValues.put(mylistDB.KEY_DATA2, mylistData.strData2);
		initialValues.put(mylistDB.KEY_DATA3, mylistData.strData3);
		initialValues.put(mylistDB.KEY_DATA4, mylistData.strData4);
		initialValues.put(mylistDB.KEY_DATA5, mylistData.strData5);
		initialValues.put(mylistDB.KEY_DATA6, mylistData.strData6);
		initialValues.put(mylistDB.KEY_DATA7, mylistData.strData7);
		initialValues.put(mylistDB.KEY_DATA8, mylistData.strData8);
		initialValues.put(mylistDB.KEY_DATA9, mylistData.strData9);
		initialValues.put(mylistDB.KEY_DATA10, mylistData.strData10);
		initialValues.put(mylistDB.KEY_DATE, mylistData.strDate);

		return m_Db.insert(mylistDB.DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Passing -1 returns every list row; any other value keeps only rows of that type.
	 */
	public Cursor readMylistData(int nType)
	{
		String strQuery = "select * from " + mylistDB.DATABASE_TABLE;
		if (nType != -1)
			strQuery += " where " + mylistDB.KEY_TYPE + " = " + nType;

		Cursor mCursor = m_Db.rawQuery(strQuery, null);
		if (mCursor != null)
			mCursor.moveToFirst();

		return mCursor;
	}

	/**
	 * If the table already exists, the CREATE fails and the exception is swallowed, so repeat
	 * calls leave stored rows as they are.
	 */
	public void InitMyList()
	{
		try
		{
			m_Db.execSQL(mylistDB.DATABASE_CREATE);
		}
		catch (Exception e)
		{
		}
	}

}
