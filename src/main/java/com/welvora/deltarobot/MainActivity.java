/*
 * Drives an arm, SCARA or delta robot through the native JniRSApi object and mirrors each pose in
 * an STLView and a panel of text readouts. User actions (the start/stop button, the homing button
 * and the axis-motion dialog) post a message to mHandler, which starts a worker thread for the
 * robot type held in m_robot_type. Each worker issues native set-commands, polls the matching
 * get-call about every 10 ms, copies the returned angles and positions into the renderer, and
 * posts a display message back to the handler, which updates the readouts on the main thread. The
 * static g_bEndThreads flag and the stored thread fields let a run be cut short. Errors and
 * finished step runs come back as messages that send the robot home. Startup also shows a notice
 * dialog and loads an interstitial ad.
 */
package com.welvora.deltarobot;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welvora.deltarobot.adapter.RSApiDefine;
import com.welvora.deltarobot.object.StepSetting;
import com.welvora.deltarobot.renderer.STLRenderer;
import com.welvora.deltarobot.util.Log;
import com.welvora.deltarobot.view.STLView;
import com.welvora.rsapi.JniRSApi;

public class MainActivity extends AppCompatActivity implements RSApiDefine {

   /**
    * Static, so one value serves every instance. initStepSetting, setUpViews, sendMessageRSApiRun,
    * stopStepMessageRSApiRun and the options menu all branch on it. A value that matches none of
    * the three constants makes each of those branches do nothing, which leaves stlView and the
    * readouts unassigned.
    */
   public static int m_robot_type = ROBOT_TYPE_DELTA;  /* 1 : Arm Type, 2 : Scara Type, 3 : Delta Type */

   /**
    * Start/stop button for a step run. Its icon and m_running are kept in step by its own listener
    * and by ToHoming.
    */
   FloatingActionButton fab;
   FloatingActionButton move;
   /**
    * Hidden while a step run is going. ToHoming, DeltaInit and a stop press on fab show it again.
    */
   FloatingActionButton homing;
   public STLView stlView;

   /**
    * Created in onCreate before initStepSetting, which already calls its InitPara methods. Worker
    * threads call its set and get methods and read its public angle, position and Inpos fields
    * right after each get call; the handler reads its end-point fields for the readouts.
    */
   JniRSApi RSApi_obj;
   String[] m_strTheta = new String[7];
   String[] m_strEndXYZT = new String[4];

   /**
    * When true, a step thread starts the list over after each full pass. It is read only at the
    * end of a pass, so a change mid-pass takes effect after the last enabled entry. Every
    * initStepSetting variant resets it to false.
    */
   boolean m_bStepRotation = false;

   boolean m_bMoveMode = false;
   /**
    * True while a step run started by fab is taken to be active. fab's listener flips it on every
    * press; ToHoming and the homing button force it to false, so a run that ends on its own leaves
    * fab ready to start a new one.
    */
   boolean m_running = false;

   /**
    * Shared stop flag for all worker threads. Each StartThreadFun sets it to false just before
    * starting its thread, and every poll loop tests it once per pass and leaves when it is true.
    * Because one flag serves all threads, starting any new thread clears it for every thread still
    * running.
    */
   public static boolean   g_bEndThreads =   true;

   /**
    * Built with the no-argument constructor while the activity is constructed, so it is bound to
    * the main thread's looper and handleMessage runs there. Worker threads therefore never touch
    * views: they post a what code here, and this switch updates the readouts or starts the next
    * thread.
    */
   Handler mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         // what is 0 for an error with the code in arg1, 1 for a homing request, or a
         // robot-specific code built by sendMessageRSApiRun as base plus command. A value that
         // matches no case is ignored.
         switch (msg.what) {
            // An error shows its code and then homes the robot that is currently selected, through
            // ToHoming.
            case 0 :
               Toast.makeText(MainActivity.this, "Error Code : " + msg.arg1, Toast.LENGTH_SHORT).show();
               ToHoming();
               break;
            case 1 :
               ToHoming();
               break;
            // Each RUN case shows a toast and starts the worker for that robot and command. The
            // start methods only spawn a thread and return, so the main thread is not held while
            // the robot moves.
            case MESSAGE_ARM_HOME_RUN:
               Toast.makeText(MainActivity.this, "Arm Robot Homing...", Toast.LENGTH_SHORT).show();
               ArmHomingStartThreadFun();
               break;
            case MESSAGE_ARM_AXIS_RUN:
               Toast.makeText(MainActivity.this, "Arm Robot Axis Running...", Toast.LENGTH_SHORT).show();
               // The cast keeps the numeric value, so axis 2 from the spinner reaches the native
               // call as the character with code 2, not the digit '2'. m_Vel and m_Angle are the
               // statics the axis dialog stored just before posting this message.
               ArmAxisStartThreadFun((char)m_Axis, m_Vel,  m_Angle);
               break;
            case MESSAGE_ARM_STEP_RUN:
               Toast.makeText(MainActivity.this, "Arm Robot Step Running...", Toast.LENGTH_SHORT).show();
               ArmStepStartThreadFun();
               break;
            case MESSAGE_ARM_DISPLAY_CURRENT_POSITION:
               // Joint angles come from column 0 of revisionPos rows 1 to 6, where the arm workers
               // write them. The worker keeps writing while this message waits in the queue, so
               // the values shown can be from a later poll than the one that posted it.
               theta0.setText("\u03B80 : " + String.format("%-10f", stlView.stlRenderer.revisionPos[1][0]));
               theta1.setText("\u03B81 : " + String.format("%-10f", stlView.stlRenderer.revisionPos[2][0]));
               theta2.setText("\u03B82 : " + String.format("%-10f", stlView.stlRenderer.revisionPos[3][0]));
               theta3.setText("\u03B83 : " + String.format("%-10f", stlView.stlRenderer.revisionPos[4][0]));
               theta4.setText("\u03B84 : " + String.format("%-10f", stlView.stlRenderer.revisionPos[5][0]));
               theta5.setText("\u03B85 : " + String.format("%-10f", stlView.stlRenderer.revisionPos[6][0]));


               // The arm end point is read from the Arm_CurPos fields, while the SCARA and delta
               // cases read the CurCdPos fields.
               endX.setText("End X : " + String.format("%-10f", RSApi_obj.Arm_CurPos_X));
               endY.setText("End Y : " + String.format("%-10f", RSApi_obj.Arm_CurPos_Y));
               endZ.setText("End Z : " + String.format("%-10f", RSApi_obj.Arm_CurPos_Z));
               break;
            case MESSAGE_SCARA_HOME_RUN:
               Toast.makeText(MainActivity.this, "Scara Robot Homing...", Toast.LENGTH_SHORT).show();
               ScaraHomingStartThreadFun();
               break;
            case MESSAGE_SCARA_AXIS_RUN:
               Toast.makeText(MainActivity.this, "Scara Robot Axis Running...", Toast.LENGTH_SHORT).show();
               ScaraAxisStartThreadFun((char)m_Axis, m_Vel,  m_Angle);
               break;
            case MESSAGE_SCARA_STEP_RUN:
               Toast.makeText(MainActivity.this, "Scara Robot Step Running...", Toast.LENGTH_SHORT).show();
               ScaraStepStartThreadFun();
               break;
            case MESSAGE_SCARA_DISPLAY_CURRENT_POSITION:
               theta0.setText("\u03B80 : " + String.format("%-10f", stlView.stlRenderer.revisionPos[1][0]));
               theta1.setText("\u03B81 : " + String.format("%-10f", stlView.stlRenderer.revisionPos[2][0]));
               theta2.setText("\u03B82 : " + String.format("%-10f", stlView.stlRenderer.revisionPos[3][0]));
               // The fourth SCARA readout is labelled Z and shows revisionPos[1][8], the slot the
               // SCARA workers fill from Scara_CurPos_3.
               theta3.setText("  Z : " + String.format("%-10f", stlView.stlRenderer.revisionPos[1][8]));


               endX.setText("End X : " + String.format("%-10f", RSApi_obj.Scara_CurCdPos_X));
               endY.setText("End Y : " + String.format("%-10f", RSApi_obj.Scara_CurCdPos_Y));
               endZ.setText("End Z : " + String.format("%-10f", RSApi_obj.Scara_CurCdPos_Z));
               endT.setText("End T : " + String.format("%-10f", RSApi_obj.Scara_CurCdPos_T));

               break;
            case MESSAGE_DELTA_HOME_RUN:
               Toast.makeText(MainActivity.this, "Delta Robot Homing...", Toast.LENGTH_SHORT).show();
               DeltaHomingStartThreadFun();
               break;
            case MESSAGE_DELTA_AXIS_RUN:
               Toast.makeText(MainActivity.this, "Delta Robot Axis Running...", Toast.LENGTH_SHORT).show();
               DeltaAxisStartThreadFun((char)m_Axis, m_Vel,  m_Angle);
               break;
            case MESSAGE_DELTA_STEP_RUN:
               Toast.makeText(MainActivity.this, "Delta Robot Step Running...", Toast.LENGTH_SHORT).show();
               DeltaStepStartThreadFun();
               break;
            case MESSAGE_DELTA_DISPLAY_CURRENT_POSITION:
               // The delta robot has three joint angles only; theta3 to theta5 and endT are not
               // written in this case, and setUpViewsDelta does not assign them.
               theta0.setText("\u03B80 : " + String.format("%-10f", stlView.stlRenderer.delta_revision_info.CurAngle[0]));
               theta1.setText("\u03B81 : " + String.format("%-10f", stlView.stlRenderer.delta_revision_info.CurAngle[1]));
               theta2.setText("\u03B82 : " + String.format("%-10f", stlView.stlRenderer.delta_revision_info.CurAngle[2]));

               endX.setText("End X : " + String.format("%-10f", RSApi_obj.Delta_CurCdPos_X));
               endY.setText("End Y : " + String.format("%-10f", RSApi_obj.Delta_CurCdPos_Y));
               endZ.setText("End Z : " + String.format("%-10f", RSApi_obj.Delta_CurCdPos_Z));

               break;
         }
      }
   };
   //Arm Robot Step Motion Parameter
   public ArmStepThreadFun armthr = null;
   /**
    * Runs the step list for the arm. For each enabled entry it sends ArmSetStepMotion, polls until
    * Arm_Inpos, an error or the stop flag, then waits the entry's dwell. bAlive is never cleared,
    * so the outer loop ends only through the break after a pass with rotation off, the exception
    * thrown on an error, or an interrupt that lands in a sleep.
    */
   class ArmStepThreadFun extends Thread {
      public void run() {
         super.run();
         int rotate_count = 0;
         int eErrType = ERR_NONE;

         try {
            boolean bAlive = true;
            while (bAlive) {
               for (int i = 0; i < STEP_SETTING_MAX_COUNT; i++) {
                  // Only entries whose m_Enable equals 1 run; any other value skips the entry and
                  // its dwell.
                  if (1 == m_stepSetting[i].m_Enable) {
                     // The arm call takes the XYZ target and the ViewXYZ vector. The SCARA and
                     // delta calls take TargetXYZT[3] and m_ArmAngle in their place, followed by
                     // the same timing values.
                     eErrType = RSApi_obj.ArmSetStepMotion(m_stepSetting[i].m_TargetXYZT[0],
                                                     m_stepSetting[i].m_TargetXYZT[1],
                                                     m_stepSetting[i].m_TargetXYZT[2],
                                                     m_stepSetting[i].m_ViewXYZ[0],
                                                     m_stepSetting[i].m_ViewXYZ[1],
                                                     m_stepSetting[i].m_ViewXYZ[2],
                                                     m_stepSetting[i].m_AccTime, m_stepSetting[i].m_DecTime, m_stepSetting[i].m_Vel, m_stepSetting[i].m_ScurPer);
                     // Polls about every 10 ms plus the time of the native call. The Arm_Inpos
                     // test comes after the display update, so the last pose is drawn before the
                     // loop ends.
                     while(eErrType == ERR_NONE) {
                        Log.d("rotate count : " + rotate_count++);
                        // Raising g_bEndThreads leaves the poll with eErrType still ERR_NONE, so
                        // the dwell below still runs and the scan goes on to the next entry.
                        if (g_bEndThreads) {
                           break;
                        }
                        eErrType = RSApi_obj.ArmGetStepMotionNPos();
                        Log.d("eErrType : " + eErrType);
                        if (eErrType != ERR_NONE) {
                           // The check after the loop reports the code, and that report also
                           // homes the robot.
                           break;
                        }

                        // These slots are the ones the arm display case reads back, so row and
                        // column here and there must stay matched.
                        stlView.stlRenderer.revisionPos[1][0] = (float)RSApi_obj.Arm_CurAngle_0;
                        stlView.stlRenderer.revisionPos[2][0] = (float)RSApi_obj.Arm_CurAngle_1;
                        stlView.stlRenderer.revisionPos[3][0] = (float)RSApi_obj.Arm_CurAngle_2;
                        stlView.stlRenderer.revisionPos[4][0] = (float)RSApi_obj.Arm_CurAngle_3;
                        stlView.stlRenderer.revisionPos[5][0] = (float)RSApi_obj.Arm_CurAngle_4;
                        stlView.stlRenderer.revisionPos[6][0] = (float)RSApi_obj.Arm_CurAngle_5;

                        mHandler.sendEmptyMessage(MESSAGE_ARM_DISPLAY_CURRENT_POSITION);
                        // sleep is static, so this.sleep pauses the current thread. It is also
                        // where an interrupt from ArmStepStopThreadFunc surfaces as
                        // InterruptedException, which ends the whole run through the catch.
                        this.sleep(10);
                        if (RSApi_obj.Arm_Inpos) break;
                     }

                     if(eErrType != ERR_NONE) {
                        sendMessageRSApiError(eErrType);
                        // Throwing leaves the entry loop and the outer loop at once, so no later
                        // entry runs and no second homing request is posted; the catch only logs
                        // it.
                        throw new Exception(String.valueOf(eErrType));
                     }
                     // Thread.sleep takes milliseconds, so a dwell of 1000 pauses one second
                     // before the next enabled entry.
                     this.sleep(m_stepSetting[i].m_DWell);
                  }
               }
               // Checked once per pass, after the last entry. With rotation off, a completed pass
               // asks for homing through ToHoming and the thread ends; with it on, the scan starts
               // again at entry 0.
               if (!m_bStepRotation) {
                  sendMessageRSApiHoming();
                  break;
               }
            }

         } catch (Exception e) {
            // Both stop interrupts and error throws end here. Nothing further is posted, so after
            // a stop the fab icon and homing button are set by fab's own listener.
            Log.d("Exception : " + e.toString());
         }
      }
   }

   public void ArmStepStartThreadFun() {
      // Clears the stop flag before the thread starts so its loops can run. The thread is kept in
      // armthr for ArmStepStopThreadFunc; a second call replaces that reference.
      g_bEndThreads = false;

      armthr = new ArmStepThreadFun();
      armthr.setDaemon(true);
      armthr.start();
   }

   public void ArmStepStopThreadFunc() {
      if (armthr != null) {
         // Interrupting takes effect at the thread's next sleep, or at once if it is sleeping. No
         // native call is made here; ArmSetStopMotion is a separate method.
         armthr.interrupt();
         armthr = null;
      }
   }
   //Arm Robot Homing Parameter
   class ArmHomingThreadFun extends Thread {
      /**
       * Sends ArmSetHome once, then polls ArmGetHomeNPos about every 10 ms, copying the six joint
       * angles into the renderer, until Arm_Inpos reads true. An error from either call or a
       * raised g_bEndThreads leaves the loop without posting any message, so a failed homing only
       * ends the display updates.
       */
      public void run() {
         super.run();
         int eErrType = ERR_NONE;

         try {
            eErrType = RSApi_obj.ArmSetHome();
            // The error test at the top of the loop also covers the ArmSetHome result, so a
            // rejected home command is never polled.
            do {
               if(eErrType != ERR_NONE) {
                  break;
               }
               if (g_bEndThreads) break;
               eErrType = RSApi_obj.ArmGetHomeNPos();
               if(eErrType != ERR_NONE) {
                  break;
               }

               stlView.stlRenderer.revisionPos[1][0] = (float)RSApi_obj.Arm_CurAngle_0;
               stlView.stlRenderer.revisionPos[2][0] = (float)RSApi_obj.Arm_CurAngle_1;
               stlView.stlRenderer.revisionPos[3][0] = (float)RSApi_obj.Arm_CurAngle_2;
               stlView.stlRenderer.revisionPos[4][0] = (float) RSApi_obj.Arm_CurAngle_3;
               stlView.stlRenderer.revisionPos[5][0] = (float)RSApi_obj.Arm_CurAngle_4;
               stlView.stlRenderer.revisionPos[6][0] = (float)RSApi_obj.Arm_CurAngle_5;

               mHandler.sendEmptyMessage(MESSAGE_ARM_DISPLAY_CURRENT_POSITION);
               this.sleep(10);
            } while(!RSApi_obj.Arm_Inpos);

         } catch (Exception e) {
            Log.d("Exception : " + e.toString());
         }
      }
   }

   public void ArmHomingStartThreadFun() {
      g_bEndThreads = false;

      // The thread is held only in this local, so no stop method can interrupt it; apart from an
      // error, g_bEndThreads is its only way out before Arm_Inpos.
      ArmHomingThreadFun armHomingthr = new ArmHomingThreadFun();
      armHomingthr.setDaemon(true);
      armHomingthr.start();
   }
   //Arm Robot Stop Parameter
   public void ArmSetStopMotion() {
      // Passes straight to the native stop. No worker thread, flag or control changes here.
      RSApi_obj.ArmSetStopMotion();
   }
   //Arm Robot Axis Motion Parameter
   class ArmAxisThreadFun extends Thread {
      /**
       * AxisNo, Vel and TargetPos are set by setAxisValues before start and only read by run.
       */
      public char AxisNo;
      public double Vel;
      public double TargetPos;

      public void setAxisValues(char axisNo, double vel, double targetPos) {
         AxisNo = axisNo;
         Vel = vel;
         TargetPos = targetPos;
      }
      /**
       * Waits 500 ms, sends one ArmSetAxisMotion for AxisNo at Vel towards TargetPos, then polls
       * ArmGetAxisMotionNPos until Arm_Inpos. Unlike the homing threads, an error code from either
       * call is posted as message 0, which shows the code and homes the robot.
       */
      public void run() {
         super.run();

         int rotate_count = 0;
         int eErrType = ERR_NONE;

         try {
            // An interrupt during this wait goes straight to the catch, before any command is
            // sent.
            sleep(500);
            eErrType = RSApi_obj.ArmSetAxisMotion(AxisNo, Vel, TargetPos);
            Log.d("AxisNo : " + AxisNo);
            Log.d("Vel : " + Vel);
            Log.d("targetPos : " + TargetPos);
            do{
               if(eErrType != ERR_NONE) {
                  break;
               }
               Log.d("rotate count : " + rotate_count++);
               if (g_bEndThreads) break;

               eErrType = RSApi_obj.ArmGetAxisMotionNPos();
               Log.d("eErrType : " + eErrType);
               if(eErrType != ERR_NONE) {
                  break;
               }

               stlView.stlRenderer.revisionPos[1][0] = (float)RSApi_obj.Arm_CurAngle_0;
               stlView.stlRenderer.revisionPos[2][0] = (float)RSApi_obj.Arm_CurAngle_1;
               stlView.stlRenderer.revisionPos[3][0] = (float)RSApi_obj.Arm_CurAngle_2;
               stlView.stlRenderer.revisionPos[4][0] = (float)RSApi_obj.Arm_CurAngle_3;
               stlView.stlRenderer.revisionPos[5][0] = (float)RSApi_obj.Arm_CurAngle_4;
               stlView.stlRenderer.revisionPos[6][0] = (float)RSApi_obj.Arm_CurAngle_5;

               mHandler.sendEmptyMessage(MESSAGE_ARM_DISPLAY_CURRENT_POSITION);
               sleep(10);
            } while(!RSApi_obj.Arm_Inpos);
            // Leaving through g_bEndThreads keeps eErrType at ERR_NONE, so only a real error code
            // is posted.
            if(eErrType != ERR_NONE) {
               sendMessageRSApiError(eErrType);
            }
         } catch (Exception e) {
            Log.d("Exception : " + e.toString());
         }
      }
   }

   public void ArmAxisStartThreadFun(char axisNo, double vel, double targetPos) {
      g_bEndThreads = false;

      ArmAxisThreadFun armAxisthr = new ArmAxisThreadFun();
      armAxisthr.setAxisValues(axisNo, vel, targetPos);
      armAxisthr.setDaemon(true);
      armAxisthr.start();
   }

   //Scara Robot Homing Parameter
   public ScaraHomingThreadFun scarathrHome = null;
   /**
    * Homes the SCARA robot with the same sequence as the arm homing thread. Three joint positions
    * go to column 0 and the fourth to revisionPos[1][8]. It is kept in scarathrHome so
    * ScaraHomingStopThreadFunc can interrupt it.
    */
   class ScaraHomingThreadFun extends Thread {
      public void run() {
         super.run();
         int eErrType = ERR_NONE;

         try {
            eErrType = RSApi_obj.ScaraSetHome();
            do {
               if(eErrType != ERR_NONE) {
                  break;
               }
               if (g_bEndThreads) break;

               eErrType = RSApi_obj.ScaraGetHomeNPos();
               if(eErrType != ERR_NONE) {
                  break;
               }

               stlView.stlRenderer.revisionPos[1][0] = (float)RSApi_obj.Scara_CurPos_0;
               stlView.stlRenderer.revisionPos[2][0] = (float)RSApi_obj.Scara_CurPos_1;
               stlView.stlRenderer.revisionPos[3][0] = (float)RSApi_obj.Scara_CurPos_2;
               // Scara_CurPos_3 goes to row 1, column 8, not row 4; the SCARA display case reads
               // it back from there as Z.
               stlView.stlRenderer.revisionPos[1][8] = (float)RSApi_obj.Scara_CurPos_3;

               mHandler.sendEmptyMessage(MESSAGE_SCARA_DISPLAY_CURRENT_POSITION);
               this.sleep(10);
            } while(!RSApi_obj.Scara_Inpos);
         } catch (Exception e) {
            Log.d("Exception : " + e.toString());
         }
      }
   }

   public void ScaraHomingStartThreadFun() {
      g_bEndThreads = false;

      scarathrHome = new ScaraHomingThreadFun();
      scarathrHome.setDaemon(true);
      scarathrHome.start();
   }

   public void ScaraHomingStopThreadFunc() {
      if (scarathrHome != null) {
         scarathrHome.interrupt();
         scarathrHome = null;
      }
   }
   //Scara Robot Stop Parameter
   public void ScaraSetStopMotion() {
      RSApi_obj.ScaraSetStopMotion();
   }
   //Scara Robot Axis Motion Parameter
   public ScaraAxisThreadFun scaraAxisthr = null;
   /**
    * Runs one SCARA axis move with the same wait, poll and error reporting as the arm axis thread.
    * It is stored in scaraAxisthr so ScaraAxisStopThreadFunc can interrupt it.
    */
   class ScaraAxisThreadFun extends Thread {
      public char AxisNo;
      public double Vel;
      public double TargetPos;

      public void setAxisValues(char axisNo, double vel, double targetPos) {
         AxisNo = axisNo;
         Vel = vel;
         TargetPos = targetPos;
      }
      public void run() {
         super.run();

         int rotate_count = 0;
         int eErrType = ERR_NONE;

         try {
            sleep(500);
            eErrType = RSApi_obj.ScaraSetAxisMotion(AxisNo, Vel, TargetPos);

            Log.d("AxisNo : " + AxisNo);
            Log.d("Vel : " + Vel);
            Log.d("targetPos : " + TargetPos);
            do{
               if(eErrType != ERR_NONE) {
                  break;
               }
               Log.d("rotate count : " + rotate_count++);
               if (g_bEndThreads) break;

               eErrType = RSApi_obj.ScaraGetAxisMotionNPos();
               Log.d("eErrType : " + eErrType);
               if(eErrType != ERR_NONE) {
                  break;
               }

               stlView.stlRenderer.revisionPos[1][0] = (float)RSApi_obj.Scara_CurPos_0;
               stlView.stlRenderer.revisionPos[2][0] = (float)RSApi_obj.Scara_CurPos_1;
               stlView.stlRenderer.revisionPos[3][0] = (float)RSApi_obj.Scara_CurPos_2;
               stlView.stlRenderer.revisionPos[1][8] = (float)RSApi_obj.Scara_CurPos_3;

               mHandler.sendEmptyMessage(MESSAGE_SCARA_DISPLAY_CURRENT_POSITION);
               sleep(10);
            } while(!RSApi_obj.Scara_Inpos);
            if(eErrType != ERR_NONE) {
               sendMessageRSApiError(eErrType);
            }
         } catch (Exception e) {
            Log.d("Exception : " + e.toString());
         }
      }
   }

   public void ScaraAxisStartThreadFun(char axisNo, double vel, double targetPos) {
      g_bEndThreads = false;

      scaraAxisthr = new ScaraAxisThreadFun();
      scaraAxisthr.setAxisValues(axisNo, vel, targetPos);
      scaraAxisthr.setDaemon(true);
      scaraAxisthr.start();
   }

   public void ScaraAxisStopThreadFunc() {
      if (scaraAxisthr != null) {
         scaraAxisthr.interrupt();
         scaraAxisthr = null;
      }
   }
   //Scara Robot Step Motion Parameter
   public ScaraStepThreadFun scaraStepthr = null;
   /**
    * Runs the step list for the SCARA robot like the arm step thread, but as a do-while on
    * m_bStepRotation with the homing request after the loop. Either way at least one pass runs
    * before rotation is checked.
    */
   class ScaraStepThreadFun extends Thread {
      public void run() {
         super.run();
         int rotate_count = 0;
         int eErrType = ERR_NONE;

         try {
            do {
               for (int i = 0; i < STEP_SETTING_MAX_COUNT; i++) {
                  if (1 == m_stepSetting[i].m_Enable) {
                     // Passes all four TargetXYZT values and m_ArmAngle, then the acceleration,
                     // deceleration, velocity and S-curve values that the arm call also takes.
                     eErrType = RSApi_obj.ScaraSetStepMotion(m_stepSetting[i].m_TargetXYZT[0], m_stepSetting[i].m_TargetXYZT[1],
                                                             m_stepSetting[i].m_TargetXYZT[2], m_stepSetting[i].m_TargetXYZT[3],
                                                             m_stepSetting[i].m_ArmAngle, m_stepSetting[i].m_AccTime,
                                                             m_stepSetting[i].m_DecTime, m_stepSetting[i].m_Vel, m_stepSetting[i].m_ScurPer);
                     while(eErrType == ERR_NONE) {
                        Log.d("rotate count : " + rotate_count++);
                        if (g_bEndThreads) {
                           break;
                        }
                        eErrType = RSApi_obj.ScaraGetStepMotionNPos();
                        Log.d("eErrType : " + eErrType);
                        if (eErrType != ERR_NONE) {
                           break;
                        }

                        stlView.stlRenderer.revisionPos[1][0] = (float)RSApi_obj.Scara_CurPos_0;
                        stlView.stlRenderer.revisionPos[2][0] = (float)RSApi_obj.Scara_CurPos_1;
                        stlView.stlRenderer.revisionPos[3][0] = (float)RSApi_obj.Scara_CurPos_2;
                        stlView.stlRenderer.revisionPos[1][8] = (float)RSApi_obj.Scara_CurPos_3;

                        mHandler.sendEmptyMessage(MESSAGE_SCARA_DISPLAY_CURRENT_POSITION);
                        this.sleep(10);
                        // Scara_Inpos is read after the pose is copied and posted, so the final
                        // pose reaches the renderer and the readout.
                        if (RSApi_obj.Scara_Inpos) break;
                     }

                     if(eErrType != ERR_NONE) {
                        sendMessageRSApiError(eErrType);
                        throw new Exception(String.valueOf(eErrType));
                     }
                     this.sleep(m_stepSetting[i].m_DWell);
                  }
               }
            } while(m_bStepRotation);

            // Reached only after a pass ends with rotation off. An error throw or an interrupt
            // skips it and goes straight to the catch.
            sendMessageRSApiHoming();

         } catch (Exception e) {
            Log.d("Exception : " + e.toString());
         }
      }
   }

   public void ScaraStepStartThreadFun() {
      g_bEndThreads = false;

      scaraStepthr = new ScaraStepThreadFun();
      scaraStepthr.setDaemon(true);
      scaraStepthr.start();
   }

   public void ScaraStepStopThreadFunc() {
      if (scaraStepthr != null) {
         scaraStepthr.interrupt();
         scaraStepthr = null;
      }
   }

   //Delta Robot Homing Parameter
   public DeltaHomingThreadFun DeltaHomingThr = null;
   /**
    * Homes the delta robot. Each poll copies the end point, the three per-arm positions and the
    * three angle, pitch, roll and yaw triples into delta_revision_info, which the delta display
    * case reads for its angles.
    */
   class DeltaHomingThreadFun extends Thread {
      public void run() {
         super.run();
         int eErrType = ERR_NONE;

         try {
            eErrType = RSApi_obj.DeltaSetHome();
            do {
               if(eErrType != ERR_NONE) {
                  break;
               }
               if (g_bEndThreads) break;

               eErrType = RSApi_obj.DeltaGetHomeNPos();
               if(eErrType != ERR_NONE) {
                  break;
               }


               // Each double is narrowed to float for the renderer, while the text readout formats
               // the doubles of RSApi_obj directly.
               stlView.stlRenderer.delta_revision_info.CurPos_X = (float)RSApi_obj.Delta_CurCdPos_X;
               // Y is negated only for the renderer, so a reported Y of 50 is drawn at -50. The
               // readout keeps the sign the native side reported.
               stlView.stlRenderer.delta_revision_info.CurPos_Y = (float)(RSApi_obj.Delta_CurCdPos_Y * -1);
               stlView.stlRenderer.delta_revision_info.CurPos_Z = (float)RSApi_obj.Delta_CurCdPos_Z;
               stlView.stlRenderer.delta_revision_info.CurPosA_X[0] = (float)RSApi_obj.Delta_Pos_0_X;
               stlView.stlRenderer.delta_revision_info.CurPosA_Y[0] = (float)RSApi_obj.Delta_Pos_0_Y;
               stlView.stlRenderer.delta_revision_info.CurPosA_Z[0] = (float)RSApi_obj.Delta_Pos_0_Z;
               stlView.stlRenderer.delta_revision_info.CurPosA_X[1] = (float)RSApi_obj.Delta_Pos_1_X;
               stlView.stlRenderer.delta_revision_info.CurPosA_Y[1] = (float)RSApi_obj.Delta_Pos_1_Y;
               stlView.stlRenderer.delta_revision_info.CurPosA_Z[1] = (float)RSApi_obj.Delta_Pos_1_Z;
               stlView.stlRenderer.delta_revision_info.CurPosA_X[2] = (float)RSApi_obj.Delta_Pos_2_X;
               stlView.stlRenderer.delta_revision_info.CurPosA_Y[2] = (float)RSApi_obj.Delta_Pos_2_Y;
               stlView.stlRenderer.delta_revision_info.CurPosA_Z[2] = (float)RSApi_obj.Delta_Pos_2_Z;
               stlView.stlRenderer.delta_revision_info.CurAngle[0] = (float)RSApi_obj.Delta_Cur_Angle_0;
               stlView.stlRenderer.delta_revision_info.CurAngle[1] = (float)RSApi_obj.Delta_Cur_Angle_1;
               stlView.stlRenderer.delta_revision_info.CurAngle[2] = (float)RSApi_obj.Delta_Cur_Angle_2;
               stlView.stlRenderer.delta_revision_info.CurPitch[0] = (float)RSApi_obj.Delta_Cur_Pitch_0;
               stlView.stlRenderer.delta_revision_info.CurPitch[1] = (float)RSApi_obj.Delta_Cur_Pitch_1;
               stlView.stlRenderer.delta_revision_info.CurPitch[2] = (float)RSApi_obj.Delta_Cur_Pitch_2;
               stlView.stlRenderer.delta_revision_info.CurRoll[0] = (float)RSApi_obj.Delta_Cur_Roll_0;
               stlView.stlRenderer.delta_revision_info.CurRoll[1] = (float)RSApi_obj.Delta_Cur_Roll_1;
               stlView.stlRenderer.delta_revision_info.CurRoll[2] = (float)RSApi_obj.Delta_Cur_Roll_2;
               stlView.stlRenderer.delta_revision_info.CurYaw[0] = (float)RSApi_obj.Delta_Cur_Yaw_0;
               stlView.stlRenderer.delta_revision_info.CurYaw[1] = (float)RSApi_obj.Delta_Cur_Yaw_1;
               stlView.stlRenderer.delta_revision_info.CurYaw[2] = (float)RSApi_obj.Delta_Cur_Yaw_2;

               mHandler.sendEmptyMessage(MESSAGE_DELTA_DISPLAY_CURRENT_POSITION);
               this.sleep(10);
            } while(!RSApi_obj.Delta_Inpos);
         } catch (Exception e) {
            Log.d("Exception : " + e.toString());
         }
      }
   }

   public void DeltaHomingStartThreadFun() {

      g_bEndThreads = false;

      DeltaHomingThr = new DeltaHomingThreadFun();
      DeltaHomingThr.setDaemon(true);
      DeltaHomingThr.start();
   }

   public void DeltaHomingStopThreadFunc() {
      if (DeltaHomingThr != null) {
         DeltaHomingThr.interrupt();
         DeltaHomingThr = null;
      }
   }

   //Delta Robot Stop Parameter
   public void DeltaSetStopMotion() {
      RSApi_obj.DeltaSetStopMotion();
   }

   //Delta Robot Axis Motion Parameter
   public DeltaAxisThreadFun DeltaAxisThr = null;
   /**
    * Runs one delta axis move with the same 500 ms wait, poll and error reporting as the other
    * axis threads, copying the full delta pose on every poll.
    */
   class DeltaAxisThreadFun extends Thread {
      public char AxisNo;
      public double Vel;
      public double TargetPos;

      public void setAxisValues(char axisNo, double vel, double targetPos) {
         AxisNo = axisNo;
         Vel = vel;
         TargetPos = targetPos;
      }
      public void run() {
         super.run();

         int rotate_count = 0;
         int eErrType = ERR_NONE;

         try {
            this.sleep(500);
            eErrType = RSApi_obj.DeltaSetAxisMotion(AxisNo, Vel, TargetPos);
            Log.d("AxisNo : " + AxisNo);
            Log.d("Vel : " + Vel);
            Log.d("targetPos : " + TargetPos);
            do{
               if(eErrType != ERR_NONE) {
                  break;
               }
               Log.d("rotate count : " + rotate_count++);
               if (g_bEndThreads) break;

               eErrType = RSApi_obj.DeltaGetAxisMotionNPos();
               Log.d("eErrType : " + eErrType);
               if(eErrType != ERR_NONE) {
                  break;
               }


               stlView.stlRenderer.delta_revision_info.CurPos_X = (float)RSApi_obj.Delta_CurCdPos_X;
               stlView.stlRenderer.delta_revision_info.CurPos_Y = (float)(RSApi_obj.Delta_CurCdPos_Y * -1);
               stlView.stlRenderer.delta_revision_info.CurPos_Z = (float)RSApi_obj.Delta_CurCdPos_Z;
               stlView.stlRenderer.delta_revision_info.CurPosA_X[0] = (float)RSApi_obj.Delta_Pos_0_X;
               stlView.stlRenderer.delta_revision_info.CurPosA_Y[0] = (float)RSApi_obj.Delta_Pos_0_Y;
               stlView.stlRenderer.delta_revision_info.CurPosA_Z[0] = (float)RSApi_obj.Delta_Pos_0_Z;
               stlView.stlRenderer.delta_revision_info.CurPosA_X[1] = (float)RSApi_obj.Delta_Pos_1_X;
               stlView.stlRenderer.delta_revision_info.CurPosA_Y[1] = (float)RSApi_obj.Delta_Pos_1_Y;
               stlView.stlRenderer.delta_revision_info.CurPosA_Z[1] = (float)RSApi_obj.Delta_Pos_1_Z;
               stlView.stlRenderer.delta_revision_info.CurPosA_X[2] = (float)RSApi_obj.Delta_Pos_2_X;
               stlView.stlRenderer.delta_revision_info.CurPosA_Y[2] = (float)RSApi_obj.Delta_Pos_2_Y;
               stlView.stlRenderer.delta_revision_info.CurPosA_Z[2] = (float)RSApi_obj.Delta_Pos_2_Z;
               stlView.stlRenderer.delta_revision_info.CurAngle[0] = (float)RSApi_obj.Delta_Cur_Angle_0;
               stlView.stlRenderer.delta_revision_info.CurAngle[1] = (float)RSApi_obj.Delta_Cur_Angle_1;
               stlView.stlRenderer.delta_revision_info.CurAngle[2] = (float)RSApi_obj.Delta_Cur_Angle_2;
               stlView.stlRenderer.delta_revision_info.CurPitch[0] = (float)RSApi_obj.Delta_Cur_Pitch_0;
               stlView.stlRenderer.delta_revision_info.CurPitch[1] = (float)RSApi_obj.Delta_Cur_Pitch_1;
               stlView.stlRenderer.delta_revision_info.CurPitch[2] = (float)RSApi_obj.Delta_Cur_Pitch_2;
               stlView.stlRenderer.delta_revision_info.CurRoll[0] = (float)RSApi_obj.Delta_Cur_Roll_0;
               stlView.stlRenderer.delta_revision_info.CurRoll[1] = (float)RSApi_obj.Delta_Cur_Roll_1;
               stlView.stlRenderer.delta_revision_info.CurRoll[2] = (float)RSApi_obj.Delta_Cur_Roll_2;
               stlView.stlRenderer.delta_revision_info.CurYaw[0] = (float)RSApi_obj.Delta_Cur_Yaw_0;
               stlView.stlRenderer.delta_revision_info.CurYaw[1] = (float)RSApi_obj.Delta_Cur_Yaw_1;
               stlView.stlRenderer.delta_revision_info.CurYaw[2] = (float)RSApi_obj.Delta_Cur_Yaw_2;

               mHandler.sendEmptyMessage(MESSAGE_DELTA_DISPLAY_CURRENT_POSITION);
               this.sleep(10);
            } while(!RSApi_obj.Delta_Inpos);
            if(eErrType != ERR_NONE) {
               sendMessageRSApiError(eErrType);
            }
         } catch (Exception e) {
            Log.d("Exception : " + e.toString());
         }
      }
   }

   public void DeltaAxisStartThreadFun(char axisNo, double vel, double targetPos) {
      g_bEndThreads = false;

      DeltaAxisThr = new DeltaAxisThreadFun();
      DeltaAxisThr.setAxisValues(axisNo, vel, targetPos);
      DeltaAxisThr.setDaemon(true);
      DeltaAxisThr.start();
   }

   public void DeltaAxisStopThreadFunc() {
      if (DeltaAxisThr != null) {
         DeltaAxisThr.interrupt();
         DeltaAxisThr = null;
      }
   }
   //Delta Robot Step Motion Parameter
   public DeltaStepThreadFun DeltaStepThr = null;
   /**
    * Runs the step list for the delta robot with the same structure as the SCARA step thread. Each
    * poll copies the full delta pose before Delta_Inpos is checked.
    */
   class DeltaStepThreadFun extends Thread {
      public void run() {
         super.run();
         int rotate_count = 0;
         int eErrType = ERR_NONE;

         try {
            do {
               for (int i = 0; i < STEP_SETTING_MAX_COUNT; i++) {
                  if (1 == m_stepSetting[i].m_Enable) {
                     eErrType = RSApi_obj.DeltaSetStepMotion(m_stepSetting[i].m_TargetXYZT[0], m_stepSetting[i].m_TargetXYZT[1],
                                                             m_stepSetting[i].m_TargetXYZT[2], m_stepSetting[i].m_TargetXYZT[3],
                                                             m_stepSetting[i].m_ArmAngle, m_stepSetting[i].m_AccTime,
                                                             m_stepSetting[i].m_DecTime, m_stepSetting[i].m_Vel, m_stepSetting[i].m_ScurPer);
                     while(eErrType == ERR_NONE) {
                        Log.d("rotate count : " + rotate_count++);
                        if (g_bEndThreads) {
                           break;
                        }
                        eErrType = RSApi_obj.DeltaGetStepMotionNPos();
                        Log.d("eErrType : " + eErrType);
                        if (eErrType != ERR_NONE) {
                           break;
                        }

                        stlView.stlRenderer.delta_revision_info.CurPos_X = (float)RSApi_obj.Delta_CurCdPos_X;
                        stlView.stlRenderer.delta_revision_info.CurPos_Y = (float)(RSApi_obj.Delta_CurCdPos_Y * -1);
                        stlView.stlRenderer.delta_revision_info.CurPos_Z = (float)RSApi_obj.Delta_CurCdPos_Z;
                        stlView.stlRenderer.delta_revision_info.CurPosA_X[0] = (float)RSApi_obj.Delta_Pos_0_X;
                        stlView.stlRenderer.delta_revision_info.CurPosA_Y[0] = (float)RSApi_obj.Delta_Pos_0_Y;
                        stlView.stlRenderer.delta_revision_info.CurPosA_Z[0] = (float)RSApi_obj.Delta_Pos_0_Z;
                        stlView.stlRenderer.delta_revision_info.CurPosA_X[1] = (float)RSApi_obj.Delta_Pos_1_X;
                        stlView.stlRenderer.delta_revision_info.CurPosA_Y[1] = (float)RSApi_obj.Delta_Pos_1_Y;
                        stlView.stlRenderer.delta_revision_info.CurPosA_Z[1] = (float)RSApi_obj.Delta_Pos_1_Z;
                        stlView.stlRenderer.delta_revision_info.CurPosA_X[2] = (float)RSApi_obj.Delta_Pos_2_X;
                        stlView.stlRenderer.delta_revision_info.CurPosA_Y[2] = (float)RSApi_obj.Delta_Pos_2_Y;
                        stlView.stlRenderer.delta_revision_info.CurPosA_Z[2] = (float)RSApi_obj.Delta_Pos_2_Z;
                        stlView.stlRenderer.delta_revision_info.CurAngle[0] = (float)RSApi_obj.Delta_Cur_Angle_0;
                        stlView.stlRenderer.delta_revision_info.CurAngle[1] = (float)RSApi_obj.Delta_Cur_Angle_1;
                        stlView.stlRenderer.delta_revision_info.CurAngle[2] = (float)RSApi_obj.Delta_Cur_Angle_2;
                        stlView.stlRenderer.delta_revision_info.CurPitch[0] = (float)RSApi_obj.Delta_Cur_Pitch_0;
                        stlView.stlRenderer.delta_revision_info.CurPitch[1] = (float)RSApi_obj.Delta_Cur_Pitch_1;
                        stlView.stlRenderer.delta_revision_info.CurPitch[2] = (float)RSApi_obj.Delta_Cur_Pitch_2;
                        stlView.stlRenderer.delta_revision_info.CurRoll[0] = (float)RSApi_obj.Delta_Cur_Roll_0;
                        stlView.stlRenderer.delta_revision_info.CurRoll[1] = (float)RSApi_obj.Delta_Cur_Roll_1;
                        stlView.stlRenderer.delta_revision_info.CurRoll[2] = (float)RSApi_obj.Delta_Cur_Roll_2;
                        stlView.stlRenderer.delta_revision_info.CurYaw[0] = (float)RSApi_obj.Delta_Cur_Yaw_0;
                        stlView.stlRenderer.delta_revision_info.CurYaw[1] = (float)RSApi_obj.Delta_Cur_Yaw_1;
                        stlView.stlRenderer.delta_revision_info.CurYaw[2] = (float)RSApi_obj.Delta_Cur_Yaw_2;

                        mHandler.sendEmptyMessage(MESSAGE_DELTA_DISPLAY_CURRENT_POSITION);
                        this.sleep(10);
                        if (RSApi_obj.Delta_Inpos) break;
                     }

                     // An error is reported once here, and the throw leaves both loops so no
                     // further entry starts and no homing request follows.
                     if(eErrType != ERR_NONE) {
                        sendMessageRSApiError(eErrType);
                        throw new Exception(String.valueOf(eErrType));
                     }
                     this.sleep(m_stepSetting[i].m_DWell);
                  }
               }
            } while(m_bStepRotation);

            sendMessageRSApiHoming();

         } catch (Exception e) {
            Log.d("Exception : " + e.toString());
         }
      }
   }

   public void DeltaStepStartThreadFun() {
      g_bEndThreads = false;

      DeltaStepThr = new DeltaStepThreadFun();
      DeltaStepThr.setDaemon(true);
      DeltaStepThr.start();
   }

   public void DeltaStepStopThreadFunc() {
      // Expects DeltaStepThr to hold the thread started by DeltaStepStartThreadFun. The interrupt
      // ends the run at its next sleep, and the reference is then cleared.
      DeltaStepThr.interrupt();
      DeltaStepThr = null;
   }
   //Fab Button Action Function
   public void ToHoming() {
      // Resets the controls to idle and requests homing for the current robot type. The HOME_RUN
      // code comes back through mHandler as that type's homing case, which starts a homing thread.
      // It runs after errors and after a step run ends.
      fab.setImageResource(android.R.drawable.ic_media_play);
      homing.setVisibility(View.VISIBLE);
      m_running = false;
      sendMessageRSApiRun(MESSAGE_HOME_RUN);
   }
   //Delta Robot Event Function
   public void DeltaInit() {
      // Same control reset as ToHoming, without changing m_running or sending any command.
      fab.setImageResource(android.R.drawable.ic_media_play);
      homing.setVisibility(View.VISIBLE);
   }


   public void sendMessageRSApiError(int arg1) {
      // Posts message 0 with the native error code in arg1. Workers call this from their own
      // threads, and the handler shows the code and starts homing on the main thread.
      Message msg = mHandler.obtainMessage();
      msg.what = 0;
      msg.arg1 = arg1;
      mHandler.sendMessage(msg);
   }

   public void sendMessageRSApiHoming() {
      // Posts message 1, which the handler turns into ToHoming. Workers post it because ToHoming
      // changes views that only the main thread may touch.
      Message msg = mHandler.obtainMessage();
      msg.what = 1;
      mHandler.sendMessage(msg);
   }

   public void sendMessageRSApiRun(int eRobotCmd) {
      // The what code is the robot type's base code plus the command code; for example,
      // MESSAGE_DELTA plus MESSAGE_STEP_RUN selects the delta step case. Each such sum must equal
      // one of the handler's case labels to be acted on.
      Message msg = mHandler.obtainMessage();
      if (ROBOT_TYPE_ARM == m_robot_type) {
         msg.what = MESSAGE_ARM + eRobotCmd;
      }else if (ROBOT_TYPE_SCARA == m_robot_type) {
         msg.what = MESSAGE_SCARA + eRobotCmd;
      }else if (ROBOT_TYPE_DELTA == m_robot_type) {
         msg.what = MESSAGE_DELTA + eRobotCmd;
      }
      mHandler.sendMessage(msg);
   }

   /**
    * Interrupts the step thread of the robot type, which ends it at its next sleep.
    */
   public void stopStepMessageRSApiRun() {
      if (ROBOT_TYPE_ARM == m_robot_type) {
         ArmStepStopThreadFunc();
      }else if (ROBOT_TYPE_SCARA == m_robot_type) {
         ScaraStepStopThreadFunc();
      }else if (ROBOT_TYPE_DELTA == m_robot_type) {
         DeltaStepStopThreadFunc();
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Order matters here. RSApi_obj must exist before initStepSetting calls its InitPara method,
      // and setUpViews must assign stlView and the readouts before any display message arrives.
      // Workers start only from listener clicks, which come after onCreate returns.
      setContentView(R.layout.activity_main);
      loadInterstitialAd();

      Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);

      fab = (FloatingActionButton) findViewById(R.id.fab);
      // Toggles between starting and stopping a step run. Starting hides the homing button and
      // posts a STEP_RUN message. Stopping interrupts the step thread, which then posts nothing,
      // so no homing is requested until the homing button is pressed.
      fab.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (m_running) {
                fab.setImageResource(R.drawable.ic_play);
                homing.setVisibility(View.VISIBLE);
                stopStepMessageRSApiRun();
            }else {
               fab.setImageResource(android.R.drawable.ic_media_pause);
               homing.setVisibility(View.GONE);
               sendMessageRSApiRun(MESSAGE_STEP_RUN);
            }
            // Flipped after either branch, so the next press does the opposite.
            m_running = !m_running;
         }
      });

      move = (FloatingActionButton) findViewById(R.id.move);
      move.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (stlView != null) {
               // m_bMoveMode is true while the view is in move mode. setRotate(true) selects
               // rotation and the view starts in it, so passing the value before the flip gives
               // the new mode: the first press passes false (move mode), as its toast says.
               stlView.setRotate(m_bMoveMode);
               m_bMoveMode = !m_bMoveMode;
               if (m_bMoveMode) {
                  Toast.makeText(MainActivity.this, "Move State", Toast.LENGTH_SHORT).show();
                  move.setImageResource(android.R.drawable.stat_notify_sync_noanim);
               }else {
                  Toast.makeText(MainActivity.this, "Rotation State", Toast.LENGTH_SHORT).show();
                  move.setImageResource(R.drawable.ic_move);
               }
            }
         }
      });

      homing = (FloatingActionButton) findViewById(R.id.homing);
      // The button is hidden during a run, so presses normally come while idle. It resets fab and
      // m_running and requests homing without interrupting any thread.
      homing.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            fab.setImageResource(R.drawable.ic_play);
            m_running = false;
            sendMessageRSApiRun(MESSAGE_HOME_RUN);
         }
      });


      RSApi_obj = new JniRSApi();
      initStepSetting();
      setUpViews();
      // Runs on every creation, so the notice also reappears when the activity is recreated, for
      // example after rotation.
      eventDialog();

   }

   @Override
   protected void onResume() {
      super.onResume();

      // stlView is null only when setUpViews matched no robot type; the redraw request and view
      // resume are then skipped.
      if (stlView != null) {
         Log.i("onResume");
         STLRenderer.requestRedraw();
         stlView.onResume();
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Pauses the view while the activity is in the background; onResume resumes it.
      if (stlView != null) {
           Log.i("onPause");
           stlView.onPause();
      }
   }

   /**
    * Implemented in native code.
    */
   public native String stringFromJNI();

   /* Menu Set Value */
   public static double m_Vel;
   /**
    * m_Vel, m_Angle and m_Axis carry the axis dialog's values to the handler's AXIS_RUN cases. As
    * statics, they keep their last values between dialogs.
    */
   public static double m_Angle;
   public static int m_Axis;

   /**
    * Request code for the settings screen started with startActivityForResult.
    */
   public static final int CONFIG_RESULT_CODE = 32;

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.menu_main, menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Settings opens SettingActivity1 for a result. Axis motion builds a dialog for the current
      // robot type; the three branches differ only in layout, spinner array, field ids and default
      // text. Other items, and an axis item with an unknown robot type, go to the superclass.
      int id = item.getItemId();
      if (id == R.id.action_settings) {
         Intent intent = new Intent(getApplicationContext(), SettingActivity1.class);
         startActivityForResult(intent, CONFIG_RESULT_CODE);
         return true;
      }else if (id == R.id.action_axis_motion ) {
         View dialogView;
         if (m_robot_type == ROBOT_TYPE_ARM) {
            dialogView = getLayoutInflater().inflate(R.layout.dialog_arm_axismotion, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Axis Motion");
            builder.setIcon(android.R.drawable.ic_menu_rotate);

            builder.setView(dialogView);

            builder.setPositiveButton("Run", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  // Integer.valueOf throws NumberFormatException on empty or non-integer text such
                  // as "600.5", so these fields accept whole numbers only. Other text is reported
                  // and starts no move.
                  try {
                     // Integer.valueOf's result is widened to double, so the text "600" is stored
                     // as 600.0.
                     m_Vel = Integer.valueOf(((EditText)dialogView.findViewById(R.id.dialog_arm_vel)).getText().toString());
                     m_Angle = Integer.valueOf(((EditText)dialogView.findViewById(R.id.dialog_arm_angle)).getText().toString());
                  } catch (NumberFormatException e) {
                     Toast.makeText(MainActivity.this, "Invalid Value!!", Toast.LENGTH_SHORT).show();
                     return;
                  }

                  // The values are read again by the handler when it starts the axis thread, so
                  // they must be stored before this message is posted.
                  sendMessageRSApiRun(MESSAGE_AXIS_RUN);
               }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {

               }
            });

            final AlertDialog dialog = builder.create();
            // Outside touches no longer close the dialog. Run, Cancel and the back key still do,
            // since the cancelable default is left unchanged.
            dialog.setCanceledOnTouchOutside(false);

            Spinner spinnerAxis = (Spinner) dialogView.findViewById(R.id.dialog_arm_spinnerAxis);
            ArrayAdapter<CharSequence> axisAdapter = ArrayAdapter.createFromResource(this, R.array.axis_arm, android.R.layout.simple_spinner_item);
            axisAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_align);
            spinnerAxis.setAdapter(axisAdapter);
            spinnerAxis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
               @Override
               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                  // Each item of R.array.axis_arm is parsed with Integer.valueOf, so every entry
                  // in that array must be integer text.
                  m_Axis = Integer.valueOf(parent.getItemAtPosition(position).toString());
                  Log.i("m_ArmAxis:"+m_Axis);
               }

               @Override
               public void onNothingSelected(AdapterView<?> parent) {

               }
            });

            ((EditText) dialogView.findViewById(R.id.dialog_arm_vel)).setText("600");
            ((EditText)dialogView.findViewById(R.id.dialog_arm_angle)).setText("90");
            dialog.show();
            return true;

         }else if (m_robot_type == ROBOT_TYPE_SCARA) {
            dialogView = getLayoutInflater().inflate(R.layout.dialog_scara_axismotion, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Axis Motion");
            builder.setIcon(android.R.drawable.ic_menu_rotate);

            builder.setView(dialogView);

            builder.setPositiveButton("Run", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  try {
                     m_Vel = Integer.valueOf(((EditText)dialogView.findViewById(R.id.dialog_scara_vel)).getText().toString());
                     m_Angle = Integer.valueOf(((EditText)dialogView.findViewById(R.id.dialog_scara_position)).getText().toString());
                  } catch (NumberFormatException e) {
                     Toast.makeText(MainActivity.this, "Invalid Value!!", Toast.LENGTH_SHORT).show();
                     return;
                  }
                  sendMessageRSApiRun(MESSAGE_AXIS_RUN);
               }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {

               }
            });

            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);

            Spinner spinnerAxis = (Spinner) dialogView.findViewById(R.id.dialog_scara_spinnerAxis);
            ArrayAdapter<CharSequence> axisAdapter = ArrayAdapter.createFromResource(this, R.array.axis_scara, android.R.layout.simple_spinner_item);
            axisAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_align);
            spinnerAxis.setAdapter(axisAdapter);
            spinnerAxis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
               @Override
               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                  m_Axis = Integer.valueOf(parent.getItemAtPosition(position).toString());
                  Log.i("m_Axis:"+m_Axis);
               }

               @Override
               public void onNothingSelected(AdapterView<?> parent) {

               }
            });
            ((EditText) dialogView.findViewById(R.id.dialog_scara_vel)).setText("200");
            ((EditText)dialogView.findViewById(R.id.dialog_scara_position)).setText("90");
            dialog.show();
            return true;

         }else if (m_robot_type == ROBOT_TYPE_DELTA) {
            dialogView = getLayoutInflater().inflate(R.layout.dialog_delta_axismotion, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Axis Motion");
            builder.setIcon(android.R.drawable.ic_menu_rotate);

            builder.setView(dialogView);

            builder.setPositiveButton("Run", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  try {
                     m_Vel = Integer.valueOf(((EditText)dialogView.findViewById(R.id.dialog_delta_vel)).getText().toString());
                     m_Angle = Integer.valueOf(((EditText)dialogView.findViewById(R.id.dialog_delta_position)).getText().toString());
                  } catch (NumberFormatException e) {
                     Toast.makeText(MainActivity.this, "Invalid Value!!", Toast.LENGTH_SHORT).show();
                     return;
                  }

                  sendMessageRSApiRun(MESSAGE_AXIS_RUN);
               }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {

               }
            });

            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);

            Spinner spinnerAxis = (Spinner) dialogView.findViewById(R.id.dialog_delta_spinnerAxis);
            ArrayAdapter<CharSequence> axisAdapter = ArrayAdapter.createFromResource(this, R.array.axis_delta, android.R.layout.simple_spinner_item);
            axisAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_align);
            spinnerAxis.setAdapter(axisAdapter);
            spinnerAxis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
               @Override
               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                  m_Axis = Integer.valueOf(parent.getItemAtPosition(position).toString());
                  Log.d("m_Axis:"+m_Axis);
               }

               @Override
               public void onNothingSelected(AdapterView<?> parent) {

               }
            });
            ((EditText) dialogView.findViewById(R.id.dialog_delta_vel)).setText("200");
            ((EditText)dialogView.findViewById(R.id.dialog_delta_position)).setText("10");
            dialog.show();
            return true;
         }
      }

      return super.onOptionsItemSelected(item);
   }

   /**
    * Picks the readout set and creates stlView for m_robot_type. An unknown type leaves stlView
    * null, which onResume and onPause check for.
    */
   public void setUpViews() {
      if (ROBOT_TYPE_ARM == m_robot_type) {
         setUpViewsArm();
      }else if (ROBOT_TYPE_SCARA == m_robot_type) {
         setUpViewsScara();
      }else if(ROBOT_TYPE_DELTA == m_robot_type) {
         setUpViewsDelta();
      }
   }
   /**
    * Static step list shared by all step threads. onCreate replaces every entry through
    * initStepSetting, so any edits made to it are reset when the activity is created again.
    */
   public static StepSetting m_stepSetting[] = new StepSetting[STEP_SETTING_MAX_COUNT];

   /**
    * Fills the step list first and then calls the native InitPara for the same robot type.
    */
   public void initStepSetting() {
      if (ROBOT_TYPE_ARM == m_robot_type) {
         initStepSettingArm();
         RSApi_obj.ArmInitPara();
      }else if (ROBOT_TYPE_SCARA == m_robot_type) {
         initStepSettingScara();
         RSApi_obj.ScaraInitPara();
      }else if (ROBOT_TYPE_DELTA == m_robot_type) {
         initStepSettingDelta();
         RSApi_obj.DeltaInitPara();
      }
   }

   public void initStepSettingArm() {
      m_bStepRotation = false;
      // Every slot up to STEP_SETTING_MAX_COUNT gets a fresh object. The six initData calls below
      // need that count to be at least six, or index 5 throws. Any slots past 5 keep what a new
      // StepSetting holds.
      for (int i = 0; i < STEP_SETTING_MAX_COUNT; i++) {
         m_stepSetting[i] = new StepSetting();
      }
      m_stepSetting[0].initData(300.0, 0.0, 925.0, 0.0, 900.0, 0.0, 925.0, 600.0, 100, 100, (byte) 0, (byte) 0, (byte) 0, 1000, (byte) 1);
      m_stepSetting[1].initData(595.0, 0.0, 725.0, 0.0, 900.0, 0.0, 725.0, 600.0, 100, 100, (byte) 0, (byte) 0, (byte) 0, 1000, (byte) 1);
      m_stepSetting[2].initData(650.0, 0.0, 525.0, 0.0, 900.0, 0.0, 525.0, 600.0, 100, 100, (byte) 0, (byte) 0, (byte) 0, 1000, (byte) 1);
      m_stepSetting[3].initData(800.0, 0.0, 450.0,0.0, 900.0, 0.0, 450.0, 600.0, 100, 100, (byte) 0, (byte) 0, (byte) 0, 1000, (byte) 1);
      m_stepSetting[4].initData(500.0, 600.0, 700.0, 0.0, 500.0, 700.0, 700.0, 600.0, 100, 100, (byte) 0, (byte) 0, (byte) 0, 1000, (byte) 1);
      m_stepSetting[5].initData(595.0, 0.0, 425.0, 0.0, 900.0, 0.0, 425.0, 600.0, 100, 100, (byte) 0, (byte) 0, (byte) 0, 1000, (byte) 1);
   }

   public void initStepSettingScara() {
      m_bStepRotation = false;
      for (int i = 0; i < STEP_SETTING_MAX_COUNT; i++) {
         m_stepSetting[i] = new StepSetting();
      }
      m_stepSetting[0].initData(400.0, 300.0, 100.0, 0.0, 0.0, 0.0, 0.0, 200.0, 100, 100, (byte) 0, (byte) 1, (byte) 0, 1000, (byte) 1);
      m_stepSetting[1].initData(-250.0, 300.0, 50.0, 180.0, 0.0, 0.0, 0.0, 200.0, 100, 100, (byte) 0, (byte) 2, (byte) 0, 1000, (byte) 1);
      m_stepSetting[2].initData(400.0, 500.0, 75.0, 0.0, 0.0, 0.0, 0.0, 200.0, 100, 100, (byte) 0, (byte) 1, (byte) 0, 1000, (byte) 1);
      m_stepSetting[3].initData(400.0, -400.0, 0.0, 0.0, 0.0, 0.0, 0.0, 200.0, 100, 100, (byte) 0, (byte) 2, (byte) 0, 1000, (byte) 1);
      m_stepSetting[4].initData(-100.0, -100.0, 25.0, 0.0, 0.0, 0.0, 0.0, 200.0, 100, 100, (byte) 0, (byte) 2, (byte) 0, 1000, (byte) 1);
      m_stepSetting[5].initData(350.0, 350.0, 0.0, 0.0, 0.0, 0.0, 0.0, 200.0, 100, 100, (byte) 0, (byte) 2, (byte) 0, 1000, (byte) 1);

   }

   public void initStepSettingDelta() {
      m_bStepRotation = false;
      for (int i = 0; i < STEP_SETTING_MAX_COUNT; i++) {
         m_stepSetting[i] = new StepSetting();
      }
      m_stepSetting[0].initData(100.0, 100.0, -250.0, 0.0, 0.0, 0.0, 0.0, 200.0, 100, 100, (byte) 0, (byte) 1, (byte) 0, 1000, (byte) 1);
      m_stepSetting[1].initData(-100.0, -100.0, -360.0, 0.0, 0.0, 0.0, 0.0, 200.0, 100, 100, (byte) 0, (byte) 2, (byte) 0, 1000, (byte) 1);
      m_stepSetting[2].initData(-50.0, 50.0, -300.0, 0.0, 0.0, 0.0, 0.0, 200.0, 100, 100, (byte) 0, (byte) 1, (byte) 0, 1000, (byte) 1);
      m_stepSetting[3].initData(50.0, -50.0, -300.0, 0.0, 0.0, 0.0, 0.0, 200.0, 100, 100, (byte) 0, (byte) 2, (byte) 0, 1000, (byte) 1);
      m_stepSetting[4].initData(-15.0, 35.0, -295.0, 0.0, 0.0, 0.0, 0.0, 200.0, 100, 100, (byte) 0, (byte) 1, (byte) 0, 1000, (byte) 1);
      m_stepSetting[5].initData(40.0, -40.0, -360.0, 0.0, 0.0, 0.0, 0.0, 200.0, 100, 100, (byte) 0, (byte) 2, (byte) 0, 1000, (byte) 1);

   }

   /**
    * Looks up and zeroes the readouts the arm display case writes, then creates the STLView for
    * the robot type and adds it to the frame. String.format("%-10f", 0f) gives "0.000000", eight
    * characters left-aligned and padded with two spaces to ten.
    */
   private void setUpViewsArm() {
      theta0 = (TextView) findViewById(R.id.theta_0);
      theta0.setTextColor(Color.WHITE);
      theta0.setText("\u03B80 : " + String.format("%-10f", 0.000000f));

      theta1 = (TextView) findViewById(R.id.theta_1);
      theta1.setTextColor(Color.WHITE);
      theta1.setText("\u03B81 : " + String.format("%-10f", 0.000000f));

      theta2 = (TextView) findViewById(R.id.theta_2);
      theta2.setTextColor(Color.WHITE);
      theta2.setText("\u03B82 : " + String.format("%-10f", 0.000000f));

      theta3 = (TextView) findViewById(R.id.theta_3);
      theta3.setTextColor(Color.WHITE);
      theta3.setText("\u03B83 : " + String.format("%-10f", 0.000000f));

      theta4 = (TextView) findViewById(R.id.theta_4);
      theta4.setTextColor(Color.WHITE);
      theta4.setText("\u03B84 : " + String.format("%-10f", 0.000000f));

      theta5 = (TextView) findViewById(R.id.theta_5);
      theta5.setTextColor(Color.WHITE);
      theta5.setText("\u03B85 : " + String.format("%-10f", 0.000000f));

      endX = (TextView) findViewById(R.id.end_x);
      endX.setTextColor(Color.WHITE);
      endX.setText("End X : " + String.format("%-10f", 0.000000f));
      endY = (TextView) findViewById(R.id.end_y);
      endY.setTextColor(Color.WHITE);
      endY.setText("End Y : " + String.format("%-10f", 0.000000f));
      endZ = (TextView) findViewById(R.id.end_z);
      endZ.setTextColor(Color.WHITE);
      endZ.setText("End Z : " + String.format("%-10f", 0.000000f));

      FrameLayout layout = (FrameLayout) findViewById(R.id.stlFrameLayout);
      stlView = new STLView(this, m_robot_type);
      layout.addView(stlView);
      // Setting a listener, even an empty one, marks the view clickable.
      stlView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
         }
      });
   }

   private void setUpViewsScara() {
      theta0 = (TextView) findViewById(R.id.theta_0);
      theta0.setTextColor(Color.WHITE);
      theta0.setText("\u03B80 : " + String.format("%-10f", 0.000000f));

      theta1 = (TextView) findViewById(R.id.theta_1);
      theta1.setTextColor(Color.WHITE);
      theta1.setText("\u03B81 : " + String.format("%-10f", 0.000000f));

      theta2 = (TextView) findViewById(R.id.theta_2);
      theta2.setTextColor(Color.WHITE);
      theta2.setText("\u03B82 : " + String.format("%-10f", 0.000000f));

      theta3 = (TextView) findViewById(R.id.theta_3);
      theta3.setTextColor(Color.WHITE);
      theta3.setText("  Z : " + String.format("%-10f", 0.000000f));

      endX = (TextView) findViewById(R.id.end_x);
      endX.setTextColor(Color.WHITE);
      endX.setText("End X : " + String.format("%-10f", 0.000000f));
      endY = (TextView) findViewById(R.id.end_y);
      endY.setTextColor(Color.WHITE);
      endY.setText("End Y : " + String.format("%-10f", 0.000000f));
      endZ = (TextView) findViewById(R.id.end_z);
      endZ.setTextColor(Color.WHITE);
      endZ.setText("End Z : " + String.format("%-10f", 0.000000f));
      endT = (TextView) findViewById(R.id.end_t);
      endT.setTextColor(Color.WHITE);
      endT.setText("End T : " + String.format("%-10f", 0.000000f));

      FrameLayout layout = (FrameLayout) findViewById(R.id.stlFrameLayout);
      stlView = new STLView(this, m_robot_type);

      layout.addView(stlView);
      stlView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
         }
      });
   }

   /**
    * Static, so the fields outlive the activity instance. Each setUpViews variant assigns only the
    * fields its display case writes.
    */
   static TextView theta0, theta1, theta2, theta3, theta4, theta5, theta6;
   static TextView endX, endY, endZ, endT;
   private void setUpViewsDelta() {
      theta0 = (TextView) findViewById(R.id.theta_0);
      theta0.setTextColor(Color.WHITE);
      theta0.setText("\u03B80 : " + String.format("%-10f", 0.000000f));

      theta1 = (TextView) findViewById(R.id.theta_1);
      theta1.setTextColor(Color.WHITE);
      theta1.setText("\u03B81 : " + String.format("%-10f", 0.000000f));

      theta2 = (TextView) findViewById(R.id.theta_2);
      theta2.setTextColor(Color.WHITE);
      theta2.setText("\u03B82 : " + String.format("%-10f", 0.000000f));

      endX = (TextView) findViewById(R.id.end_x);
      endX.setTextColor(Color.WHITE);
      endX.setText("End X : " + String.format("%-10f", 0.000000f));
      endY = (TextView) findViewById(R.id.end_y);
      endY.setTextColor(Color.WHITE);
      endY.setText("End Y : " + String.format("%-10f", 0.000000f));
      endZ = (TextView) findViewById(R.id.end_z);
      endZ.setTextColor(Color.WHITE);
      endZ.setText("End Z : " + String.format("%-10f", 0.000000f));

      FrameLayout layout = (FrameLayout) findViewById(R.id.stlFrameLayout);
      stlView = new STLView(this, m_robot_type);
      layout.addView(stlView);
      stlView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
         }
      });
   }

   /**
    * Kept in a field so the click listeners, created before the Dialog itself, can dismiss it;
    * they only run after show.
    */
   private Dialog eventDialog = null;
   /**
    * Builds and shows a notice that cannot be cancelled. Only its close button, image or download
    * button dismiss it, and the last two also open a market: link. Width comes from
    * setDialogAttribute, and the window behind is dimmed to 0.75.
    */
   public void eventDialog() {
      View v = LayoutInflater.from(this).inflate(R.layout.activity_evnet_popup, null);

      TextView title = (TextView) v.findViewById(R.id.title_popup);
      title.setText("Notice");

      ImageButton close = (ImageButton) v.findViewById(R.id.title_close);
      close.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            eventDialog.dismiss();
         }
      });

      ImageView imgevent = (ImageView) v.findViewById(R.id.eventimg);
      imgevent.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            eventDialog.dismiss();
            // Opens a store listing through the market: scheme. Without an app that handles that
            // scheme, nothing opens.
            try {
               startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.promoapp")));
            } catch (ActivityNotFoundException e) {
               Log.d("Exception : " + e.toString());
            }
         }
      });

      Button btnevent = (Button) v.findViewById(R.id.download_button);
      btnevent.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            eventDialog.dismiss();
            try {
               startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.promoapp")));
            } catch (ActivityNotFoundException e) {
               Log.d("Exception : " + e.toString());
            }
         }
      });

      eventDialog = new Dialog(this, R.style.CustomDialog);

      eventDialog.setContentView(v);
      eventDialog.setCancelable(false);
      eventDialog.setCanceledOnTouchOutside(false);

      WindowManager.LayoutParams params = setDialogAttribute(eventDialog);

      // The assignment replaces all flags copied in setDialogAttribute with FLAG_DIM_BEHIND alone,
      // which dimAmount needs to take effect.
      params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
      params.dimAmount = 0.75f;

      // The edited copy applies only once it is written back to the window.
      eventDialog.getWindow().setAttributes(params);
      eventDialog.show();
   }

   private Dialog eventDialog1 = null;
   /**
    * Built the same way as eventDialog, with its own layout, its own Dialog field and a different
    * market: target.
    */
   public void event1Dialog() {
      View v = LayoutInflater.from(this).inflate(R.layout.activity_evnet1_popup, null);

      TextView title = (TextView) v.findViewById(R.id.title_popup);
      title.setText("Notice");

      ImageButton close = (ImageButton) v.findViewById(R.id.title_close);
      close.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            eventDialog1.dismiss();
         }
      });

      ImageView imgevent = (ImageView) v.findViewById(R.id.eventimg);
      imgevent.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            eventDialog1.dismiss();
            try {
               startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.promoapp2")));
            } catch (ActivityNotFoundException e) {
               Log.d("Exception : " + e.toString());
            }
         }
      });

      Button btnevent = (Button) v.findViewById(R.id.download_button);
      btnevent.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            eventDialog1.dismiss();
            try {
               startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.promoapp2")));
            } catch (ActivityNotFoundException e) {
               Log.d("Exception : " + e.toString());
            }
         }
      });

      eventDialog1 = new Dialog(this, R.style.CustomDialog);

      eventDialog1.setContentView(v);
      eventDialog1.setCancelable(false);
      eventDialog1.setCanceledOnTouchOutside(false);

      WindowManager.LayoutParams params = setDialogAttribute(eventDialog1);

      params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
      params.dimAmount = 0.75f;

      eventDialog1.getWindow().setAttributes(params);
      eventDialog1.show();
   }

   /**
    * Returns a copy of the dialog window's current attributes with the width set to the screen
    * width minus a 70 dp margin and the height set to WRAP_CONTENT. The caller must pass it to
    * setAttributes. The window's background is made transparent here as well.
    */
   private WindowManager.LayoutParams setDialogAttribute(Dialog dlg){
      DisplayMetrics dm = new DisplayMetrics();
      // Metrics of the default display in pixels and density, not of the dialog window.
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      wm.getDefaultDisplay().getMetrics(dm);

      WindowManager.LayoutParams params = new WindowManager.LayoutParams();
      // copyFrom starts from the window's current values, so the caller changes only width,
      // height, flags and dim.
      params.copyFrom(dlg.getWindow().getAttributes());

      // 70 dp in pixels, taken off the width: at density 3.0 on a 1080 px screen, 70 × 3 = 210
      // and the width becomes 870.
      int dialogMargin = (int)(dm.density * 70);

      params.width = dm.widthPixels - dialogMargin;
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;

      dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

      return params;
   }

   private InterstitialAd mInterstitialAd;

   /**
    * Creates the interstitial, loads it, and shows it as soon as a load completes. A failed load
    * issues a new request at once, so loading repeats until one succeeds.
    */
   private void loadInterstitialAd(){
      mInterstitialAd = new InterstitialAd(this);
      mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
      mInterstitialAd.setAdListener(new AdListener() {

         @Override
         public void onAdLoaded() {
            super.onAdLoaded();
            // isLoaded is checked again before show, which needs a loaded ad.
            if (mInterstitialAd.isLoaded()){
               mInterstitialAd.show();
            }
         }

         @Override
         public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
         }
      });

      AdRequest adRequest = new AdRequest.Builder().build();
      mInterstitialAd.loadAd(adRequest);
   }
}
