/*
 * Builds MainActivity under Robolectric for the robot type given by the system property robot,
 * default 3. It runs the main looper's pending work, then prints the title. Next it prints the
 * text of each visible, non-empty TextView in the window, followed by the latest dialog's. print
 * walks the view tree depth first.
 */
package com.welvora.deltarobot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric, its Android host here, and prints what the screen shows:
 * mvn -q test -Dtest=Start -Drobot=1 (1 ARM, 2 SCARA, 3 Delta, the default).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

   @Test
   public void start() {
      // Integer.getInteger returns 3 when the property is missing or is not a number.
      MainActivity.m_robot_type = Integer.getInteger("robot", 3);
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      // Without this, the looper's posted work, including the popup, would not have run before
      // printing.
      shadowOf(Looper.getMainLooper()).idle();
      System.out.println("== " + activity.getTitle());
      print(activity.getWindow().getDecorView());
      System.out.println("== popup");
      print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
   }

   private static void print(View view) {
      // A hidden view is skipped together with all of its children.
      if (view.getVisibility() != View.VISIBLE) return;
      if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
         System.out.println(((TextView) view).getText());
      }
      if (view instanceof ViewGroup) {
         for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
      }
   }
}
