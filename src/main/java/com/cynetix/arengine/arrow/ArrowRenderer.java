/*
 * Renders one Arrow in a GLSurfaceView: on each frame it clears, places the camera at (0,-10,5)
 * looking at the origin with +Y up, and draws the arrow. Viewport and projection come from the
 * rectangle set by setDispArea rather than from the surface size, and the position, goal, heading
 * and visibility setters pass straight through to the arrow.
 */
package com.cynetix.arengine.arrow;

import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ArrowRenderer implements GLSurfaceView.Renderer {
	private boolean mTranslucentBackground;
	private Arrow m_Arrow;
 
	private float m_Angle;

	private Rect m_Rect = null;
	
	private float m_fCamPosY = -10f;
	private float m_fCamPosZ = 5f;
	
	public ArrowRenderer(boolean useTranslucentBackground) {
		mTranslucentBackground = useTranslucentBackground;

		m_Angle = 0f;
		m_Arrow = new Arrow();
		m_Arrow.setScale(2f, 2f, 1.5f);
		m_Arrow.setColor(1f, 0f, 0f, 0.7f);
		// The angle and axis given here have no effect on drawing, since Arrow.draw sets its own
		// angle and turns about Z.
		m_Arrow.setRotate(m_Angle, 1f, 1f, 0f);
		
		m_Rect = new Rect();
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	    
		GLU.gluLookAt(gl, 0, m_fCamPosY, m_fCamPosZ, 0, 0, 0, 0, 1, 0);
	     
		m_Arrow.draw(gl);
	}
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Uses m_Rect instead of width and height, so setDispArea must give a non-zero height
		// before this runs; later rect changes take effect only on the next surface change.
		gl.glViewport(m_Rect.left, m_Rect.top, m_Rect.width(), m_Rect.height());

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		// The aspect is the viewport's width over its height. Example: 480x800 gives 0.6.
		// Near 1 and far 100 keep the camera, about 11 units from the arrow, inside the frustum.
		GLU.gluPerspective(gl, 30.0f, (float)m_Rect.width() / m_Rect.height(), 1f, 100f);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,GL10.GL_FASTEST);

		if (mTranslucentBackground) {
			// Zero alpha lets content behind a translucent surface show through; otherwise the
			// clear is opaque white.
			gl.glClearColor(0, 0, 0, 0);
		} else {
			gl.glClearColor(1, 1, 1, 1);
		}
	}
	
	public void moveArrow(int x, int y) {
		// Keeps the current size and moves only the top-left corner.
		setDispArea(x, y, m_Rect.width(), m_Rect.height());
	}
	
	public void setDispArea(int x, int y, int width, int height){
		m_Rect.left = x;
	    m_Rect.top = y;
		m_Rect.right =  m_Rect.left + width;		
		m_Rect.bottom = m_Rect.top + height;
	}
	
	public void setCurPos(int nX, int nY){
		m_Arrow.setCurPos(nX, nY);
	}
	
	public void setGoalPos(int nX, int nY){
		m_Arrow.setGoalPos(nX, nY);
	}
	
	public void setCurAngle(float fAngle){
		m_Arrow.setCurAngle(fAngle);
	}
	
	public void setVisible(boolean bShow){
		m_Arrow.setVisible(bShow);
	}	
}
