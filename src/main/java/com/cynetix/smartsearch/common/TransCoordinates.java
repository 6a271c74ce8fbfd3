package com.cynetix.smartsearch.common;

/**
 * Converts geographic longitude/latitude between datums and onto the app's KATEC grid. A datum
 * change goes through earth-centred coordinates with the three-parameter shift between WGS84 and
 * the Bessel 1841 ellipsoid as used in Korea. The KATEC grid is the one of the POI table and of
 * Defines.DEMO_B_KATEC_X/Y: UTM on WGS84, as WgsToUTM computes it, so a KATEC target projects the
 * position on WGS84 whatever datum is named.
 */
public class TransCoordinates {
	public enum ELLIPSOID {
		WGS84(6378137.0, 1 / 298.257223563), BESSEL1984(6377397.155, 1 / 299.1528128);

		final double a, f;

		ELLIPSOID(double a, double f) {
			this.a = a;
			this.f = f;
		}
	}

	public enum COORDSYSTEM {
		GEOGRAPHIC, KATEC
	}

	public static class DblPoint {
		public double dx;
		public double dy;

		public DblPoint(double dx, double dy) {
			this.dx = dx;
			this.dy = dy;
		}
	}

	/** Bessel (Korea) to WGS84 shift of the earth-centred axes, in metres. */
	private static final double[] BESSEL_TO_WGS84 = { -146.0, 507.0, 687.0 };

	private final ELLIPSOID m_SrcEllipsoid, m_DstEllipsoid;
	private final COORDSYSTEM m_DstSystem;

	public TransCoordinates(ELLIPSOID srcEllipsoid, COORDSYSTEM srcSystem, ELLIPSOID dstEllipsoid, COORDSYSTEM dstSystem) {
		m_SrcEllipsoid = srcEllipsoid;
		m_DstEllipsoid = dstEllipsoid;
		m_DstSystem = dstSystem;
	}

	/**
	 * Takes geographic degrees. Returns longitude/latitude degrees on the target datum, or KATEC
	 * easting (dx) and northing (dy) in metres.
	 */
	public DblPoint convert(double dLongitude, double dLatitude) {
		double lon = Math.toRadians(dLongitude), lat = Math.toRadians(dLatitude);
		ELLIPSOID dst = m_DstSystem == COORDSYSTEM.KATEC ? ELLIPSOID.WGS84 : m_DstEllipsoid;
		if (m_SrcEllipsoid != dst) {
			double sign = m_SrcEllipsoid == ELLIPSOID.WGS84 ? -1 : 1;
			double[] xyz = toCartesian(m_SrcEllipsoid, lat, lon);
			for (int i = 0; i < 3; i++)
				xyz[i] += sign * BESSEL_TO_WGS84[i];
			double[] geo = toGeodetic(dst, xyz);
			lat = geo[0];
			lon = geo[1];
		}
		if (m_DstSystem == COORDSYSTEM.KATEC) {
			double[] northing = new double[1], easting = new double[1];
			new WgsToUTM().Convert_Geodetic_To_UTM(lat, lon, new long[1], new char[1], northing, easting);
			return new DblPoint(easting[0], northing[0]);
		}
		return new DblPoint(Math.toDegrees(lon), Math.toDegrees(lat));
	}

	private static double[] toCartesian(ELLIPSOID e, double lat, double lon) {
		double e2 = e.f * (2 - e.f);
		double n = e.a / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
		return new double[] { n * Math.cos(lat) * Math.cos(lon), n * Math.cos(lat) * Math.sin(lon), n * (1 - e2) * Math.sin(lat) };
	}

	private static double[] toGeodetic(ELLIPSOID e, double[] xyz) {
		double e2 = e.f * (2 - e.f);
		double p = Math.hypot(xyz[0], xyz[1]);
		double lat = Math.atan2(xyz[2], p * (1 - e2));
		for (int i = 0; i < 10; i++) {
			double n = e.a / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
			lat = Math.atan2(xyz[2] + e2 * n * Math.sin(lat), p);
		}
		return new double[] { lat, Math.atan2(xyz[1], xyz[0]) };
	}

	/**
	 * Transverse Mercator easting and northing in metres from the origin (lat0, lon0), before
	 * false easting and northing (series of Snyder, USGS Professional Paper 1395).
	 */
	static double[] transverseMercator(double a, double f, double k0, double lat0, double lon0, double lat, double lon) {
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
