package com.cynetix.smartsearch.common;

/**
 * Converts a WGS84 position to UTM (transverse Mercator, scale 0.9996 on the zone's central
 * meridian, 500 km false easting, 10,000 km false northing south of the equator).
 */
public class WgsToUTM {
	private static final double A = 6378137.0;
	private static final double F = 1 / 298.257223563;
	private static final double K0 = 0.9996;

	/**
	 * Latitude and longitude are in radians. Each result goes into element 0 of its array.
	 */
	public void Convert_Geodetic_To_UTM(double dLatitude, double dLongitude, long[] lZone, char[] cHemisphere,
			double[] dNorthing, double[] dEasting) {
		long zone = (long) Math.floor((Math.toDegrees(dLongitude) + 180) / 6) + 1;
		if (zone > 60)
			zone = 1;
		double[] en = transverseMercator(A, F, K0, 0.0, Math.toRadians(zone * 6 - 183), dLatitude, dLongitude);
		lZone[0] = zone;
		cHemisphere[0] = dLatitude < 0 ? 'S' : 'N';
		dEasting[0] = en[0] + 500000.0;
		dNorthing[0] = en[1] + (dLatitude < 0 ? 10000000.0 : 0.0);
	}

	/**
	 * Transverse Mercator easting and northing in metres from the origin (lat0, lon0), before
	 * false easting and northing (series of Snyder, USGS Professional Paper 1395).
	 */
	private static double[] transverseMercator(double a, double f, double k0, double lat0, double lon0, double lat, double lon) {
		double e2 = f * (2 - f), ep2 = e2 / (1 - e2);
		double n = a / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
		double t = Math.tan(lat) * Math.tan(lat);
		double c = ep2 * Math.cos(lat) * Math.cos(lat);
		double aa = Math.cos(lat) * (lon - lon0);
		double x = k0 * n * (aa + (1 - t + c) * Math.pow(aa, 3) / 6 + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(aa, 5) / 120);
		double y = k0 * (meridian(a, e2, lat) - meridian(a, e2, lat0) + n * Math.tan(lat) * (aa * aa / 2
				+ (5 - t + 9 * c + 4 * c * c) * Math.pow(aa, 4) / 24 + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(aa, 6) / 720));
		return new double[] { x, y };
	}

	private static double meridian(double a, double e2, double lat) {
		double e4 = e2 * e2, e6 = e4 * e2;
		return a * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * lat - (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * lat)
				+ (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * lat) - (35 * e6 / 3072) * Math.sin(6 * lat));
	}
}
