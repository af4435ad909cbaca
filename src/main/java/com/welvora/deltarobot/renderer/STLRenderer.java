/*
 * Renders a robot model with OpenGL ES 1.x in a GLSurfaceView, built from up to seven STLObject
 * meshes plus an optional floor grid and coloured axes. A constructor stores the meshes and fills
 * the pose tables for the robot type: revisionPos for the SCARA and seven-slot layouts, and
 * delta_transXYZ and delta_rotateXYZ for the delta layout. GLSurfaceView calls onSurfaceCreated to
 * set lighting and blending, then onSurfaceChanged to set the viewport and perspective, then
 * onDrawFrame for each frame. onDrawFrame reads the public view fields (angles, pan, distance,
 * scale) and hands each mesh its pose row. The mesh-taking requestRedraw forms swap meshes in and
 * delete releases them; StlObject0's bounding box is read unchecked by onSurfaceChanged,
 * onDrawFrame and setTranslationZ.
 */
package com.welvora.deltarobot.renderer;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import com.welvora.deltarobot.adapter.RSApiDefine;
import com.welvora.deltarobot.object.RbDeltaGetPara;
import com.welvora.deltarobot.object.STLObject;
import com.welvora.deltarobot.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class STLRenderer implements GLSurfaceView.Renderer,RSApiDefine
{
	/**
	 * onDrawFrame turns the scene by angleX about the Y axis first, then by angleY about the X
	 * axis.
	 */
	public float angleX = 0;
	public float angleY = 18;

	/**
	 * The eye and the target of the per-frame look-at both move by positionX and positionY, so
	 * these pan the view without changing its direction.
	 */
	public float positionX = 200;
	public float positionY = -150;

	/**
	 * Added to the model's summed Z bounds and applied along -Z: with minZ 0, maxZ 100 and the
	 * default 1000, the model sits at Z -1100, inside the 1 to 5000 depth range set in
	 * onSurfaceChanged.
	 */
	public float distanceZ = 1000;

	public static final int FRAME_BUFFER_COUNT = 1000;
	/**
	 * Static, so one counter is shared by every renderer; each requestRedraw form sets it back to
	 * FRAME_BUFFER_COUNT.
	 */
	private static int bufferCounter = FRAME_BUFFER_COUNT;

	/**
	 * Each frame scales by scale_now times scale and keeps the product in scale_remember; the
	 * defaults give 0.85 × 0.85 = 0.7225. setScale folds that product into scale_now, so a later
	 * change to scale multiplies onto the zoom already shown.
	 */
	public float scale = 0.85f;
	private float scale_remember = 0.85f;
	private float scale_now = 0.85f;

	/**
	 * Static and shared by all renderers; red, green and blue colour every mesh through glColor4f
	 * while color material is on.
	 */
	public static float red = 0, green = 0, blue = 0, alpha = 0;
	public float translation_z;

	/**
	 * Its bounding box centres the scene and sizes translation_z, and those reads have no null
	 * check; slots 1 to 6 are skipped when null.
	 */
	private STLObject StlObject0 = null;
	private STLObject StlObject1 = null;
	private STLObject StlObject2 = null;
	private STLObject StlObject3 = null;
	private STLObject StlObject4 = null;
	private STLObject StlObject5 = null;
	private STLObject StlObject6 = null;

	/**
	 * onDrawFrame compares this with ROBOT_TYPE_ARM, ROBOT_TYPE_SCARA and ROBOT_TYPE_DELTA and
	 * draws no mesh for any other value.
	 */
	private int RobotType;

	public static boolean displayAxes = true;
	public static boolean displayGrids = true;

	public RbDeltaGetPara delta_revision_info;
	/**
	 * Passed whole to STLObject.draw together with the row index of the mesh being drawn, one row
	 * per slot.
	 */
	public float[][] revisionPos;
	public float[][] delta_rotateXYZ;
	public float[][] delta_transXYZ;

	/**
	 * Slots 4 to 6 stay null. revisionPos is built only for SCARA and the delta tables only for
	 * delta, so for any other type all of them stay null.
	 */
	public STLRenderer(int RobotType, STLObject StlObject0,
			STLObject StlObject1, STLObject StlObject2, STLObject StlObject3)
	{

		this.RobotType = RobotType;

		this.StlObject0 = StlObject0;
		this.StlObject1 = StlObject1;
		this.StlObject2 = StlObject2;
		this.StlObject3 = StlObject3;

		// One row of ten values per slot 0 to 3: row 0 is all zero, and rows 1 to 3 differ in
		// columns 1 and 2 and share a 1 in column 5.
		if (RobotType == ROBOT_TYPE_SCARA)
		{

			revisionPos = new float[4][10];
			revisionPos[0][0] = 0.0f;
			revisionPos[0][1] = 0.0f;
			revisionPos[0][2] = 0.0f;
			revisionPos[0][3] = 0;
			revisionPos[0][4] = 0;
			revisionPos[0][5] = 0;
			revisionPos[0][6] = 0;
			revisionPos[0][7] = 0;
			revisionPos[0][8] = 0;
			revisionPos[0][9] = 0;

			revisionPos[1][0] = 0f;
			revisionPos[1][1] = 0f;
			revisionPos[1][2] = 145f;
			revisionPos[1][3] = 0;
			revisionPos[1][4] = 0;
			revisionPos[1][5] = 1;
			revisionPos[1][6] = 0;
			revisionPos[1][7] = 0;
			revisionPos[1][8] = 0;
			revisionPos[1][9] = 0;

			revisionPos[2][0] = 0f;
			revisionPos[2][1] = 275;
			revisionPos[2][2] = 260;
			revisionPos[2][3] = 0;
			revisionPos[2][4] = 0;
			revisionPos[2][5] = 1;
			revisionPos[2][6] = 0;
			revisionPos[2][7] = 0;
			revisionPos[2][8] = 0;
			revisionPos[2][9] = 0;

			revisionPos[3][0] = 0f;
			revisionPos[3][1] = 550;
			revisionPos[3][2] = 300;
			revisionPos[3][3] = 0;
			revisionPos[3][4] = 0;
			revisionPos[3][5] = 1;
			revisionPos[3][6] = 0;
			revisionPos[3][7] = 0;
			revisionPos[3][8] = 0;
			revisionPos[3][9] = 0;

		} else if (RobotType == ROBOT_TYPE_DELTA)
		{
			// Eleven rows serve four meshes: row 0 for StlObject0, rows 1 to 3 for three copies of
			// StlObject1, rows 4 to 9 for six copies of StlObject2, and row 10 for StlObject3.
			delta_revision_info = new RbDeltaGetPara();

			delta_rotateXYZ = new float[11][3];
			delta_rotateXYZ[0][0] = 0.0f;
			delta_rotateXYZ[0][1] = 0.0f;
			delta_rotateXYZ[0][2] = 0.0f;
			delta_rotateXYZ[1][0] = 0.0f;
			delta_rotateXYZ[1][1] = 0.0f;
			delta_rotateXYZ[1][2] = 0.0f;
			// Rows 1 to 3 share one translation and differ only in the second rotation value (0,
			// 120 and 240), so the three StlObject1 copies differ only by that turn.
			delta_rotateXYZ[2][0] = 0;
			delta_rotateXYZ[2][1] = 120;
			delta_rotateXYZ[2][2] = 0;
			delta_rotateXYZ[3][0] = 0;
			delta_rotateXYZ[3][1] = 240;
			delta_rotateXYZ[3][2] = 0;
			delta_rotateXYZ[4][0] = 0;
			delta_rotateXYZ[4][1] = -90;
			delta_rotateXYZ[4][2] = 0;
			delta_rotateXYZ[5][0] = 0;
			delta_rotateXYZ[5][1] = -90;
			delta_rotateXYZ[5][2] = 0;
			delta_rotateXYZ[6][0] = 0;
			delta_rotateXYZ[6][1] = -90;
			delta_rotateXYZ[6][2] = 0;
			delta_rotateXYZ[7][0] = 0;
			delta_rotateXYZ[7][1] = -90;
			delta_rotateXYZ[7][2] = 0;
			delta_rotateXYZ[8][0] = 0;
			delta_rotateXYZ[8][1] = -90;
			delta_rotateXYZ[8][2] = 0;
			delta_rotateXYZ[9][0] = 0;
			delta_rotateXYZ[9][1] = -90;
			delta_rotateXYZ[9][2] = 0;
			delta_rotateXYZ[10][0] = 0;
			delta_rotateXYZ[10][1] = 0;
			delta_rotateXYZ[10][2] = 0;

			delta_transXYZ = new float[11][3];
			delta_transXYZ[0][0] = 0.0f;
			delta_transXYZ[0][1] = 0.0f;
			delta_transXYZ[0][2] = 0.0f;
			delta_transXYZ[1][0] = 0.0f;
			delta_transXYZ[1][1] = 0.0f;
			delta_transXYZ[1][2] = 65f;
			delta_transXYZ[2][0] = 0;
			delta_transXYZ[2][1] = 0;
			delta_transXYZ[2][2] = 65;
			delta_transXYZ[3][0] = 0;
			delta_transXYZ[3][1] = 0;
			delta_transXYZ[3][2] = 65;


			// The six StlObject2 rows form mirrored pairs that differ only in the sign of Z: rows
			// 4 and 5, 6 and 9, and 7 and 8.
			delta_transXYZ[4][0] = 40;
			delta_transXYZ[4][1] =  0;  
			delta_transXYZ[4][2] = 18.5f;
			delta_transXYZ[5][0] = 40;
			delta_transXYZ[5][1] =  0;  
			delta_transXYZ[5][2] = -18.5f;
			delta_transXYZ[6][0] = -3.97853f;
			delta_transXYZ[6][1] =  0;  
			delta_transXYZ[6][2] = -43.891018f;
			delta_transXYZ[7][0] = -36.02147f;
			delta_transXYZ[7][1] =  0;  
			delta_transXYZ[7][2] = -25.391016f;
			delta_transXYZ[8][0] = -36.02147f;
			delta_transXYZ[8][1] = 0;  
			delta_transXYZ[8][2] = 25.391016f;
			delta_transXYZ[9][0] = -3.97853f;
			delta_transXYZ[9][1] = 0;  
			delta_transXYZ[9][2] = 43.891018f;
			
			
			// Row 10 places StlObject3 by a Y offset alone.
			delta_transXYZ[10][0] = 0;
			delta_transXYZ[10][1] = -307.71902f; 
			delta_transXYZ[10][2] = 0;

		}

	}

	/**
	 * Fills all seven revisionPos rows whatever robotType is, while delta_revision_info and the
	 * delta tables stay null.
	 */
	public STLRenderer(int robotType, STLObject stlObject0,
			STLObject stlObject1, STLObject stlObject2, STLObject stlObject3,
			STLObject stlObject4, STLObject stlObject5, STLObject stlObject6)
	{
		
		RobotType = robotType;

		StlObject0 = stlObject0;
		StlObject1 = stlObject1;
		StlObject2 = stlObject2;
		StlObject3 = stlObject3;
		StlObject4 = stlObject4;
		StlObject5 = stlObject5;
		StlObject6 = stlObject6;
		
		// Ten columns per row, as in the SCARA table, but only columns 0 to 6 are set; columns 7
		// to 9 keep Java's default of 0.
		revisionPos = new float[7][10];
		revisionPos[0][0] = 0.0f ;
		revisionPos[0][1] = 0.0f ;
		revisionPos[0][2] = 0.0f ;
		revisionPos[0][3] = 0 ;
		revisionPos[0][4] = 0 ;
		revisionPos[0][5] = 0 ;
		revisionPos[0][6] = 0 ;
		
		revisionPos[1][0] = 0f ;
		revisionPos[1][1] = 0f ;
		revisionPos[1][2] = 145f ;
		revisionPos[1][3] = 0 ;
		revisionPos[1][4] = 0 ;
		revisionPos[1][5] = 1 ;
		revisionPos[1][6] = 0 ;
		
		revisionPos[2][0] = 0f ;
		revisionPos[2][1] = 150f ;
		revisionPos[2][2] = 475f ;
		revisionPos[2][3] = 0 ;
		revisionPos[2][4] = 0 ;
		revisionPos[2][5] = 0 ;
		revisionPos[2][6] = 1 ;
		
		revisionPos[3][0] = 0f ;
		revisionPos[3][1] = 150f ;
		revisionPos[3][2] = 825f ;
		revisionPos[3][3] = 0 ;
		revisionPos[3][4] = 0 ;
		revisionPos[3][5] = 0 ;
		revisionPos[3][6] = 1 ;
		
		revisionPos[4][0] = 0f ;
		revisionPos[4][1] = 300f;
		revisionPos[4][2] = 925f;
		revisionPos[4][3] = 0;
		revisionPos[4][4] = 1;
		revisionPos[4][5] = 0;
		revisionPos[4][6] = 0;

		revisionPos[5][0] = 0f ;
		revisionPos[5][1] = 500f;
		revisionPos[5][2] = 925f;
		revisionPos[5][3] = 0;
		revisionPos[5][4] = 0;
		revisionPos[5][5] = 0;
		revisionPos[5][6] = 1; 

		revisionPos[6][0] = 0f ;
		revisionPos[6][1] = 585f;
		revisionPos[6][2] = 925f;
		revisionPos[6][3] = 0;
		revisionPos[6][4] = 1;
		revisionPos[6][5] = 0;
		revisionPos[6][6] = 0;
		
	}

	/**
	 * Resets only the shared counter; meshes and view fields are left as they are.
	 */
	public static void requestRedraw()
	{
		bufferCounter = FRAME_BUFFER_COUNT;
	}

	/**
	 * Leaves slots 4 to 6 untouched, so meshes given to a seven-slot form are still drawn.
	 */
	public void requestRedraw(STLObject STLObject0, STLObject STLObject1,
			STLObject STLObject2, STLObject STLObject3)
	{
		this.StlObject0 = STLObject0;
		this.StlObject1 = STLObject1;
		this.StlObject2 = STLObject2;
		this.StlObject3 = STLObject3;
		// setTranslationZ reads StlObject0, so STLObject0 must not be null.
		setTranslationZ();
		bufferCounter = FRAME_BUFFER_COUNT;
	}
	
	/**
	 * Replaces all seven slots, then recomputes translation_z from the new StlObject0.
	 */
	public void requestRedraw(STLObject STLObject0, STLObject STLObject1,
			STLObject STLObject2, STLObject STLObject3 ,STLObject STLObject4, STLObject STLObject5,STLObject STLObject6)
	{
		this.StlObject0 = STLObject0;
		this.StlObject1 = STLObject1;
		this.StlObject2 = STLObject2;
		this.StlObject3 = STLObject3;
		this.StlObject4 = STLObject4;
		this.StlObject5 = STLObject5;
		this.StlObject6 = STLObject6;
		setTranslationZ();
		bufferCounter = FRAME_BUFFER_COUNT;
	}


	/**
	 * Rebuilds a 400 by 400 grid on the y = 0 plane on every call: 41 lines along Z at X = -200,
	 * -190 … 200 and 41 along X, which makes 82 lines, 164 vertices and 492 floats.
	 */
	private void drawGrids(GL10 gl)
	{
		List<Float> vertexbufferlist = new ArrayList<Float>();
		for (int i = -200; i <= 200; i += 10)
		{
			vertexbufferlist.add((float) i);
			vertexbufferlist.add(0.0f);
			vertexbufferlist.add(-200.0f);

			vertexbufferlist.add((float) i);
			vertexbufferlist.add(0.0f);
			vertexbufferlist.add(200.0f);
		}

		for (int j = -200; j <= 200; j += 10)
		{
			vertexbufferlist.add(-200.0f);
			vertexbufferlist.add(0.0f);
			vertexbufferlist.add((float) j);

			vertexbufferlist.add(200.0f);
			vertexbufferlist.add(0.0f);
			vertexbufferlist.add((float) j);
		}

		// Relies on onDrawFrame having already enabled the vertex array client state.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0,
				getFloatBufferFromList(vertexbufferlist));

		gl.glLineWidth(1.0f);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT,
				new float[]
				{ 0.5f, 0.5f, 0.5f, 1 }, 0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, new float[]
		{ 0.5f, 0.5f, 0.5f, 1 }, 0);
		gl.glDrawArrays(GL10.GL_LINES, 0, vertexbufferlist.size() / 3);

	}

	@Override
	public void onDrawFrame(GL10 gl)
	{

		// The current matrix here is the model-view one that onSurfaceChanged leaves selected, so
		// this discards the look-at set there and rebuilds the view from the public fields each
		// frame.
		gl.glLoadIdentity();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		GLU.gluLookAt(gl, positionX, positionY, 10, positionX, positionY, 0, 0,
				1, 0);

		// Centres StlObject0's bounding box on X and Y (with X bounds -50 and 150 the shift is
		// -50), then pushes it back by its summed Z bounds plus distanceZ.
		gl.glTranslatef(-(StlObject0.maxX + StlObject0.minX) / 2.0f,
				-(StlObject0.maxY + StlObject0.minY) / 2.0f,
				-(StlObject0.maxZ + StlObject0.minZ) - distanceZ);

		gl.glRotatef(angleX, 0.0f, 1.0f, 0.0f);
		gl.glRotatef(angleY, 1.0f, 0.0f, 0.0f);


		// Kept in scale_remember so setScale can fold the drawn scale into scale_now.
		scale_remember = scale_now * scale;
		gl.glScalef(scale_remember, scale_remember, scale_remember);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glMatrixMode(GL10.GL_MODELVIEW);

		if (displayGrids)
		{
			drawGrids(gl);
		}

		if (displayAxes)
		{
			gl.glLineWidth(3.0f);
			// Six vertices, two per axis: indices 0–1 span X, 2–3 span Y and 4–5 span Z, each
			// running from -100 to 100.
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, getFloatBufferFromArray(new float[]
			{ -100.0f, 0.0f, 0.0f, 100.0f, 0.0f, 0.0f, 0.0f, -100.0f, 0.0f,
					0.0f, 100.0f, 0.0f, 0.0f, 0.0f, -100.0f, 0.0f, 0.0f, 100.0f }));
			// Color material is still off here, so these material calls colour the axes: red for
			// X, blue for Y and green for Z.
			gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT,
					new float[]
					{ 1.0f, 0.0f, 0.0f, 0.75f }, 0);
			gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, new float[]
			{ 1.0f, 0.0f, 0.0f, 0.50f }, 0);
			gl.glDrawArrays(GL10.GL_LINES, 0, 2);
			gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT,
					new float[]
					{ 0.0f, 0.0f, 1.0f, 0.75f }, 0);
			gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, new float[]
			{ 0.0f, 0.0f, 1.0f, 0.50f }, 0);
			gl.glDrawArrays(GL10.GL_LINES, 2, 2);
			gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT,
					new float[]
					{ 0.0f, 1.0f, 0.0f, 0.75f }, 0);
			gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, new float[]
			{ 0.0f, 1.0f, 0.0f, 0.50f }, 0);
			gl.glDrawArrays(GL10.GL_LINES, 4, 2);
		}

		gl.glMaterialfv(GL10.GL_FRONT, GL10.GL_AMBIENT,
				new float[]
				{ 0.75f, 0.75f, 0.75f, 1 }, 0);
		gl.glMaterialfv(GL10.GL_FRONT, GL10.GL_DIFFUSE, new float[]
		{ 0.75f, 0.75f, 0.75f, 1 }, 0);

		// With GL_COLOR_MATERIAL on, the current colour from glColor4f sets ambient and diffuse,
		// so the meshes take the static red, green and blue values.
		gl.glEnable(GL10.GL_COLOR_MATERIAL);
		// The push and pop bracket the mesh draws, so the view matrix built above is restored
		// after them.
		gl.glPushMatrix();
		gl.glColor4f(red, green, blue, 1);

		// ARM and SCARA take the same path, where each non-null slot draws with revisionPos and
		// its own row index; only ARM reaches slots 4 to 6.
		if (RobotType == ROBOT_TYPE_ARM)
		{
			if (StlObject0 != null) StlObject0.draw(gl,revisionPos,0);
			if (StlObject1 != null) StlObject1.draw(gl,revisionPos,1);
			if (StlObject2 != null) StlObject2.draw(gl,revisionPos,2);
			if (StlObject3 != null) StlObject3.draw(gl,revisionPos,3);
			if (StlObject4 != null) StlObject4.draw(gl,revisionPos,4);
			if (StlObject5 != null) StlObject5.draw(gl,revisionPos,5);
			if (StlObject6 != null) StlObject6.draw(gl,revisionPos,6);
		}
		else if (RobotType == ROBOT_TYPE_SCARA)
		{
			if (StlObject0 != null) StlObject0.draw(gl,revisionPos,0);
			if (StlObject1 != null) StlObject1.draw(gl,revisionPos,1);
			if (StlObject2 != null) StlObject2.draw(gl,revisionPos,2);
			if (StlObject3 != null) StlObject3.draw(gl,revisionPos,3);
		}
		else if (RobotType == ROBOT_TYPE_DELTA)
		{
			
			// Meshes are reused here: StlObject1 draws three times with rows 1 to 3 and StlObject2
			// six times with rows 4 to 9. The last argument runs 0 to 7, and rows 4 to 9 share it
			// in pairs of 4, 5 and 6.
			if (StlObject0 != null) StlObject0.drawdelta(gl,delta_transXYZ[0],delta_rotateXYZ[0],delta_revision_info,0);
			if (StlObject1 != null) StlObject1.drawdelta(gl,delta_transXYZ[1],delta_rotateXYZ[1],delta_revision_info,1);
			if (StlObject1 != null) StlObject1.drawdelta(gl,delta_transXYZ[2],delta_rotateXYZ[2],delta_revision_info,2);
			if (StlObject1 != null) StlObject1.drawdelta(gl,delta_transXYZ[3],delta_rotateXYZ[3],delta_revision_info,3);
			
			if (StlObject2 != null) StlObject2.drawdelta(gl,delta_transXYZ[4],delta_rotateXYZ[4],delta_revision_info,4);
			if (StlObject2 != null) StlObject2.drawdelta(gl,delta_transXYZ[5],delta_rotateXYZ[5],delta_revision_info,4);
			if (StlObject2 != null) StlObject2.drawdelta(gl,delta_transXYZ[6],delta_rotateXYZ[6],delta_revision_info,5);
			if (StlObject2 != null) StlObject2.drawdelta(gl,delta_transXYZ[7],delta_rotateXYZ[7],delta_revision_info,5);
			if (StlObject2 != null) StlObject2.drawdelta(gl,delta_transXYZ[8],delta_rotateXYZ[8],delta_revision_info,6);
			if (StlObject2 != null) StlObject2.drawdelta(gl,delta_transXYZ[9],delta_rotateXYZ[9],delta_revision_info,6);
			
			if (StlObject3 != null) StlObject3.drawdelta(gl,delta_transXYZ[10],delta_rotateXYZ[10],delta_revision_info,7);
		}

		gl.glPopMatrix();
		// Switched off again so that the grid and axis material calls of the next frame take
		// effect.
		gl.glDisable(GL10.GL_COLOR_MATERIAL);

	}

	/**
	 * Builds a direct buffer in native byte order at 4 bytes per float, as GL pointer calls need;
	 * the position is reset to 0 after the put so GL reads from the first float.
	 */
	private FloatBuffer getFloatBufferFromArray(float[] ary)
	{
		ByteBuffer vbb = ByteBuffer.allocateDirect(ary.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer fBuffer = vbb.asFloatBuffer();
		fBuffer.put(ary);
		fBuffer.position(0);

		return fBuffer;
	}

	/**
	 * Unboxes each Float into an array first, so a null element throws NullPointerException.
	 */
	private FloatBuffer getFloatBufferFromList(List<Float> ary)
	{
		ByteBuffer vbb = ByteBuffer.allocateDirect(ary.size() * 4);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer fBuffer = vbb.asFloatBuffer();
		float[] aryfloat = new float[ary.size()];
		for (int i = 0; i < ary.size(); i++)
		{
			aryfloat[i] = ary.get(i);
		}
		fBuffer.put(aryfloat);
		fBuffer.position(0);
		return fBuffer;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		gl.glViewport(0, 0, width, height);

		// The projection is rebuilt from identity, so repeated resizes don't stack perspectives.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// Logs StlObject0's bounding box, so StlObject0 must be non-null before the surface size
		// is set.
		Log.i("maxX:" + StlObject0.maxX);
		Log.i("minX:" + StlObject0.minX);
		Log.i("maxY:" + StlObject0.maxY);
		Log.i("minY:" + StlObject0.minY);
		Log.i("maxZ:" + StlObject0.maxZ);
		Log.i("minZ:" + StlObject0.minZ);
		// A zero height gives an infinite aspect ratio rather than an exception.
		GLU.gluPerspective(gl, 45f, (float) width / height,
				1f, 5000f);

		// Leaves model-view selected, which onDrawFrame depends on; its reset replaces this
		// look-at.
		gl.glMatrixMode(GL10.GL_MODELVIEW);

		GLU.gluLookAt(gl, 0, 0, 100, 0, 0, 0, 0, 1, 0);

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);

		// Alpha blending lets the axis materials, whose alpha is below 1, mix with what lies
		// behind them.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glEnable(GL10.GL_DEPTH_TEST);

		gl.glShadeModel(GL10.GL_SMOOTH);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		// Lighting applies to everything drawn, so grid, axes and meshes get their colour from
		// material and light values.
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT,
				getFloatBufferFromArray(new float[]
				{ 0.5f, 0.5f, 0.5f, 1.0f }));

		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, new float[]
		{ 0.3f, 0.3f, 0.3f, 1.0f }, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, new float[]
		{ 0.3f, 0.3f, 0.3f, 1.0f }, 0);
		// With w = 1, LIGHT0 is a point light at Z 1000 rather than a directional one.
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, new float[]
		{ 0.0f, 0.0f, 1000, 1.0f }, 0);
		gl.glEnable(GL10.GL_LIGHT0);

	}

	/**
	 * Takes the largest bounding-box extent of StlObject0 times -2: extents of 200, 150 and 300
	 * give -600.
	 */
	private void setTranslationZ()
	{
		Log.i("zwcmaxX:" + StlObject0.maxX);
		Log.i("zwcminX:" + StlObject0.minX);
		Log.i("zwcmaxY:" + StlObject0.maxY);
		Log.i("zwcminY:" + StlObject0.minY);
		Log.i("zwcmaxZ:" + StlObject0.maxZ);
		Log.i("zwcminZ:" + StlObject0.minZ);


		float x = StlObject0.maxX - StlObject0.minX;
		float y = StlObject0.maxY - StlObject0.minY;
		float z = StlObject0.maxZ - StlObject0.minZ;
		translation_z = x;
		if (translation_z < y) translation_z = y;
		if (translation_z < z) translation_z = z;
		translation_z *= -2;
	}

	public void delete()
	{
		// Each field is nulled so a second call skips it. After this, onDrawFrame and
		// setTranslationZ must not run, because both read StlObject0 without a null check.
		if (StlObject0 != null)
		{
			StlObject0.delete();
			StlObject0 = null;
		}

		if (StlObject1 != null)
		{
			StlObject1.delete();
			StlObject1 = null;
		}

		if (StlObject2 != null)
		{
			StlObject2.delete();
			StlObject2 = null;
		}

		if (StlObject3 != null)
		{
			StlObject3.delete();
			StlObject3 = null;
		}

		if (StlObject4 != null)
		{
			StlObject4.delete();
			StlObject4 = null;
		}

		if (StlObject5 != null)
		{
			StlObject5.delete();
			StlObject5 = null;
		}

		if (StlObject6 != null)
		{
			StlObject6.delete();
			StlObject6 = null;
		}
	}

	public void setScale()
	{
		// Folds the last drawn scale into scale_now and restarts scale at 0.9, so the next frame
		// draws at the old product times 0.9. From the default 0.7225 that gives 0.65025.
		scale_now = scale_remember;
		scale_remember = 0.9f;
		scale = scale_remember;
	}

}
