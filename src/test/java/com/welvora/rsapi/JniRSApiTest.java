/*
 * Drives the native motion library through JniRSApi for the arm, the SCARA and the delta robot,
 * whose state sits in the api's public fields. Most tests initialise one robot, issue a step, axis
 * or home command, then call the matching get-next-position method once per tick until the
 * in-position flag sets. After a move, the Cartesian fields are checked against forward kinematics
 * rebuilt here from the joint fields. Other tests check that rejected commands return their
 * RSApiDefine codes and change nothing, and count delta ticks to check the velocity profile.
 */
package com.welvora.rsapi;

import static com.welvora.deltarobot.adapter.RSApiDefine.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;

import com.welvora.deltarobot.renderer.STLRenderer;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native-lib motion of the three robots, through JniRSApi itself. */
@RunWith(RobolectricTestRunner.class)
public class JniRSApiTest {
   private final JniRSApi api = new JniRSApi();

   /** Polls until in position, every poll returning 0. */
   private static void poll(IntSupplier get, BooleanSupplier inpos) {
      // The do-while polls at least once even when already in position, and the counter fails the
      // test at the 10000th poll so a move that never arrives cannot hang.
      int n = 0;
      do {
         assertEquals(0, get.getAsInt());
         assertTrue(++n < 10000);
      } while (!inpos.getAsBoolean());
   }

   private double[] arm() {
      // Index order is relied on: 0–2 tool point, 3–5 view point, 6–11 joint angles 0–5, so
      // assertArmFk reads joint j's angle as a[5 + j].
      return new double[] {api.Arm_CurPos_X, api.Arm_CurPos_Y, api.Arm_CurPos_Z, api.Arm_ViewPos_X, api.Arm_ViewPos_Y,
            api.Arm_ViewPos_Z, api.Arm_CurAngle_0, api.Arm_CurAngle_1, api.Arm_CurAngle_2, api.Arm_CurAngle_3,
            api.Arm_CurAngle_4, api.Arm_CurAngle_5};
   }

   private double[] scara() {
      // 0–3 are Cartesian X, Y, Z, T and 4–7 joints 0–3, read by assertScaraFk as s[4..7].
      return new double[] {api.Scara_CurCdPos_X, api.Scara_CurCdPos_Y, api.Scara_CurCdPos_Z, api.Scara_CurCdPos_T,
            api.Scara_CurPos_0, api.Scara_CurPos_1, api.Scara_CurPos_2, api.Scara_CurPos_3};
   }

   private double[] delta() {
      // 0–2 are the effector point and 3–5 the three upper-arm angles.
      return new double[] {api.Delta_CurCdPos_X, api.Delta_CurCdPos_Y, api.Delta_CurCdPos_Z, api.Delta_Cur_Angle_0,
            api.Delta_Cur_Angle_1, api.Delta_Cur_Angle_2};
   }

   /** Checks the arm's tool point and the direction to its view point against the renderer's composition. */
   private void assertArmFk() {
      // Rows 1 to 6 of revisionPos supply, per joint, a pivot in columns 1–3 and a rotation axis
      // in columns 4–6.
      float[][] t = new STLRenderer(1, null, null, null, null, null, null, null).revisionPos;
      double[] a = arm();
      float[] m = new float[16], p = new float[4], d = new float[4];
      Matrix.setIdentityM(m, 0);
      // Each joint rotates about its own pivot by translating there, rotating and translating
      // back; post-multiplying in joint order makes joint 1 the outermost transform, so later
      // joints ride on earlier ones.
      for (int j = 1; j <= 6; j++) {
         Matrix.translateM(m, 0, t[j][1], t[j][2], t[j][3]);
         Matrix.rotateM(m, 0, (float) a[5 + j], t[j][4], t[j][5], t[j][6]);
         Matrix.translateM(m, 0, -t[j][1], -t[j][2], -t[j][3]);
      }
      // The sixth pivot is transformed with w = 1 as the tool point, and the x axis with w = 0 so
      // translations drop out and d stays a direction.
      Matrix.multiplyMV(p, 0, m, 0, new float[] {t[6][1], t[6][2], t[6][3], 1}, 0);
      Matrix.multiplyMV(d, 0, m, 0, new float[] {1, 0, 0, 0}, 0);
      // v is the tool-to-view distance; dividing by it turns the approach into a unit vector
      // comparable with d, which is why the tolerance is only 0.01 for float matrices.
      double v = Math.hypot(Math.hypot(a[3] - a[0], a[4] - a[1]), a[5] - a[2]);
      assertArrayEquals(new double[] {p[0], -p[2], p[1], d[0], -d[2], d[1]},   // GL -> robot frame
            new double[] {a[0], a[1], a[2], (a[3] - a[0]) / v, (a[4] - a[1]) / v, (a[5] - a[2]) / v}, 0.01);
   }

   private void assertScaraFk() {
      double[] s = scara();
      // Both links are 275 long; at joints 0 and 0 this gives X = 550, Y = 0, the SCARA home. Z
      // comes from joint 3 and T is the sum of joints 0 to 2.
      double q0 = Math.toRadians(s[4]), q01 = Math.toRadians(s[4] + s[5]);
      assertArrayEquals(new double[] {275 * (Math.cos(q0) + Math.cos(q01)), 275 * (Math.sin(q0) + Math.sin(q01)),
            s[7], s[4] + s[5] + s[6]}, new double[] {s[0], s[1], s[2], s[3]}, 1e-9);
   }

   /** Elbow k at the end of upper arm k, 354 from its effector joint; rod pair k's yaw and pitch along that rod. */
   private void assertDeltaFk() throws Exception {
      double[] c = delta();
      for (int k = 0; k < 3; k++) {
         // Upper arm k points at yaw −90, 30 or 150 degrees, its shoulder 65 from centre; a
         // 150-long arm at angle a reaches radius h = 65 + 150 cos a and drops 150 sin a, so at a
         // = 0 the elbow is at radius 215, height 0.
         double yaw = Math.toRadians(-90 + 120 * k), a = Math.toRadians(c[3 + k]), h = 65 + 150 * Math.cos(a);
         double[] e = {h * Math.cos(yaw), h * Math.sin(yaw), -150 * Math.sin(a)};
         // d runs from effector joint k, 40 out from the effector centre at the same yaw, to the
         // elbow. At home the effector is at z −307.71902, so d is 175 across and 307.719 up:
         // length 354 and pitch about 60.372, as the delta test expects.
         double[] d = {e[0] - c[0] - 40 * Math.cos(yaw), e[1] - c[1] - 40 * Math.sin(yaw), e[2] - c[2]};
         String n = "Delta_Pos_" + k + "_";
         assertArrayEquals(e, new double[] {field(n + "X"), field(n + "Y"), field(n + "Z")}, 1e-9);
         assertEquals(354, Math.hypot(Math.hypot(d[0], d[1]), d[2]), 1e-9);
         assertEquals(Math.toDegrees(Math.atan2(d[1], d[0])), field("Delta_Cur_Yaw_" + k), 1e-9);
         assertEquals(Math.toDegrees(Math.atan2(d[2], Math.hypot(d[0], d[1]))), field("Delta_Cur_Pitch_" + k), 1e-9);
      }
   }

   private double field(String name) throws Exception {
      // Reflection lets the per-arm field names be built from k; a misspelt name throws instead of
      // comparing a wrong field.
      return JniRSApi.class.getField(name).getDouble(api);
   }

   @Test
   public void armStepAxisAndHomeEndAtTheirTargets() {
      api.ArmInitPara();
      assertTrue(api.Arm_Inpos);
      // Init leaves the view point 315 ahead of the tool along +X with every joint at 0.
      assertArrayEquals(new double[] {585, 0, 925, 900, 0, 925, 0, 0, 0, 0, 0, 0}, arm(), 1e-9);

      // Arguments are tool point, view point, acceleration, deceleration, velocity and s-curve
      // percent; here the view point sits 100 along +Y.
      assertEquals(0, api.ArmSetStepMotion(500, 600, 700, 500, 700, 700, 100, 100, 600, (byte) 50));
      poll(api::ArmGetStepMotionNPos, () -> api.Arm_Inpos);
      assertArrayEquals(new double[] {500, 600, 700, 500, 700, 700}, Arrays.copyOf(arm(), 6), 1e-9);
      assertArmFk();

      double[] before = arm();
      // Axis 2 is joint index 2, held at arm()[8]; the third argument is the target angle and the
      // second the velocity.
      assertEquals(0, api.ArmSetAxisMotion((char) 2, 600, 90));
      poll(api::ArmGetAxisMotionNPos, () -> api.Arm_Inpos);
      double[] after = arm();
      assertEquals(90, after[8], 1e-9);
      // Restoring index 8 lets the comparison check that the other five joints did not move.
      after[8] = before[8];
      assertArrayEquals(Arrays.copyOfRange(before, 6, 12), Arrays.copyOfRange(after, 6, 12), 1e-9);
      assertArmFk();   // the view point keeps its distance 100 along the approach

      assertEquals(0, api.ArmSetHome());
      poll(api::ArmGetHomeNPos, () -> api.Arm_Inpos);
      // Home returns every joint to 0 but puts the view point 100 ahead rather than the 315 of
      // init.
      assertArrayEquals(new double[] {585, 0, 925, 685, 0, 925, 0, 0, 0, 0, 0, 0}, arm(), 1e-9);
   }

   @Test
   public void scaraStepsTakeTheirElbowSideAndAxisAndHomeEndAtTheirTargets() {
      api.ScaraInitPara();
      assertTrue(api.Scara_Inpos);
      assertArrayEquals(new double[] {550, 0, 0, 0, 0, 0, 0, 0}, scara(), 1e-9);

      // The fifth argument picks the elbow side: side 1 must end with joint 1 positive. The target
      // 400, 300 is 500 from the base, within the 550 reach.
      assertEquals(0, api.ScaraSetStepMotion(400, 300, 100, 30, 1, 100, 100, 200, (byte) 0));
      poll(api::ScaraGetStepMotionNPos, () -> api.Scara_Inpos);
      assertArrayEquals(new double[] {400, 300, 100, 30}, Arrays.copyOf(scara(), 4), 1e-9);
      assertTrue(api.Scara_CurPos_1 > 0);
      assertScaraFk();

      assertEquals(0, api.ScaraSetStepMotion(-250, 300, 50, 180, 2, 100, 100, 200, (byte) 0));
      // Polling by hand lets each tick's joint 1 be compared with the last; a change of at most 2
      // degrees per tick means the switch to side 2, joint 1 negative, passes through the straight
      // elbow instead of jumping.
      for (int n = 0; !api.Scara_Inpos; n++) {
         double j2 = api.Scara_CurPos_1;
         assertEquals(0, api.ScaraGetStepMotionNPos());
         assertEquals(j2, api.Scara_CurPos_1, 2);   // the elbow turns over to the other side smoothly
         assertTrue(n < 10000);
      }
      assertArrayEquals(new double[] {-250, 300, 50, 180}, Arrays.copyOf(scara(), 4), 1e-9);
      assertTrue(api.Scara_CurPos_1 < 0);
      assertScaraFk();

      // Joint 3 is the vertical axis, so assertScaraFk expects Z to become 150.
      assertEquals(0, api.ScaraSetAxisMotion((char) 3, 100, 150));
      poll(api::ScaraGetAxisMotionNPos, () -> api.Scara_Inpos);
      assertEquals(150, api.Scara_CurPos_3, 1e-9);
      assertScaraFk();

      assertEquals(0, api.ScaraSetHome());
      poll(api::ScaraGetHomeNPos, () -> api.Scara_Inpos);
      assertArrayEquals(new double[] {550, 0, 0, 0, 0, 0, 0, 0}, scara(), 1e-9);
   }

   @Test
   public void deltaStepAxisStopAndHome() throws Exception {
      api.DeltaInitPara();
      assertTrue(api.Delta_Inpos);
      assertArrayEquals(new double[] {0, 0, -307.71902, 0, 0, 0}, delta(), 1e-5);
      assertEquals(60.37227, api.Delta_Cur_Pitch_1, 1e-3);
      assertDeltaFk();

      assertEquals(0, api.DeltaSetStepMotion(100, 100, -250, 0, 1, 100, 100, 200, (byte) 100));
      poll(api::DeltaGetStepMotionNPos, () -> api.Delta_Inpos);
      assertArrayEquals(new double[] {100, 100, -250}, Arrays.copyOf(delta(), 3), 1e-9);
      assertDeltaFk();

      assertEquals(0, api.DeltaSetAxisMotion((char) 2, 200, 10));
      poll(api::DeltaGetAxisMotionNPos, () -> api.Delta_Inpos);
      assertEquals(10, api.Delta_Cur_Angle_2, 1e-9);
      assertDeltaFk();

      assertEquals(0, api.DeltaSetHome());
      // Five home ticks from angle 10 leave the move unfinished before the stop.
      for (int i = 0; i < 5; i++) assertEquals(0, api.DeltaGetHomeNPos());
      api.DeltaSetStopMotion();
      double[] stopped = delta();
      // After the stop a further poll returns 0, stays in position and moves nothing, and angle 2
      // is strictly between its start 10 and home 0.
      assertEquals(0, api.DeltaGetHomeNPos());
      assertTrue(api.Delta_Inpos);
      assertArrayEquals(stopped, delta(), 0);
      assertTrue(stopped[5] > 0 && stopped[5] < 10);
   }

   /** Ticks of a Delta step at 100 mm/s: full speed, rounded ramps, too short for full speed (peak 10 mm/s), no ramps. */
   @Test
   public void stepTimingFollowsTheVelocityProfile() {
      // distance mm, acc = dec ms, s-curve %, ticks, most mm per tick
      double[][] runs = {{30, 100, 0, 40, 1}, {30, 100, 100, 40, 1}, {1, 100, 0, 20, 0.1}, {30, 0, 0, 30, 1}};
      double[] firstTick = new double[runs.length];
      // At 100 mm/s and 1 mm per tick a tick is 10 ms: 30 mm takes 30 ticks, plus one 100 ms
      // ramp's worth to make 40; 1 mm with both ramps kept whole gives a triangle of 20 ticks
      // peaking at 10 mm/s, or 0.1 mm per tick.
      for (int r = 0; r < runs.length; r++) {
         double[] run = runs[r];
         api.DeltaInitPara();
         // z holds the previous tick's height, so z minus the new height is one tick's travel and
         // most its maximum.
         double z = api.Delta_CurCdPos_Z, end = z - run[0], most = 0;
         assertEquals(0, api.DeltaSetStepMotion(0, 0, end, 0, 0, (int) run[1], (int) run[1], 100, (byte) run[2]));
         int n = 0;
         do {
            assertEquals(0, api.DeltaGetStepMotionNPos());
            most = Math.max(most, z - api.Delta_CurCdPos_Z);
            if (++n == 1) firstTick[r] = most;
            z = api.Delta_CurCdPos_Z;
         } while (!api.Delta_Inpos);
         assertEquals("run " + r, (int) run[3], n);
         assertEquals(end, z, 1e-9);
         assertTrue("run " + r, most <= run[4] + 1e-9);
      }
      assertTrue(firstTick[1] < firstTick[0]);   // the rounded ramp starts slower
      assertEquals(1, firstTick[3], 1e-9);       // no ramp: full speed from the first tick
   }

   @Test
   public void rejectedCommandsReturnTheirCodesAndLeaveTheRobotWhereItWas() {
      api.ArmInitPara();
      double[] arm = arm();
      // Velocity 0 is rejected before any reach check.
      assertEquals(ERR_ZERO_VEL, api.ArmSetStepMotion(300, 0, 925, 900, 0, 925, 100, 100, 0, (byte) 0));
      assertEquals(ERR_OVER_PARA, api.ArmSetAxisMotion((char) 6, 60, 10));
      assertEquals(ERR_ARM_LIMIT_AXIS1, api.ArmSetAxisMotion((char) 1, 60, 200));
      assertEquals(ERR_ARM_CALC_APPROACH, api.ArmSetStepMotion(2000, 0, 925, 2100, 0, 925, 100, 100, 100, (byte) 0));
      // The tool and view points coincide here, which gives the approach code.
      assertEquals(ERR_ARM_CALC_APPROACH, api.ArmSetStepMotion(600, 0, 900, 600, 0, 900, 100, 100, 100, (byte) 0));
      // A poll after the rejections returns 0 and leaves the arm in place, showing no rejected
      // command started a motion.
      assertEquals(0, api.ArmGetStepMotionNPos());
      assertTrue(api.Arm_Inpos);
      assertArrayEquals(arm, arm(), 0);

      api.ScaraInitPara();
      double[] scara = scara();
      assertEquals(ERR_ZERO_VEL, api.ScaraSetAxisMotion((char) 0, -1, 10));
      assertEquals(ERR_OVER_PARA, api.ScaraSetAxisMotion((char) 4, 60, 10));
      assertEquals(ERR_WTR_LIMIT_AXIS0, api.ScaraSetAxisMotion((char) 0, 60, 190));
      assertEquals(ERR_WTR_LIMIT_AXIS3, api.ScaraSetAxisMotion((char) 3, 60, -5));
      assertEquals(ERR_WTR_LIMIT_POS_Z, api.ScaraSetStepMotion(400, 0, 250, 0, 1, 100, 100, 100, (byte) 0));
      // 400, 500 lies 640 from the base, beyond the 550 that two 275 links reach.
      assertEquals(ERR_WTR_CALC_APPROACH, api.ScaraSetStepMotion(400, 500, 75, 0, 1, 100, 100, 200, (byte) 0));
      assertEquals(0, api.ScaraGetStepMotionNPos());
      assertTrue(api.Scara_Inpos);
      assertArrayEquals(scara, scara(), 0);

      api.DeltaInitPara();
      double[] delta = delta();
      // The delta has upper arms 0 to 2 only, so axis 3 is out of range.
      assertEquals(ERR_OVER_PARA, api.DeltaSetAxisMotion((char) 3, 60, 10));
      assertEquals(ERR_DELTA_LIMIT_AXIS2, api.DeltaSetAxisMotion((char) 2, 60, 100));
      assertEquals(ERR_DELTA_ZMAX, api.DeltaSetStepMotion(0, 0, -200, 0, 0, 100, 100, 100, (byte) 0));
      assertEquals(ERR_DELTA_ZMIN, api.DeltaSetStepMotion(0, 0, -500, 0, 0, 100, 100, 100, (byte) 0));
      assertEquals(ERR_DELTA_CALC, api.DeltaSetStepMotion(400, 0, -300, 0, 0, 100, 100, 100, (byte) 0));
      assertEquals(0, api.DeltaGetStepMotionNPos());
      assertTrue(api.Delta_Inpos);
      assertArrayEquals(delta, delta(), 0);
   }

   /** Both ends reachable, the middle above the arm's reach over its base: the run stops there with the calc code. */
   @Test
   public void armLineLeavingTheReachMidwayStopsWithTheCalcCode() {
      api.ArmInitPara();
      assertEquals(0, api.ArmSetStepMotion(150, 0, 1270, 150, 0, 1370, 100, 100, 300, (byte) 0));
      poll(api::ArmGetStepMotionNPos, () -> api.Arm_Inpos);
      // The mirrored target at X −150 makes the straight line cross X = 0 above the base, where
      // the code reports it out of reach.
      assertEquals(0, api.ArmSetStepMotion(-150, 0, 1270, -150, 0, 1370, 100, 100, 300, (byte) 0));
      int e;
      while ((e = api.ArmGetStepMotionNPos()) == 0) assertFalse(api.Arm_Inpos);
      assertEquals(ERR_ARM_CALC_APPROACH, e);
      double[] last = arm();
      // The arm stops between its start at X 150 and the crossing at X 0, and a further poll
      // returns 0 and leaves it there.
      assertTrue(last[0] > 0 && last[0] < 150);
      assertEquals(0, api.ArmGetStepMotionNPos());
      assertArrayEquals(last, arm(), 0);
   }
}
