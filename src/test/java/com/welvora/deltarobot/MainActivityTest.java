/*
 * Drives MainActivity under Robolectric for each robot type (1 ARM, 2 SCARA, 3 Delta) and checks
 * what its screens show while jobs run through the handler and the motion threads. Each test
 * writes the static MainActivity.m_robot_type and builds a fresh activity in start. It then pumps
 * the paused main looper, either with idle or with waitFor, so that messages from the background
 * threads reach the readout TextViews. Results are read back as numbers parsed from the readouts'
 * "label : value" text, and as the FAB icon, toasts, dialogs and started intents. Static fields
 * such as m_stepSetting, m_Axis, m_Vel and m_Angle are set directly to steer a run.
 */
package com.welvora.deltarobot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.welvora.deltarobot.adapter.RSApiDefine;
import com.welvora.deltarobot.renderer.STLRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's jobs from its screens, through MainActivity's handler and threads into native-lib and back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
   /**
    * Indexed by robot type 1..3, so index 0 is null. It builds the expected toast text, such as
    * "Delta Robot Homing...".
    */
   private static final String[] ROBOT = {null, "Arm", "Scara", "Delta"};
   private ActivityController<MainActivity> controller;
   private MainActivity activity;

   /**
    * Runs after every test, including failed ones. The flag is static, so without this it would
    * keep its value into the next test in the same JVM.
    */
   @After
   public void endThreads() {
      MainActivity.g_bEndThreads = true;
   }

   /**
    * Writes the type before setup() so the activity is built for it. The activity and controller
    * fields are replaced on each call, so a test that loops over types always works on the newest
    * activity.
    */
   private MainActivity start(int type) {
      MainActivity.m_robot_type = type;
      controller = Robolectric.buildActivity(MainActivity.class).setup();
      activity = controller.get();
      // Runs the work that setup posted to the main looper, so the first readouts and the Notice
      // dialog exist before any assert.
      idle();
      return activity;
   }

   /**
    * Under Robolectric's paused looper, queued main-thread messages run only here. Messages the
    * motion threads post reach the views only when idle is called.
    */
   private static void idle() {
      shadowOf(Looper.getMainLooper()).idle();
   }

   /** Lets the main looper run the handler while the motion threads run, until cond holds. */
   private static void waitFor(BooleanSupplier cond) throws InterruptedException {
      // Caps every wait at 60 s. Each round idles the looper before testing cond, so cond sees the
      // latest readouts, then sleeps 5 ms. The assert fails the test with "timed out" instead of
      // hanging.
      long end = System.currentTimeMillis() + 60000;
      for (idle(); !cond.getAsBoolean(); idle()) {
         assertTrue("timed out", System.currentTimeMillis() < end);
         Thread.sleep(5);
      }
   }

   private String text(int id) {
      return ((TextView) activity.findViewById(id)).getText().toString();
   }

   private double value(int id) {
      // Takes the part after the first colon. For example, "End X : 0.000000  " splits into "End X
      // " and " 0.000000  ", which parses to 0.0. A text with no colon, such as Delta's empty
      // theta_3, cannot be read this way, so that field is only compared as text.
      return Double.parseDouble(text(id).split(":")[1].trim());
   }

   private double[] readouts(int... ids) {
      double[] v = new double[ids.length];
      for (int i = 0; i < ids.length; i++) v[i] = value(ids[i]);
      return v;
   }

   private double[] end() {
      // The end-point readouts in X, Y, Z order, the same order as a step's m_TargetXYZT.
      return readouts(R.id.end_x, R.id.end_y, R.id.end_z);
   }

   private void click(View v) {
      v.performClick();
      // Idling after the click lets anything the listener posted run before the caller asserts.
      idle();
   }

   private void click(int id) {
      click(activity.findViewById(id));
   }

   private boolean atHome() {
      // Both tables are indexed by robot type: home X is 585, 550 or 0, and home Z is 925, 0 or
      // -307.71902. theta_0..2 and End X must match exactly. Z gets 1e-5 of slack because the
      // Delta's home Z is not a round number.
      double[] home = {0, 585, 550, 0}, homeZ = {0, 925, 0, -307.71902};
      int type = MainActivity.m_robot_type;
      return Arrays.equals(readouts(R.id.theta_0, R.id.theta_1, R.id.theta_2), new double[3])
            && value(R.id.end_x) == home[type] && Math.abs(value(R.id.end_z) - homeZ[type]) < 1e-5;
   }

   private int fabIcon() {
      // The resource id the FAB's drawable was created from, which tells the play icon from the
      // pause icon.
      return shadowOf(((FloatingActionButton) activity.findViewById(R.id.fab)).getDrawable()).getCreatedFromResId();
   }

   @Test
   public void startOpensEachRobotWithZeroReadoutsHomePoseViewAndNotice() {
      // For each type, the expected {X, Z} of the native pose at home.
      double[][] home = {null, {585, 925}, {550, 0}, {0, -307.71902}};
      double[] firstTargetX = {0, 300, 400, 100};
      for (int type = 1; type <= 3; type++) {
         start(type);
         assertEquals("End X : 0.000000  ", text(R.id.end_x));
         // SCARA labels its fourth readout "Z", ARM labels it θ3, and Delta leaves it empty.
         assertEquals(type == 2 ? "  Z : 0.000000  " : type == 1 ? "\u03B83 : 0.000000  " : "", text(R.id.theta_3));
         // Each robot type keeps its pose in a different pair of RSApi_obj fields.
         double[] pose = type == 1 ? new double[] {activity.RSApi_obj.Arm_CurPos_X, activity.RSApi_obj.Arm_CurPos_Z}
               : type == 2 ? new double[] {activity.RSApi_obj.Scara_CurCdPos_X, activity.RSApi_obj.Scara_CurCdPos_Z}
               : new double[] {activity.RSApi_obj.Delta_CurCdPos_X, activity.RSApi_obj.Delta_CurCdPos_Z};
         assertArrayEquals(home[type], pose, 1e-5);
         assertEquals(firstTargetX[type], MainActivity.m_stepSetting[0].getTargetX(), 0);
         assertEquals(activity.stlView, ((FrameLayout) activity.findViewById(R.id.stlFrameLayout)).getChildAt(0));
         assertEquals("Settings", ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings).getTitle());
         Dialog notice = ShadowDialog.getLatestDialog();
         assertTrue(notice.isShowing());
         assertEquals("Notice", ((TextView) notice.findViewById(R.id.title_popup)).getText().toString());
      }
   }

   @Test
   public void homingButtonBringsEachRobotHomeAfterAMove() throws InterruptedException {
      for (int type = 1; type <= 3; type++) {
         start(type);
         // Turns axis 0 to 20 at velocity 200 through the same handler message the axis dialog
         // uses, then waits until theta_0 reads exactly 20.
         MainActivity.m_Axis = 0;
         MainActivity.m_Vel = 200;
         MainActivity.m_Angle = 20;
         activity.sendMessageRSApiRun(RSApiDefine.MESSAGE_AXIS_RUN);
         waitFor(() -> value(R.id.theta_0) == 20);
         click(R.id.homing);
         assertEquals(ROBOT[type] + " Robot Homing...", ShadowToast.getTextOfLatestToast());
         waitFor(this::atHome);
      }
   }

   @Test
   public void playRunsTheSixStepsInOrderThenHomes() throws InterruptedException {
      start(3);
      // Play hides the homing button and swaps the FAB to the pause icon for the length of the
      // run.
      click(R.id.fab);
      assertEquals(View.GONE, activity.findViewById(R.id.homing).getVisibility());
      assertEquals(android.R.drawable.ic_media_pause, fabIcon());
      List<String> seen = new ArrayList<>();
      // Records each distinct end-point readout in the order it appeared, collapsing repeats,
      // until the run ends at home.
      waitFor(() -> {
         String at = Arrays.toString(end());
         if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(at)) seen.add(at);
         return !activity.m_running && atHome();
      });
      int last = -1;
      // indexOf finds a step's first appearance. A target that never showed gives -1, which fails
      // because last starts at -1. Each later step must appear after the one before it.
      for (int i = 0; i < 6; i++) {
         int at = seen.indexOf(Arrays.toString(Arrays.copyOf(MainActivity.m_stepSetting[i].m_TargetXYZT, 3)));
         assertTrue("step " + i + " reached in order", at > last);
         last = at;
      }
      assertEquals(View.VISIBLE, activity.findViewById(R.id.homing).getVisibility());
      assertEquals(android.R.drawable.ic_media_play, fabIcon());
   }

   @Test
   public void secondPressStopsTheArmRunAndHomingStillWorks() throws InterruptedException {
      start(1);
      click(R.id.fab);
      // Waits until the run has visibly started before the second press.
      waitFor(() -> value(R.id.theta_1) != 0);
      click(R.id.fab);
      assertEquals(R.drawable.ic_play, fabIcon());
      assertEquals(View.VISIBLE, activity.findViewById(R.id.homing).getVisibility());
      // Lets the stop settle for 50 ms. Then the end point must stay the same, text for text, over
      // 1.5 s. A run that had kept going would have moved it.
      Thread.sleep(50);
      idle();
      double[] stopped = end();
      Thread.sleep(1500);   // longer than a step's dwell
      idle();
      assertEquals(Arrays.toString(stopped), Arrays.toString(end()));
      click(R.id.homing);
      waitFor(this::atHome);
   }

   @Test
   public void stepOutOfReachShowsTheNativeCodeAndHomes() throws InterruptedException {
      start(3);
      // Opens settings through the menu, builds SettingActivity1 from the intent it started,
      // restores the defaults with init and closes.
      shadowOf(activity).clickMenuItem(R.id.action_settings);
      SettingActivity1 settings = Robolectric.buildActivity(SettingActivity1.class,
            shadowOf(activity).getNextStartedActivity()).setup().get();
      click(settings.findViewById(R.id.init));
      click(settings.findViewById(R.id.close));
      click(R.id.fab);
      // With the restored defaults, the run must report ERR_DELTA_ZMAX as a toast and then go
      // home.
      waitFor(() -> ShadowToast.showedToast("Error Code : " + RSApiDefine.ERR_DELTA_ZMAX));
      waitFor(this::atHome);

      start(2);   // the SCARA's third default step lies past its reach
      click(R.id.fab);
      waitFor(() -> ShadowToast.showedToast("Error Code : " + RSApiDefine.ERR_WTR_CALC_APPROACH));
      // After the error the activity no longer counts itself as running.
      assertFalse(activity.m_running);
      waitFor(this::atHome);

      start(2);   // a line through the SCARA's base leaves J2's range on the way: one report, one homing
      // Step 0 is rewritten through initData, and steps 1..5 are disabled through m_Enable, so
      // this run has a single step.
      MainActivity.m_stepSetting[0].initData(-300, 0, 0, 0, 0, 0, 0, 200, 100, 100, (byte) 0, (byte) 1, (byte) 0, 0, (byte) 1);
      for (int i = 1; i < 6; i++) MainActivity.m_stepSetting[i].m_Enable = 0;
      int toasts = ShadowToast.shownToastCount();
      click(R.id.fab);
      waitFor(() -> ShadowToast.showedToast("Error Code : " + RSApiDefine.ERR_WTR_LIMIT_AXIS1));
      waitFor(this::atHome);
      // Gives a late toast 100 ms to show before counting. Exactly three toasts are allowed: run,
      // error and homing.
      Thread.sleep(100);
      idle();
      assertEquals("run, error and homing toasts", toasts + 3, ShadowToast.shownToastCount());
   }

   @Test
   public void axisMotionRunsTheChosenAxisAndCancelDoesNothing() throws InterruptedException {
      // Per robot type, the ids of the dialog's axis spinner and its value field.
      int[][] ids = {null, {R.id.dialog_arm_spinnerAxis, R.id.dialog_arm_angle},
            {R.id.dialog_scara_spinnerAxis, R.id.dialog_scara_position},
            {R.id.dialog_delta_spinnerAxis, R.id.dialog_delta_position}};
      for (int type = 1; type <= 3; type++) {
         start(type);
         // An empty value with OK must be rejected with "Invalid Value!!". "15" with OK runs axis
         // index 1. "40" goes to Cancel, so it must change nothing.
         for (String angle : new String[] {"", "15", "40"}) {
            shadowOf(activity).clickMenuItem(R.id.action_axis_motion);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            Spinner axis = dialog.findViewById(ids[type][0]);
            // Spinner sizes by type: 6 for ARM, 4 for SCARA, 3 for Delta.
            assertEquals(new int[] {0, 6, 4, 3}[type], axis.getCount());
            axis.setSelection(1);
            idle();
            ((EditText) dialog.findViewById(ids[type][1])).setText(angle);
            click(dialog.getButton(angle.equals("40") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE));
            if (angle.isEmpty()) assertEquals("Invalid Value!!", ShadowToast.getTextOfLatestToast());
         }
         // Cancel raises no toast, so the latest toast is still the one from the "15" run.
         assertEquals(ROBOT[type] + " Robot Axis Running...", ShadowToast.getTextOfLatestToast());
         waitFor(() -> value(R.id.theta_1) == 15);
         // Waits past the moment theta_1 reached 15, to show that the cancelled 40 never started
         // and axis 0 stayed at 0.
         Thread.sleep(700);
         idle();
         assertEquals(15, value(R.id.theta_1), 0);
         assertEquals(0, value(R.id.theta_0), 0);
      }
   }

   @Test
   public void settingsShowInitApplyAndCloseAndPlayUsesTheAppliedStep() throws InterruptedException {
      start(3);
      shadowOf(activity).clickMenuItem(R.id.action_settings);
      Intent intent = shadowOf(activity).getNextStartedActivity();
      SettingActivity1 settings = Robolectric.buildActivity(SettingActivity1.class, intent).setup().get();
      // One tab per step, six in all.
      assertEquals(6, ((TabHost) settings.findViewById(R.id.tab_host)).getTabWidget().getChildCount());
      EditText x = settings.findViewById(R.id.step1_target_x_value);
      assertEquals("100.0", x.getText().toString());
      assertEquals("-360.0", ((EditText) settings.findViewById(R.id.step6_target_z_value)).getText().toString());

      // init replaces the shown values with the defaults, so step 1 X goes from 100.0 to 400.0.
      click(settings.findViewById(R.id.init));
      assertEquals("Default Setting OK!!", ShadowToast.getTextOfLatestToast());
      assertEquals("400.0", x.getText().toString());

      x.setText("");
      click(settings.findViewById(R.id.apply));
      assertEquals("Invalid Value!!", ShadowToast.getTextOfLatestToast());
      // Applies a single enabled step at (60, -60, -330), with steps 2..6 unchecked.
      x.setText("60");
      ((EditText) settings.findViewById(R.id.step1_target_y_value)).setText("-60");
      ((EditText) settings.findViewById(R.id.step1_target_z_value)).setText("-330");
      int[] enables = {R.id.step2_enable_check, R.id.step3_enable_check, R.id.step4_enable_check,
            R.id.step5_enable_check, R.id.step6_enable_check};
      for (int id : enables) ((CheckBox) settings.findViewById(id)).setChecked(false);
      click(settings.findViewById(R.id.apply));
      assertEquals("Apply OK!!", ShadowToast.getTextOfLatestToast());
      // The edit to 70 is made after Apply and is never applied, so after Close step 1 X must
      // still be 60.
      x.setText("70");
      click(settings.findViewById(R.id.close));
      assertTrue(settings.isFinishing());
      assertEquals(60, MainActivity.m_stepSetting[0].getTargetX(), 0);

      click(R.id.fab);
      // The applied step must show up exactly on the readouts before the run ends at home.
      waitFor(() -> Arrays.equals(end(), new double[] {60, -60, -330}));
      waitFor(() -> !activity.m_running && atHome());
   }

   @Test
   public void moveButtonTogglesBetweenPanningAndTurningTheModel() {
      start(3);
      STLRenderer renderer = activity.stlView.stlRenderer;
      // The view starts in rotation mode, so the first click switches to move mode and the second
      // switches back.
      for (String state : new String[] {"Move State", "Rotation State"}) {
         click(R.id.move);
         assertEquals(state, ShadowToast.getTextOfLatestToast());
         float angle = renderer.angleX, position = renderer.positionX;
         long t = SystemClock.uptimeMillis();
         for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // A 60-pixel drag to the right. In move mode it lowers positionX by 60, and in
            // rotation mode it raises angleX by 30 (0.5 degrees per pixel). Only the field that
            // belongs to the mode may change.
            float x = action == MotionEvent.ACTION_DOWN ? 100 : 160;
            activity.stlView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 100, 0));
         }
         assertEquals(state.startsWith("Move"), renderer.positionX != position);
         assertEquals(state.startsWith("Rotation"), renderer.angleX != angle);
      }
   }

   @Test
   public void noticePopupCloseAndPictureAndDownloadDismissIt() {
      start(3);
      // Closing the Notice must dismiss it without starting any activity.
      click(ShadowDialog.getLatestDialog().findViewById(R.id.title_close));
      assertFalse(ShadowDialog.getLatestDialog().isShowing());
      assertNull(shadowOf(activity).getNextStartedActivity());
      // Both the picture and the download button of each promo popup must dismiss the popup and
      // start a market details intent. The second popup's id ends in an extra "2".
      for (int id : new int[] {R.id.eventimg, R.id.download_button}) {
         for (int popup = 0; popup < 2; popup++) {
            if (popup == 0) activity.eventDialog(); else activity.event1Dialog();
            Dialog dialog = ShadowDialog.getLatestDialog();
            click(dialog.findViewById(id));
            assertFalse(dialog.isShowing());
            assertEquals("market://details?id=com.example.promoapp" + (popup == 0 ? "" : "2"),
                  shadowOf(activity).getNextStartedActivity().getDataString());
         }
      }
   }

   @Test
   public void pauseAndResumeKeepTheViewAndItsReadouts() throws InterruptedException {
      start(2);
      // After pause and resume the same GL view stays in the frame, and homing still works.
      controller.pause().resume();
      assertEquals(activity.stlView, ((FrameLayout) activity.findViewById(R.id.stlFrameLayout)).getChildAt(0));
      click(R.id.homing);
      waitFor(this::atHome);
   }
}
