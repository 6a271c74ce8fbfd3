/*
 * Plain JUnit checks, with no Robolectric runner, of the coordinate, byte and text helpers in the
 * common package. WgsToUTM returns its results through one-element arrays used as out parameters,
 * and the same arrays are reused for both conversions. The demo point is also run through
 * TransCoordinates onto KATEC. ByteUtil is checked for little-endian order both ways, and Utils
 * for HTML unescaping, date formatting and distances.
 */
package com.cynetix.smartsearch.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.android.maps.GeoPoint;

import org.junit.Test;

public class ConversionTest {
	@Test
	public void wgs84ToUtmGivesTheDemoPair() {
		// One-element arrays serve as out parameters that Convert_Geodetic_To_UTM fills; the
		// second conversion below overwrites them.
		long[] zone = { 0 };
		char[] hemisphere = { ' ' };
		double[] northing = { 0 }, easting = { 0 };
		// The converter takes radians, so the degree constants are converted first.
		new WgsToUTM().Convert_Geodetic_To_UTM(Math.toRadians(Defines.DEMO_LATITUDE), Math.toRadians(Defines.DEMO_LONGITUDE),
				zone, hemisphere, northing, easting);
		assertEquals(18, zone[0]);
		assertEquals('N', hemisphere[0]);
		// The int cast truncates easting and northing, so the constants must equal their
		// whole-metre parts.
		assertEquals(Defines.DEMO_B_KATEC_X, (int) easting[0]);
		assertEquals(Defines.DEMO_B_KATEC_Y, (int) northing[0]);
		// The KATEC grid the app converts web and recognition positions onto is this one.
		TransCoordinates.DblPoint p = new TransCoordinates(TransCoordinates.ELLIPSOID.WGS84, TransCoordinates.COORDSYSTEM.GEOGRAPHIC,
				TransCoordinates.ELLIPSOID.BESSEL1984, TransCoordinates.COORDSYSTEM.KATEC).convert(Defines.DEMO_LONGITUDE, Defines.DEMO_LATITUDE);
		// This converter takes longitude first and is allowed 1 m of slack against the same
		// constants.
		assertEquals(Defines.DEMO_B_KATEC_X, p.dx, 1.0);
		assertEquals(Defines.DEMO_B_KATEC_Y, p.dy, 1.0);

		// South of the equator; reference computed apart with the Krueger series.
		new WgsToUTM().Convert_Geodetic_To_UTM(Math.toRadians(-33.8568), Math.toRadians(151.2153), zone, hemisphere, northing, easting);
		// Longitude 151.2153 falls in zone floor((151.2153 + 180) / 6) + 1 = floor(55.2) + 1 = 56,
		// and the negative latitude gives hemisphere S.
		assertEquals(56, zone[0]);
		assertEquals('S', hemisphere[0]);
		assertEquals(6252288.75, northing[0], 0.5);
		assertEquals(334900.57, easting[0], 0.5);
	}

	@Test
	public void byteUtilIsLittleEndianBothWays() {
		// 0x01020304 comes out low byte first, which is little-endian order.
		assertArrayEquals(new byte[] { 4, 3, 2, 1 }, ByteUtil.int2byte(0x01020304));
		// The float is placed at offset 0 and the int at offset 8 of a 21-byte record, so the
		// reverseGet readers must honour their offset argument.
		byte[] record = new byte[21];
		System.arraycopy(ByteUtil.float2byte(39.9617f), 0, record, 0, 4);
		System.arraycopy(ByteUtil.int2byte(-2), 0, record, 8, 4);
		assertEquals(39.9617f, ByteUtil.reverseGetfloat(record, 0), 0f);
		assertEquals(-2, ByteUtil.reverseGetInt(record, 8));
		// 1.0f has IEEE 754 bits 0x3F800000, written low byte first as 00 00 80 3F.
		assertArrayEquals(new byte[] { 0, 0, (byte) 0x80, 0x3f }, ByteUtil.float2byte(1.0f));
	}

	@Test
	public void textAndDistanceFormatting() {
		assertEquals("A&B 'x' <c>", Utils.convertHtmlTags("<b>A&amp;B</b> &#39;x&#x27; &lt;c&gt;"));
		assertEquals("2026.12.17", Utils.ConvertDate("20261217143000"));
		assertEquals("", Utils.ConvertDate(""));
		// An offset of 300 by 400 gives the 3-4-5 hypotenuse, 500.
		assertEquals(500, Utils.getDistance(0, 0, 300, 400));
		assertEquals("500m", Utils.getDistanceString(0, 0, 300, 400).trim());
		assertEquals("2.50Km", Utils.ConvertDistanceString(2500).trim());
		// Both 2500 and 1000 are shown as kilometres with two decimals, so 1000 already counts as
		// Km; trim removes any padding.
		assertEquals("1.00Km", Utils.ConvertDistanceString(1000).trim());
		// One thousandth of a degree of latitude is about 111 m.
		assertEquals(111.2, Utils.getDistance(new GeoPoint(39961700, -75198900), new GeoPoint(39962700, -75198900)), 0.1);
		// With a leading 0 this overload must give exactly 111.0 (delta 0), unlike the 111.2 of
		// the two-point form above.
		assertEquals(111.0, Utils.getDistance(0, new GeoPoint(39961700, -75198900), new GeoPoint(39962700, -75198900)), 0.0);
		// getGeopoint takes longitude first and scales degrees by one million into E6 integers.
		assertEquals(-75198900, Utils.getGeopoint(-75.1989, 39.9617).getLongitudeE6());
	}
}
