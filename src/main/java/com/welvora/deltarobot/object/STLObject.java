package com.welvora.deltarobot.object;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One robot part read from a binary STL file, kept as triangles and per-vertex normals in direct
 * buffers for GL10. Coordinates are GL (y up), as STLRenderer draws them.
 */
public class STLObject
{
	/** Bounding box of the mesh as read, before any pose. */
	public float maxX, minX, maxY, minY, maxZ, minZ;

	private FloatBuffer triangleBuffer;
	private FloatBuffer normalBuffer;
	private int vertexCount;

	/**
	 * Binary STL: an 80-byte header, the triangle count (uint32), then per triangle the normal,
	 * three vertices (little-endian floats) and a 2-byte attribute.
	 */
	public STLObject(byte[] stl)
	{
		ByteBuffer in = ByteBuffer.wrap(stl).order(ByteOrder.LITTLE_ENDIAN);
		int count = stl.length < 84 ? 0 : in.getInt(80);
		if (count <= 0 || 84 + 50L * count > stl.length)
		{
			throw new IllegalArgumentException("not a binary STL");
		}

		float[] vertices = new float[count * 9];
		float[] normals = new float[count * 9];
		minX = minY = minZ = Float.MAX_VALUE;
		maxX = maxY = maxZ = -Float.MAX_VALUE;
		in.position(84);
		for (int t = 0; t < count; t++)
		{
			float nx = in.getFloat(), ny = in.getFloat(), nz = in.getFloat();
			for (int v = t * 9; v < t * 9 + 9; v += 3)
			{
				float x = in.getFloat(), y = in.getFloat(), z = in.getFloat();
				vertices[v] = x;
				vertices[v + 1] = y;
				vertices[v + 2] = z;
				normals[v] = nx;
				normals[v + 1] = ny;
				normals[v + 2] = nz;
				minX = Math.min(minX, x);
				maxX = Math.max(maxX, x);
				minY = Math.min(minY, y);
				maxY = Math.max(maxY, y);
				minZ = Math.min(minZ, z);
				maxZ = Math.max(maxZ, z);
			}
			in.getShort();
		}

		vertexCount = count * 3;
		triangleBuffer = toBuffer(vertices);
		normalBuffer = toBuffer(normals);
	}

	private static FloatBuffer toBuffer(float[] ary)
	{
		FloatBuffer buffer = ByteBuffer.allocateDirect(ary.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(ary);
		buffer.position(0);
		return buffer;
	}

	/**
	 * ARM and SCARA. The mesh is made in place at the home pose; part index is moved by rows
	 * 1..index of revisionPos in turn. Row j = {angle, pivot x, y, z, axis flag x, y, z,
	 * translation x, y, z}: translate to pivot + translation, turn by the angle about the flagged
	 * axis, translate back by the pivot. Row 0 (the base) does not move.
	 */
	public void draw(GL10 gl, float[][] revisionPos, int index)
	{
		gl.glPushMatrix();
		for (int j = 1; j <= index; j++)
		{
			float[] row = revisionPos[j];
			gl.glTranslatef(row[1] + row[7], row[2] + row[8], row[3] + row[9]);
			gl.glRotatef(row[0], row[4], row[5], row[6]);
			gl.glTranslatef(-row[1], -row[2], -row[3]);
		}
		drawTriangles(gl);
		gl.glPopMatrix();
	}

	/**
	 * Delta. The effector centre in GL is (CurPos_X, CurPos_Z, CurPos_Y), since CurPos_Y holds
	 * robot y negated.
	 * <ul>
	 * <li>0 base: drawn in place.</li>
	 * <li>1..3 upper arm k = index - 1: turned by rotate[1] about GL Y, moved out by trans to its
	 * motor, then turned down by CurAngle[k] about the motor axis (GL X there). Mesh: motor at the
	 * origin, arm along +Z to (0, 0, 150).</li>
	 * <li>4..6 a rod of pair k = index - 4: placed at its effector joint, the centre plus trans
	 * turned by rotate[1] about GL Y, then turned by CurYaw[k] about GL Y, CurPitch[k] about Z and
	 * CurRoll[k] about X, so it runs to elbow k. Mesh: rod along +X from the origin to
	 * (354, 0, 0).</li>
	 * <li>7 effector: moved from trans (its centre at home) to the current centre. Mesh: made in
	 * place around trans.</li>
	 * </ul>
	 */
	public void drawdelta(GL10 gl, float[] trans, float[] rotate, RbDeltaGetPara info, int index)
	{
		gl.glPushMatrix();
		if (index >= 1 && index <= 3)
		{
			gl.glRotatef(rotate[1], 0, 1, 0);
			gl.glTranslatef(trans[0], trans[1], trans[2]);
			gl.glRotatef(info.CurAngle[index - 1], 1, 0, 0);
		}
		else if (index >= 4 && index <= 6)
		{
			int k = index - 4;
			gl.glTranslatef(info.CurPos_X, info.CurPos_Z, info.CurPos_Y);
			gl.glRotatef(rotate[1], 0, 1, 0);
			gl.glTranslatef(trans[0], trans[1], trans[2]);
			// Undoes the rotate[1] turn and applies the yaw in one step.
			gl.glRotatef(info.CurYaw[k] - rotate[1], 0, 1, 0);
			gl.glRotatef(info.CurPitch[k], 0, 0, 1);
			gl.glRotatef(info.CurRoll[k], 1, 0, 0);
		}
		else if (index == 7)
		{
			gl.glTranslatef(info.CurPos_X - trans[0], info.CurPos_Z - trans[1],
					info.CurPos_Y - trans[2]);
		}
		drawTriangles(gl);
		gl.glPopMatrix();
	}

	private void drawTriangles(GL10 gl)
	{
		FloatBuffer triangles = triangleBuffer, normals = normalBuffer;
		if (triangles == null || normals == null)
		{
			return;
		}
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, triangles);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, normals);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertexCount);
		// The grid and axes are drawn with more vertices than a mesh has normals.
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
	}

	/** Drops the buffers; the object draws nothing afterwards. */
	public void delete()
	{
		triangleBuffer = null;
		normalBuffer = null;
		vertexCount = 0;
	}
}
