package com.cynetix.smartsearch.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.maps.GeoPoint;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared helpers: resource lookup by name, text and date formatting, distances and positions.
 */
public class Utils {
	private static final double EARTH_RADIUS = 6371000.0;
	private static final Pattern ENTITY = Pattern.compile("&(#x?[0-9a-fA-F]+|amp|lt|gt|quot|apos|nbsp);");

	public static int getResID(Context context, String strName, String strType) {
		return context.getResources().getIdentifier(strName, strType, context.getPackageName());
	}

	/**
	 * Drops markup tags and decodes character entities, so "&lt;b&gt;A&amp;B&lt;/b&gt;" read from
	 * the XML as "<b>A&amp;B</b>" becomes "A&B".
	 */
	public static String convertHtmlTags(String strHtml) {
		if (strHtml == null)
			return null;
		Matcher m = ENTITY.matcher(strHtml.replaceAll("<[^>]*>", ""));
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String e = m.group(1);
			String r = e.equals("amp") ? "&" : e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("quot") ? "\""
					: e.equals("apos") ? "'" : e.equals("nbsp") ? " "
					: String.valueOf((char) (e.startsWith("#x") ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1))));
			m.appendReplacement(sb, Matcher.quoteReplacement(r));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** The current time as yyyyMMddHHmmss, the form saved with each My List entry. */
	public static String GetCurDateTimeString4() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/** Shows a GetCurDateTimeString4 value as yyyy.MM.dd; other text is returned unchanged. */
	public static String ConvertDate(String strDate) {
		if (strDate == null || !strDate.matches("\\d{8,}"))
			return strDate;
		return strDate.substring(0, 4) + "." + strDate.substring(4, 6) + "." + strDate.substring(6, 8);
	}

	/** Straight-line distance in metres between two x/y grid positions, truncated. */
	public static int getDistance(int nX1, int nY1, int nX2, int nY2) {
		return (int) Math.hypot(nX1 - nX2, nY1 - nY2);
	}

	/** Great-circle distance in metres between two map points. */
	public static double getDistance(GeoPoint pt1, GeoPoint pt2) {
		double lat1 = Math.toRadians(pt1.getLatitudeE6() / 1E6), lat2 = Math.toRadians(pt2.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1, dLon = Math.toRadians((pt2.getLongitudeE6() - pt1.getLongitudeE6()) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}

	/** The great-circle distance rounded to nDecimals places after the point; 0 gives whole metres. */
	public static double getDistance(int nDecimals, GeoPoint pt1, GeoPoint pt2) {
		double scale = Math.pow(10, nDecimals);
		return Math.round(getDistance(pt1, pt2) * scale) / scale;
	}

	/** Metres as "850m", or as kilometres with two decimals from 1000 m on ("2.50Km"), padded. */
	public static String ConvertDistanceString(double dDistance) {
		if (dDistance >= 1000)
			return String.format("%10.2fKm", dDistance / 1000);
		return String.format("%3.0fm", dDistance);
	}

	public static String getDistanceString(int nX1, int nY1, int nX2, int nY2) {
		return ConvertDistanceString(getDistance(nX1, nY1, nX2, nY2));
	}

	public static GeoPoint getGeopoint(double dLongitude, double dLatitude) {
		return new GeoPoint((int) (dLatitude * 1E6), (int) (dLongitude * 1E6));
	}

	/** The first address line the platform's geocoder gives for the position, or null. */
	public static String FindAddress(Context context, double dLatitude, double dLongitude) {
		try {
			List<Address> list = new Geocoder(context, Locale.KOREA).getFromLocation(dLatitude, dLongitude, 1);
			if (list != null && !list.isEmpty())
				return list.get(0).getAddressLine(0);
		} catch (Exception e) {
		}
		return null;
	}

	/** HTTP GET of an image; null when it cannot be fetched or decoded. */
	public static Bitmap downloadBitmap(String strUrl) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(strUrl).openConnection();
		con.setConnectTimeout(10000);
		try {
			InputStream is = con.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} finally {
			con.disconnect();
		}
	}
}
