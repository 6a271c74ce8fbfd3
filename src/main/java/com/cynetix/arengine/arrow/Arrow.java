/*
 * Holds an arrow mesh, a 0.2-deep slab with a triangular head and a rectangular shaft, which the
 * constructor copies into direct buffers and draw renders through OpenGL ES 1.0. On each frame,
 * draw points the arrow along the current heading minus the bearing from the stored current
 * position to the goal position, so callers set both positions and the heading before drawing.
 * Scale, color and visibility are plain fields set by the setters, and nothing is drawn until
 * setVisible(true).
 */
package com.cynetix.arengine.arrow;

import android.content.Context;

import com.cynetix.arengine.ARUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

class Arrow {

	int mTextureID;

	public float m_fScaleX, m_fScaleY, m_fScaleZ;
	public float m_fRotateX, m_fRotateY, m_fRotateZ, m_fAngle;
	public float m_fColorR, m_fColorG, m_fColorB, m_fColorA;
	public boolean m_bVisible = false;
	public float m_fCurAngle;

	int one = 0x800;

	/**
	 * Vertices 0-6 outline the front at z=0.2 (tip, head corners, shaft corners), 7-13 repeat that
	 * outline at z=0, and 14-41 form seven quads of four that close the side walls.
	 */
	float vertices[] = {
			// Vertices according to faces
			0.0f, 1.0f, 0.2f, 0.4f, 0.4f, 0.2f, -0.4f, 0.4f, 0.2f, -0.2f, 0.4f, 0.2f, // 앞
			0.2f, 0.4f, 0.2f, 0.2f, -0.8f, 0.2f, -0.2f, -0.8f, 0.2f, 
			
			0.0f, 1.0f, 0.0f, 0.4f, 0.4f, 0.0f, -0.4f, 0.4f, 0.0f, -0.2f, 0.4f, 0.0f,
			0.2f, 0.4f, 0.0f, 0.2f, -0.8f, 0.0f, -0.2f, -0.8f, 0.0f,

			0.0f, 1.0f, 0.2f, 0.0f, 1.0f, 0.0f, 0.4f, 0.4f, 0.0f, 0.4f, 0.4f, 0.2f,
			0.0f, 1.0f, 0.2f, 0.0f, 1.0f, 0.0f, -0.4f, 0.4f, 0.0f, -0.4f, 0.4f, 0.2f,
			
			0.4f, 0.4f, 0.2f, 0.4f, 0.4f, 0.0f, 0.2f, 0.4f, 0.0f, 0.2f, 0.4f, 0.2f,
			-0.4f, 0.4f, 0.2f, -0.4f, 0.4f, 0.0f, -0.2f, 0.4f, 0.0f, -0.2f, 0.4f, 0.2f,
			
			0.2f, 0.4f, 0.2f, 0.2f, 0.4f, 0.0f, 0.2f, -0.8f, 0.0f, 0.2f, -0.8f, 0.2f,
			-0.2f, 0.4f, 0.2f, -0.2f, 0.4f, 0.0f, -0.2f, -0.8f, 0.0f, -0.2f, -0.8f, 0.2f,
			
			0.2f, -0.8f, 0.2f, 0.2f, -0.8f, 0.0f, -0.2f, -0.8f, 0.0f, -0.2f, -0.8f, 0.2f };
		// Texture
	float texCoords[] = {  
			0.5f, 0.0f, 1.0f, 0.4f, 0.0f, 0.4f, 0.3f, 0.4f, 0.7f, 0.4f, 0.7f, 1.0f, 0.3f, 1.0f, 
			0.5f, 0.0f, 1.0f, 0.4f, 0.0f, 0.4f, 0.3f, 0.4f, 0.7f, 0.4f, 0.7f, 1.0f, 0.3f, 1.0f,

			0.5f, 0.0f, 0.5f, 0.0f, 0.0f, 0.4f, 0.0f, 0.4f,
			0.5f, 0.0f, 0.5f, 0.0f, 0.0f, 0.4f, 0.0f, 0.4f,

			1.0f, 0.4f, 1.0f, 0.4f, 0.7f, 0.4f, 0.7f, 0.4f,
			0.0f, 0.4f, 0.0f, 0.4f, 0.3f, 0.4f, 0.3f, 0.4f,
			
			0.7f, 0.4f, 0.7f, 0.4f, 0.7f, 1.0f, 0.7f, 1.0f,
			0.3f, 0.4f, 0.3f, 0.4f, 0.3f, 1.0f, 0.3f, 1.0f,
			
			0.7f, 1.0f, 0.7f, 1.0f, 0.3f, 1.0f, 0.3f, 1.0f };

	// /////////////////////////////////////////////////////////////////////////
	// indices
	byte[] indices = { 0, 1, 2, 0, 2, 1, 
			             3,  4,  5, 3,  5,  4, 
			             3,  5,  6, 3,  6,  5, 
			             7,  8,  9, 7,  9,  8, 
			            10, 11, 12, 10, 12, 11, 
			            10, 12, 13, 10, 13, 12, 
			            14, 15, 16, 14, 16, 15, 
			            14, 16, 17, 14, 17, 16, 
			            18, 19, 20, 18, 20, 19, 
			            18, 20, 21, 18, 21, 20, 
			            22, 23, 24, 22, 24, 23, 
			            22, 24, 25, 22, 25, 24, 
			            26, 27, 28, 26, 28, 27, 
			            26, 28, 29, 26, 29, 28, 
			            30, 31, 32, 30, 32, 31, 
			            30, 32, 33, 30, 33, 32, 
			            34, 35, 36, 34, 36, 35, 
			            34, 36, 37, 34, 37, 36, 
			            38, 39, 40, 38, 40, 39, 
			            38, 40, 41, 38, 41, 40, };

	private FloatBuffer mVertexBuffer;
	/**
	 * Each triangle is listed twice with opposite winding, so every face shows from both sides;
	 * the 120 indices all fit GL_UNSIGNED_BYTE.
	 */
	private ByteBuffer mIndexBuffer;

	public Arrow() {
		// GL reads vertex data from native memory, so the buffer is direct and native-ordered, at
		// 4 bytes per float.
		ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
		bb.order(ByteOrder.nativeOrder());
		mVertexBuffer = bb.asFloatBuffer();
		mVertexBuffer.put(vertices);
		// Rewinding to 0 makes glVertexPointer start at the first vertex.
		mVertexBuffer.position(0);

		mIndexBuffer = ByteBuffer.allocateDirect(indices.length);
		mIndexBuffer.put(indices);
		mIndexBuffer.position(0);

		m_fAngle = 0.0f;
		m_bVisible = false;
		m_fScaleX = 1.0f;
		m_fScaleY = 1.0f;
		m_fScaleZ = 1.0f;

		m_fRotateX = 0.0f; 
		m_fRotateY = 0.0f; 
		m_fRotateZ = 1.0f;
	}

	public void draw(GL10 gl) {
		if (m_bVisible == true) {
			
			// With a heading of 30 and a bearing of 180, m_fAngle becomes -150; any angle from
			// setRotate is overwritten here on every frame.
			float fDistAngle = calDistAngle();
			m_fAngle = m_fCurAngle - fDistAngle;

			// Scale is applied outside the push/pop pair, so it stays on the modelview matrix; the
			// renderer's glLoadIdentity on each frame keeps it from compounding.
			gl.glScalef(m_fScaleX, m_fScaleY, m_fScaleZ);

			// Only the vertex array is enabled, so the whole mesh takes this single color.
			gl.glColor4f(m_fColorR,m_fColorG,m_fColorB,m_fColorA);
			gl.glLineWidth(2f);
			
			gl.glPushMatrix();
			// The turn is always about Z, whatever m_fRotateX/Y/Z hold.
			gl.glRotatef(m_fAngle, 0.0f, 0.0f, 1.0f);

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

			gl.glFrontFace(GL10.GL_CW);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0,
					mVertexBuffer);
			gl.glDrawElements(GL10.GL_TRIANGLES, indices.length,
					GL10.GL_UNSIGNED_BYTE, mIndexBuffer);

			gl.glPopMatrix();
		}
	}

	/**
	 * These values are only stored; draw replaces m_fAngle and turns about Z.
	 */
	public void setRotate(float angle, float x, float y, float z){
		m_fAngle = angle;
		m_fRotateX = x;
		m_fRotateY = y;
		m_fRotateZ = z;
	}
	
	public void setPosition(float x, float y, float z) {}

	public void setPosition(float x, float y) {}

	public void setVisible(boolean bShow) {
		m_bVisible = bShow;
	}

	public boolean getVisible() {
		return m_bVisible;
	}

	public void setScale(float x, float y, float z) {
		m_fScaleX = x;
		m_fScaleY = y;
		m_fScaleZ = z;
	}

	public void setAlpha(float a) {
		m_fColorA = a;
	}

	public void setColor(float r, float g, float b) {
		m_fColorR = r;
		m_fColorG = g;
		m_fColorB = b;
	}

	public void setColor(float r, float g, float b, float a) {
		m_fColorR = r;
		m_fColorG = g;
		m_fColorB = b;
		m_fColorA = a;
	}

	/**
	 * This is the heading in degrees from which draw subtracts the bearing to the goal.
	 */
	public void setCurAngle(float fAngle) {
		m_fCurAngle = fAngle;
	}	

	private int m_nCurPosX, m_nCurPosY;
	private int m_nGoalPosX, m_nGoalPosY;
	
	public void setCurPos(int nX, int nY){
		m_nCurPosX = nX;
		m_nCurPosY = nY;
	}
	
	public void setGoalPos(int nX, int nY){
		m_nGoalPosX = nX;
		m_nGoalPosY = nY;
	}
	
	/**
	 * Equal current and goal positions give atan2(0,0)=0, plus 90 is 90, and (720-90)%360 gives
	 * 270.
	 */
	public float calDistAngle(){
		return ARUtil.getAngle(m_nCurPosX, m_nCurPosY, m_nGoalPosX, m_nGoalPosY);		
	}
	
	void setTex(GL10 gl, Context c, int textureID) {
	}

	/**
	 * Copies the array into a direct, native-ordered float buffer rewound to 0, which is the form
	 * glLightfv and glMaterialfv read.
	 */
	FloatBuffer getFloatBufferFromFloatArray(float array[]) { 
		ByteBuffer tempBuffer; 
		tempBuffer = ByteBuffer.allocateDirect(array.length * 4); 
		tempBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer buffer = tempBuffer.asFloatBuffer();
		buffer.put(array);
		buffer.position(0); 
		return buffer;
	}

	/**
	 * Enables lighting with LIGHT0 at (0,1,0) and w=1, which makes it a positional light
	 * transformed by whatever modelview matrix is current at the call, and sets the front-face
	 * material.
	 */
	public void SetLight(GL10 gl) {
		float mat_diffuse[] = { 0.25f, 0.25f, 0.25f, 1.0f }; 
		float mat_specular[] = { 1.0f, 1.0f, 1.0f, 1.0f }; 
		float mat_ambient[] = { 1.0f, 1.0f, 1.0f, 1.0f }; 
		float mat_shininess[] = { 50.0f }; 
		float light_specular[] = { 1.0f, 1.0f, 1.0f, 1.0f }; 
		float light_diffuse[] = { 0.8f, 0.8f, 0.8f, 1.0f }; 
		float light_ambient[] = { 0.3f, 0.3f, 0.3f, 1.0f }; 
		float light_position[] = { 0f, 1f, 0.0f, 1.0f };

		FloatBuffer mat_diffuse_buf = getFloatBufferFromFloatArray(mat_diffuse); 
		FloatBuffer mat_specular_buf = getFloatBufferFromFloatArray(mat_specular); 
		FloatBuffer mat_ambient_buf = getFloatBufferFromFloatArray(mat_ambient); 
		FloatBuffer mat_shininess_buf = getFloatBufferFromFloatArray(mat_shininess); 
		FloatBuffer light_specular_buf = getFloatBufferFromFloatArray(light_specular);
		FloatBuffer light_diffuse_buf = getFloatBufferFromFloatArray(light_diffuse); 
		FloatBuffer light_ambient_buf = getFloatBufferFromFloatArray(light_ambient);
		FloatBuffer light_position_buf = getFloatBufferFromFloatArray(light_position);

		gl.glShadeModel(GL10.GL_SMOOTH);

		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);

		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, light_position_buf);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, light_diffuse_buf);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, light_specular_buf);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, light_ambient_buf);

		gl.glMaterialfv(GL10.GL_FRONT, GL10.GL_DIFFUSE, mat_diffuse_buf);
		gl.glMaterialfv(GL10.GL_FRONT, GL10.GL_SPECULAR, mat_specular_buf);
		gl.glMaterialfv(GL10.GL_FRONT, GL10.GL_AMBIENT, mat_ambient_buf); 
		gl.glMaterialfv(GL10.GL_FRONT, GL10.GL_SHININESS,mat_shininess_buf); 
	}

}
