/*
 * Planar geometry helpers that work in degrees: the distance between points, the bearing from one
 * point to another, a point at a distance along a bearing, the crossing of two lines, and rotation
 * about the origin; POINT carries the float results.
 */
package com.cynetix.arengine;

public class ARUtil {
	public static final double DEF_MATH_PI=3.1415926535897932384626433832795;
	
	//두 점 사이의 거리를 구한다.
	public static double getDistance(double dX1, double dY1, double dX2, double dY2)
	{
		return (Math.sqrt((dX1-dX2)*(dX1-dX2) + (dY1-dY2)*(dY1-dY2)));
	}
	
	// 두 점 사이의 각도를 구한다.
	public static int getAngle(int nX1, int nY1, int nX2, int nY2)
	{
		int nAngle = 0;
	
		nAngle = (int)((Math.atan2(nY1 - nY2, nX1 - nX2)) * 180.0 / DEF_MATH_PI);
		nAngle += 90;
		// Adding 90 and mirroring turns atan2's angle into a whole-degree bearing in 0..359; for
		// (0,10) to (0,0), atan2 gives 90, plus 90 is 180, and (720-180)%360 is 180.
		nAngle = (360 - nAngle + 360) % 360;
	
		return nAngle;
	}
	
	/**
	 * The bearing is measured from +Y toward +X, so sin feeds X and cos feeds Y; angle 90 with
	 * distance 10 moves (x,y) to (x+10,y).
	 */
	public static POINT getPos_CoordAngle(float fX, float fY, float fAngle, int nDist)
	{
		double dRda;
		POINT pt = new POINT();
		
		dRda = fAngle * DEF_MATH_PI / 180;
		
		pt.fX = (float)(fX + Math.sin(dRda) * nDist);
		pt.fY = (float)(fY + Math.cos(dRda) * nDist);
		
		return pt;
	}
	
	/**
	 * Both segments are treated as infinite lines because r is not clamped, and null comes back
	 * for parallel lines; (0,0)-(10,10) with (0,10)-(10,0) gives s=-100, t1=-200, r=0.5, so (5,5).
	 */
	public static POINT getPos_Intersect(int nX11, int nY11, int nX12, int nY12, int nX21, int nY21, int nX22, int nY22)
	{
		POINT pt = new POINT();
		double r,s;
		double t1, t2;

		s = (nY11 - nY21) * (nX22 - nX21) - (nX11 - nX21) * (nY22 - nY21);
		t1 = (nY22 - nY21) * (nX12 - nX11) - (nX22 - nX21) * (nY12 - nY11);

		if(Math.abs(t1) < 1e-30) {
			pt = null;
			return pt;
		}

		r = s / t1;

		pt.fX = (float)(nX11 + r * (nX12 - nX11));
		pt.fY = (float)(nY11 + r * (nY12 - nY11));

		return pt;
	}
	
	public static POINT getPos_Rotate(int nX, int nY, float fAngle)
	{
		double dRDA =  fAngle * DEF_MATH_PI / 180;
		double dCos, dSin;
		POINT pt = new POINT();
		
		dCos = Math.cos(dRDA); 
		dSin = Math.sin(dRDA);
		
		// This is a counterclockwise turn for positive angles; (1,0) turned by 90 becomes (0,1).
		pt.fX = (float)(nX*dCos - nY*dSin); 
		pt.fY = (float)(nY*dCos + nX*dSin);

		return pt;
	}
	
	public static class POINT{
		
		public float fX = 0.0f;
		public float fY = 0.0f;		
	}	
}
