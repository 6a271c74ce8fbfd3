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
		double[] en = TransCoordinates.transverseMercator(A, F, K0, 0.0, Math.toRadians(zone * 6 - 183), dLatitude, dLongitude);
		lZone[0] = zone;
		cHemisphere[0] = dLatitude < 0 ? 'S' : 'N';
		dEasting[0] = en[0] + 500000.0;
		dNorthing[0] = en[1] + (dLatitude < 0 ? 10000000.0 : 0.0);
	}
}
