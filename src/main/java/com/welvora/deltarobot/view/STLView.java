package com.welvora.deltarobot.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.welvora.deltarobot.R;
import com.welvora.deltarobot.adapter.RSApiDefine;
import com.welvora.deltarobot.object.STLObject;
import com.welvora.deltarobot.renderer.STLRenderer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The 3D robot view. It loads the meshes of one robot type from res/raw and draws them
 * continuously, so the poses that the motion threads write into stlRenderer show up.
 * One finger turns the model (rotation mode) or pans it (move mode); two fingers zoom.
 */
public class STLView extends GLSurfaceView
{
	/** Degrees of model turn per pixel of drag. */
	private static final float ROTATE_PER_PIXEL = 0.5f;
	/** Units of view pan per pixel of drag. */
	private static final float MOVE_PER_PIXEL = 1.0f;

	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_DRAG = 1;
	private static final int TOUCH_ZOOM = 2;

	public STLRenderer stlRenderer;

	private boolean rotate = true;
	private int touchMode = TOUCH_NONE;
	private float lastX, lastY;
	private float zoomStartDistance, zoomStartScale;

	/**
	 * robotType 1 ARM (seven parts), 2 SCARA (four parts), 3 Delta (base, upper arm, rod and
	 * effector, the last three drawn several times).
	 */
	public STLView(Context context, int robotType)
	{
		super(context);

		if (robotType == RSApiDefine.ROBOT_TYPE_ARM)
		{
			stlRenderer = new STLRenderer(robotType, load(R.raw.arm_0), load(R.raw.arm_1),
					load(R.raw.arm_2), load(R.raw.arm_3), load(R.raw.arm_4),
					load(R.raw.arm_5), load(R.raw.arm_6));
		}
		else if (robotType == RSApiDefine.ROBOT_TYPE_SCARA)
		{
			stlRenderer = new STLRenderer(robotType, load(R.raw.scara_0), load(R.raw.scara_1),
					load(R.raw.scara_2), load(R.raw.scara_3));
		}
		else
		{
			stlRenderer = new STLRenderer(robotType, load(R.raw.delta_base),
					load(R.raw.delta_arm), load(R.raw.delta_rod), load(R.raw.delta_effector));
		}

		// The one model colour all renderers share: a light blue, apart from the black
		// background and the grey grid.
		STLRenderer.red = 0.4f;
		STLRenderer.green = 0.7f;
		STLRenderer.blue = 1.0f;
		setRenderer(stlRenderer);
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}

	private STLObject load(int resId)
	{
		InputStream in = getResources().openRawResource(resId);
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n; (n = in.read(chunk)) > 0;)
			{
				bytes.write(chunk, 0, n);
			}
			return new STLObject(bytes.toByteArray());
		}
		catch (IOException e)
		{
			throw new IllegalStateException("cannot read model " + resId, e);
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (IOException ignored)
			{
			}
		}
	}

	/** true: a drag turns the model (the mode at start); false: a drag pans it. */
	public void setRotate(boolean rotate)
	{
		this.rotate = rotate;
	}

	private static float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.hypot(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			touchMode = TOUCH_DRAG;
			lastX = event.getX();
			lastY = event.getY();
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2 && spacing(event) > 10f)
			{
				touchMode = TOUCH_ZOOM;
				zoomStartDistance = spacing(event);
				zoomStartScale = stlRenderer.scale;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchMode == TOUCH_DRAG)
			{
				float dx = event.getX() - lastX;
				float dy = event.getY() - lastY;
				lastX = event.getX();
				lastY = event.getY();
				if (rotate)
				{
					// A drag to the right turns the front of the model right, a drag down tips
					// it down.
					stlRenderer.angleX += dx * ROTATE_PER_PIXEL;
					stlRenderer.angleY += dy * ROTATE_PER_PIXEL;
				}
				else
				{
					// The eye moves against the finger, so the model follows it.
					stlRenderer.positionX -= dx * MOVE_PER_PIXEL;
					stlRenderer.positionY += dy * MOVE_PER_PIXEL;
				}
			}
			else if (touchMode == TOUCH_ZOOM && event.getPointerCount() >= 2)
			{
				stlRenderer.scale = zoomStartScale * spacing(event) / zoomStartDistance;
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			if (touchMode == TOUCH_ZOOM)
			{
				stlRenderer.setScale();
			}
			// The finger left on the screen does nothing until it is lifted.
			touchMode = TOUCH_NONE;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchMode = TOUCH_NONE;
			break;
		}
		return true;
	}
}
