/*
 * Runs STLRenderer.onDrawFrame against a GL10 proxy that replays the matrix calls with
 * android.opengl.Matrix. Each GL_TRIANGLES draw records its model matrix and the bounding box of
 * the bound vertex buffer. The matrix at the first glPushMatrix is taken as the view and divided
 * out, and at maps a point of a mesh's box through the rest into GL coordinates. The pose tests
 * move JniRSApi to a target, copy its joint values into the renderer the way the app does, and
 * compare mesh points with the native positions converted by gl. The last test sends synthetic
 * touches to STLView.
 */
package com.welvora.deltarobot.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;
import android.view.MotionEvent;

import com.welvora.deltarobot.object.RbDeltaGetPara;
import com.welvora.deltarobot.view.STLView;
import com.welvora.rsapi.JniRSApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** Draws frames with a GL10 that tracks the modelview matrix and checks where the meshes land. */
@RunWith(RobolectricTestRunner.class)
public class STLRendererTest {
   /** Per triangle draw: the model matrix (the view set up before the renderer's first push removed). */
   private final List<float[]> models = new ArrayList<>();
   /** Per triangle draw: the mesh's own bounding box, min xyz then max xyz. */
   private final List<float[]> boxes = new ArrayList<>();
   /** The red, green and blue of the last glColor4f call. */
   private float[] colour;

   private void frame(STLRenderer renderer) {
      ArrayDeque<float[]> stack = new ArrayDeque<>();
      // One-element arrays so the lambda can replace the current matrix, the view snapshot and the
      // vertex buffer.
      float[][] cur = {new float[16]}, view = {null};
      FloatBuffer[] vertices = {null};
      Matrix.setIdentityM(cur[0], 0);
      renderer.onDrawFrame((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (p, m, a) -> {
         float[] c = cur[0];
         switch (m.getName()) {
            case "glLoadIdentity": Matrix.setIdentityM(c, 0); break;
            // Writes the product into a fresh array, because c is one of its own inputs.
            case "glMultMatrixf": Matrix.multiplyMM(cur[0] = new float[16], 0, c, 0, (float[]) a[0], (int) a[1]); break;
            // translateM, rotateM and scaleM post-multiply c in place, in the same order as the GL
            // calls.
            case "glTranslatef": Matrix.translateM(c, 0, (float) a[0], (float) a[1], (float) a[2]); break;
            case "glRotatef": Matrix.rotateM(c, 0, (float) a[0], (float) a[1], (float) a[2], (float) a[3]); break;
            case "glScalef": Matrix.scaleM(c, 0, (float) a[0], (float) a[1], (float) a[2]); break;
            // Only the first push sets the view. Every push saves a copy, so later in-place
            // changes to c leave the saved matrix unchanged.
            case "glPushMatrix": if (view[0] == null) view[0] = c.clone(); stack.push(c.clone()); break;
            case "glPopMatrix": cur[0] = stack.pop(); break;
            // a[3] is the pointer argument of glVertexPointer(size, type, stride, pointer).
            case "glVertexPointer": vertices[0] = (FloatBuffer) a[3]; break;
            case "glColor4f": colour = new float[] {(float) a[0], (float) a[1], (float) a[2]}; break;
            case "glDrawArrays":
               // Line and other non-triangle draws, such as a grid, are not recorded.
               if ((int) a[0] != GL10.GL_TRIANGLES) break;
               float[] inv = new float[16], model = new float[16], box = new float[6];
               Matrix.invertM(inv, 0, view[0], 0);
               // model = view⁻¹ × current, which leaves only the transforms applied after the
               // first push.
               Matrix.multiplyMM(model, 0, inv, 0, c, 0);
               for (int i = 0; i < 3; i++) { box[i] = Float.MAX_VALUE; box[i + 3] = -Float.MAX_VALUE; }
               // a[2] is the vertex count, so the loop reads count × 3 floats by absolute index
               // from 0, and v % 3 selects the axis.
               for (int v = 0; v < (int) a[2] * 3; v++) {
                  float f = vertices[0].get(v);
                  box[v % 3] = Math.min(box[v % 3], f);
                  box[v % 3 + 3] = Math.max(box[v % 3 + 3], f);
               }
               models.add(model);
               boxes.add(box);
         }
         return null;
      }));
   }

   /** Where the point of draw n's mesh at (fx, fy, fz) of its box (0 = min, 1 = max) ends up. */
   private float[] at(int n, float fx, float fy, float fz) {
      float[] b = boxes.get(n), out = new float[4];
      // A fraction of 0 means the box minimum and 1 the maximum. For example, (.5, .5, 1) is the
      // centre of the face at max Z. w = 1 so the matrix's translation applies.
      float[] local = {b[0] + fx * (b[3] - b[0]), b[1] + fy * (b[4] - b[1]), b[2] + fz * (b[5] - b[2]), 1};
      Matrix.multiplyMV(out, 0, models.get(n), 0, local, 0);
      return out;
   }

   private static double d(JniRSApi api, String field) throws Exception {
      // Reads a public double field by name, so loops can build names such as "Delta_Pos_0_X".
      return JniRSApi.class.getField(field).getDouble(api);
   }

   /** Robot point prefix X/Y/Z of the native fields, in GL: (x, z, -y). */
   private static float[] gl(JniRSApi api, String prefix, String suffix) throws Exception {
      // For example, robot (100, 100, -250) becomes GL (100, -250, -100), as the end-point check
      // below expects.
      return new float[] {(float) d(api, prefix + "X" + suffix), (float) d(api, prefix + "Z" + suffix),
            (float) -d(api, prefix + "Y" + suffix)};
   }

   private static float dist(float[] a, float[] b) {
      return (float) Math.hypot(Math.hypot(a[0] - b[0], a[1] - b[1]), a[2] - b[2]);
   }

   private static void assertNear(String what, float[] expected, float[] actual, float tolerance) {
      assertEquals(what, 0, dist(expected, actual), tolerance);
   }

   @Test
   public void deltaMeshesFollowTheNativePose() throws Exception {
      STLView stlView = new STLView(RuntimeEnvironment.getApplication(), 3);
      JniRSApi api = new JniRSApi();
      api.DeltaInitPara();
      assertEquals(0, api.DeltaSetStepMotion(100, 100, -250, 0, 1, 100, 100, 200, (byte) 0));
      // Steps the native motion until Delta_Inpos, requiring 0 from every step. The loop is capped
      // at 100000 steps so a motion that never arrives fails the test.
      for (int n = 0; !api.Delta_Inpos; n++) {
         assertEquals(0, api.DeltaGetStepMotionNPos());
         assertTrue(n < 100000);
      }
      assertNear("End", new float[] {100, -250, -100}, gl(api, "Delta_CurCdPos_", ""), 1e-3f);
      // as MainActivity's delta threads copy them
      RbDeltaGetPara info = stlView.stlRenderer.delta_revision_info;
      info.CurPos_X = (float) api.Delta_CurCdPos_X;
      // CurPos_Y holds robot y negated, so the effector centre in GL is (CurPos_X, CurPos_Z,
      // CurPos_Y).
      info.CurPos_Y = (float) (api.Delta_CurCdPos_Y * -1);
      info.CurPos_Z = (float) api.Delta_CurCdPos_Z;
      for (int k = 0; k < 3; k++) {
         info.CurPosA_X[k] = (float) d(api, "Delta_Pos_" + k + "_X");
         info.CurPosA_Y[k] = (float) d(api, "Delta_Pos_" + k + "_Y");
         info.CurPosA_Z[k] = (float) d(api, "Delta_Pos_" + k + "_Z");
         info.CurAngle[k] = (float) d(api, "Delta_Cur_Angle_" + k);
         info.CurPitch[k] = (float) d(api, "Delta_Cur_Pitch_" + k);
         info.CurRoll[k] = (float) d(api, "Delta_Cur_Roll_" + k);
         info.CurYaw[k] = (float) d(api, "Delta_Cur_Yaw_" + k);
      }
      frame(stlView.stlRenderer);

      // draws: base, upper arms 0-2, rods 0,0,1,1,2,2, effector
      assertEquals(11, models.size());
      // The colour sum must be above 0, that is, not all black.
      assertTrue("meshes drawn black", colour[0] + colour[1] + colour[2] > 0);
      assertNear("effector", gl(api, "Delta_CurCdPos_", ""), at(10, .5f, .5f, .5f), 0.01f);
      for (int k = 0; k < 3; k++) {
         float[] elbow = gl(api, "Delta_Pos_" + k + "_", "");
         // (.5, .5, 1) is the arm mesh's far end along +Z, which must land on elbow k.
         assertNear("upper arm " + k, elbow, at(1 + k, .5f, .5f, 1), 0.01f);
         // the two rods of pair k end 18.5 to either side of elbow k
         float[] end1 = at(4 + 2 * k, 1, .5f, .5f), end2 = at(5 + 2 * k, 1, .5f, .5f);
         float[] mid = new float[3];
         for (int i = 0; i < 3; i++) mid[i] = (end1[i] + end2[i]) / 2;
         assertNear("rod pair " + k, elbow, mid, 0.01f);
         // (1, .5, .5) is a rod's +X end. The two ends of pair k must average to the elbow and lie
         // 18.5 from it.
         assertEquals("rod " + k, 18.5f, dist(elbow, end1), 0.01f);
      }
   }

   @Test
   public void armFlangeIsDrawnAtTheToolPoint() throws Exception {
      STLView stlView = new STLView(RuntimeEnvironment.getApplication(), 1);
      JniRSApi api = new JniRSApi();
      api.ArmInitPara();
      // The step must be accepted with 0 before the motion loop runs.
      assertEquals(0, api.ArmSetStepMotion(500, 600, 700, 500, 700, 700, 100, 100, 600, (byte) 0));
      for (int n = 0; !api.Arm_Inpos; n++) {
         assertEquals(0, api.ArmGetStepMotionNPos());
         assertTrue(n < 100000);
      }
      for (int n = 0; n < 6; n++) {
         // Copies angles 0..5 into column 0 of rows 1..6. Row 0, the base, does not move.
         stlView.stlRenderer.revisionPos[n + 1][0] = (float) d(api, "Arm_CurAngle_" + n);
      }
      frame(stlView.stlRenderer);

      assertEquals(7, models.size());
      // Draw 6 is the seventh ARM part. Its box centre must sit on the native tool point.
      float[] tool = gl(api, "Arm_CurPos_", ""), centre = at(6, .5f, .5f, .5f);
      assertNear("flange", tool, centre, 0.01f);
      // the flange's +X (the approach) points at the view point, here along robot +y
      float[] tip = at(6, 1, .5f, .5f), view = gl(api, "Arm_ViewPos_", "");
      float[] toward = new float[3];
      // Stretches the centre-to-+X-face vector to the tool-to-view distance. For example, if
      // centre to tip is 10 and tool to view is 100, the vector is scaled by 10. The end of the
      // stretched vector must land on Arm_ViewPos.
      for (int i = 0; i < 3; i++) toward[i] = centre[i] + (tip[i] - centre[i]) * dist(tool, view) / dist(centre, tip);
      assertNear("approach", view, toward, 0.05f);
   }

   private static void touch(STLView stlView, int action, float... xy) {
      // Builds a MotionEvent with one pointer per x, y pair, with ids 0..n-1. The action may carry
      // a pointer index.
      int n = xy.length / 2;
      MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
      MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
      for (int i = 0; i < n; i++) {
         props[i] = new MotionEvent.PointerProperties();
         props[i].id = i;
         coords[i] = new MotionEvent.PointerCoords();
         coords[i].x = xy[2 * i];
         coords[i].y = xy[2 * i + 1];
      }
      stlView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
   }

   private static void drag(STLView stlView) {
      // Moves +60 in x and +40 in y. In rotation mode angleX rises by 30 and angleY by 20. In move
      // mode positionX falls by 60 and positionY rises by 40.
      touch(stlView, MotionEvent.ACTION_DOWN, 100, 100);
      touch(stlView, MotionEvent.ACTION_MOVE, 160, 140);
      touch(stlView, MotionEvent.ACTION_UP, 160, 140);
   }

   @Test
   public void dragTurnsOrPansByModeAndPinchZooms() {
      STLView stlView = new STLView(RuntimeEnvironment.getApplication(), 3);
      STLRenderer r = stlView.stlRenderer;
      float[] start = {r.angleX, r.angleY, r.positionX, r.positionY};

      drag(stlView); // rotation mode at start: right and down turn the model
      assertTrue(r.angleX > start[0] && r.angleY > start[1]);
      assertEquals(start[2], r.positionX, 0);
      assertEquals(start[3], r.positionY, 0);

      float[] turned = {r.angleX, r.angleY};
      stlView.setRotate(false);
      drag(stlView); // move mode: the model follows the finger right and down
      assertTrue(r.positionX < start[2] && r.positionY > start[3]);
      assertEquals(turned[0], r.angleX, 0);
      assertEquals(turned[1], r.angleY, 0);

      float scale = r.scale;
      // Puts pointer index 1 into the action, so POINTER_DOWN refers to the second finger.
      int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
      touch(stlView, MotionEvent.ACTION_DOWN, 100, 100);
      // The spacing is 100, above the 10-pixel threshold, so zoom starts from the current scale. A
      // spacing of 200 then gives scale × 200 / 100, that is, double the scale.
      touch(stlView, MotionEvent.ACTION_POINTER_DOWN | second, 100, 100, 200, 100);
      touch(stlView, MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
      assertEquals(2 * scale, r.scale, 1e-5f);
      // Zoom mode never turns the model, so angleX must not change.
      assertEquals(turned[0], r.angleX, 0);
   }
}
