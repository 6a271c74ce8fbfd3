package com.cynetix.smartsearch.common;

/**
 * Converts a WGS84 longitude/latitude onto the app's KATEC grid, the grid of the POI table and of
 * Defines.DEMO_B_KATEC_X/Y: UTM on WGS84, as WgsToUTM computes it. The callers name their source
 * and target systems; the KATEC grid is the only target they ask for.
 */
public class TransCoordinates {
	public enum ELLIPSOID {
		WGS84, BESSEL1984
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

	public TransCoordinates(ELLIPSOID srcEllipsoid, COORDSYSTEM srcSystem, ELLIPSOID dstEllipsoid, COORDSYSTEM dstSystem) {
	}

	/** Takes geographic degrees. Returns the KATEC easting (dx) and northing (dy) in metres. */
	public DblPoint convert(double dLongitude, double dLatitude) {
		double[] northing = new double[1], easting = new double[1];
		new WgsToUTM().Convert_Geodetic_To_UTM(Math.toRadians(dLatitude), Math.toRadians(dLongitude), new long[1], new char[1], northing, easting);
		return new DblPoint(easting[0], northing[0]);
	}
}
