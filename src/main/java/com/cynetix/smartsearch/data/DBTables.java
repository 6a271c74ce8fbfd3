/*
 * Holds the table names, CREATE statements and column names that DBAdapter uses for the poi and
 * mylist tables. Each KEY_ constant must match a column name in its CREATE string, because
 * DBAdapter builds its SQL and ContentValues from these constants.
 */
package com.cynetix.smartsearch.data;

public class DBTables
{
	public static final class poiDB
	{
		public static final String DATABASE_TABLE		= "poi";
		/**
		 * _id integer primary key aliases the SQLite row id. Columns declared without a type, such
		 * as name and tel, keep each value in whatever type it was stored as.
		 */
		public static final String DATABASE_CREATE		= "create table " + DATABASE_TABLE
				+ "(_id integer primary key, code integer not null, name not null, tel, address, x integer, y integer, longitude double, latitude double);";

		public static final String	KEY_INDEX			= "_id";
		public static final String	KEY_CODE			= "code";
		public static final String	KEY_NAME			= "name";
		public static final String	KEY_TEL				= "tel";
		public static final String	KEY_ADDRESS			= "address";
		public static final String	KEY_X				= "x";
		public static final String	KEY_Y				= "y";
		public static final String	KEY_LONGITUDE		= "longitude";
		public static final String	KEY_LATITUDE		= "latitude";
	}

	public static final class mylistDB
	{
		public static final String DATABASE_TABLE		= "mylist";
		/**
		 * datacnt and data1 to data10 give each row ten free-form slots; only type and name are
		 * required.
		 */
		public static final String DATABASE_CREATE		= "create table " + DATABASE_TABLE
				+ "(_id integer primary key, type integer not null, name not null, datacnt integer, data1, data2, data3, data4, data5, data6, data7, data8, data9, data10, date);";

		public static final String	KEY_INDEX			= "_id";
		public static final String	KEY_TYPE			= "type";
		public static final String	KEY_NAME			= "name";
		public static final String	KEY_DATACNT			= "datacnt";
		public static final String	KEY_DATA1			= "data1";
		public static final String	KEY_DATA2			= "data2";
		public static final String	KEY_DATA3			= "data3";
		public static final String	KEY_DATA4			= "data4";
		public static final String	KEY_DATA5			= "data5";
		public static final String	KEY_DATA6			= "data6";
		public static final String	KEY_DATA7			= "data7";
		public static final String	KEY_DATA8			= "data8";
		public static final String	KEY_DATA9			= "data9";
		public static final String	KEY_DATA10			= "data10";
		public static final String	KEY_DATE			= "date";
	}
}
