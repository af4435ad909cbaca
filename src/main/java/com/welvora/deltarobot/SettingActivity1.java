/*
 * Lets the user view and edit six motion steps held in the shared static array
 * MainActivity.m_stepSetting, with one tab per step. On creation it builds six tabs over panels
 * already in the layout, styles their titles, and copies every step's stored values into the
 * fields through InitSetting. The Apply button parses all six panels and writes them back with
 * initData. The Init button writes fixed defaults and then refreshes the fields, and the Close
 * button leaves without writing. Typed values reach the shared array only on Apply, so the screen
 * and the array can differ until then.
 */
package com.welvora.deltarobot;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Keeps no fields of its own. All state lives in the widgets of setting_main and in
 * MainActivity.m_stepSetting, which must already hold at least six entries, because indices 0 to 5
 * are read and written directly.
 */
public class SettingActivity1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        final TabHost tabHost = (TabHost)findViewById(R.id.tab_host);
        // setup must be called before addTab when the TabHost is looked up by id rather than
        // hosted by a TabActivity, because it locates the tab widget and content frame inside the
        // host.
        tabHost.setup();

        //Tab 1
        TabHost.TabSpec spec = tabHost.newTabSpec("Tab1");
        spec.setIndicator("STEP1");
        spec.setContent(R.id.tab_view1);
        tabHost.addTab(spec);

        //Tab 2
        spec = tabHost.newTabSpec("Tab2");
        spec.setIndicator("STEP2");
        spec.setContent(R.id.tab_view2);
        tabHost.addTab(spec);

        //Tab 3
        spec = tabHost.newTabSpec("Tab3");
        spec.setIndicator("STEP3");
        spec.setContent(R.id.tab_view3);
        tabHost.addTab(spec);

        //Tab 4
        spec = tabHost.newTabSpec("Tab4");
        spec.setIndicator("STEP4");
        spec.setContent(R.id.tab_view4);
        tabHost.addTab(spec);

        //Tab 5
        spec = tabHost.newTabSpec("Tab5");
        spec.setIndicator("STEP5");
        spec.setContent(R.id.tab_view5);
        tabHost.addTab(spec);

        //Tab 6
        spec = tabHost.newTabSpec("Tab6");
        spec.setIndicator("STEP6");
        spec.setContent(R.id.tab_view6);
        tabHost.addTab(spec);

        // Restyles every tab on each change. Each title becomes white, centred and 12 sp on a
        // #999999 background, and then the newly current tab gets black text. Both steps use the
        // same background, so only the text colour marks the selected tab. Without the loop, the
        // previously selected tab's title would stay black.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                for(int i=0; i<tabHost.getTabWidget().getChildCount(); i++){
                    tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#999999"));
                    // The title is the android.R.id.title TextView of the tab indicator, which
                    // exists because every indicator here is built from a plain string.
                    TextView tv = (TextView)tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    tv.setTextSize(12f);
                    tv.setGravity(Gravity.CENTER);
                }
                // Runs after the loop so the current tab's black text overrides the white it was
                // just given. Reversing the two steps would leave every title white.
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#999999"));
                TextView tv = (TextView)tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#000000"));
                tv.setTextSize(12f);
                tv.setGravity(Gravity.CENTER);
            }
        });

        // The listener runs only on later tab changes, so the same styling is applied once here to
        // the tabs as first built.
        for(int i=0; i<tabHost.getTabWidget().getChildCount(); i++){
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#999999"));
            TextView tv = (TextView)tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            tv.setTextSize(12f);
            tv.setGravity(Gravity.CENTER);
        }
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#999999"));
        TextView tv = (TextView)tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setTextSize(12f);
        tv.setGravity(Gravity.CENTER);
        // Selects STEP1 as the opening tab. The styling above does not depend on this call firing
        // the listener.
        tabHost.setCurrentTab(0);

        // Fills every field and checkbox from MainActivity.m_stepSetting, so the panels open on
        // the stored values rather than on whatever text the layout defines.
        InitSetting();

        // Reads all six panels, whatever tab is showing, and writes each one into its
        // m_stepSetting entry. The widgets of step N go to index N-1.
        findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each flag starts at 0 and becomes 1 only when its box is checked. It is cast to
                // byte when passed to initData.
                int     Enable1 = 0, Enable2 = 0, Enable3 = 0, Enable4 = 0, Enable5 = 0, Enable6 = 0;

                CheckBox EnChk1 = (CheckBox)findViewById(R.id.step1_enable_check);
                if(EnChk1.isChecked()) Enable1 = 1;
                CheckBox EnChk2 = (CheckBox)findViewById(R.id.step2_enable_check);
                if(EnChk2.isChecked()) Enable2 = 1;
                CheckBox EnChk3 = (CheckBox)findViewById(R.id.step3_enable_check);
                if(EnChk3.isChecked()) Enable3 = 1;

                CheckBox EnChk4 = (CheckBox)findViewById(R.id.step4_enable_check);
                if(EnChk4.isChecked()) Enable4 = 1;

                CheckBox EnChk5 = (CheckBox)findViewById(R.id.step5_enable_check);
                if(EnChk5.isChecked()) Enable5 = 1;

                CheckBox EnChk6 = (CheckBox)findViewById(R.id.step6_enable_check);
                if(EnChk6.isChecked()) Enable6 = 1;

                EditText Tx1_t = (EditText)findViewById(R.id.step1_target_x_value);
                EditText Ty1_t = (EditText)findViewById(R.id.step1_target_y_value);
                EditText Tz1_t = (EditText)findViewById(R.id.step1_target_z_value);
                EditText Tt1_t = (EditText)findViewById(R.id.step1_view_x_value);
                EditText Vel1_t = (EditText)findViewById(R.id.step1_velocity_value);
                EditText Aclt1_t = (EditText)findViewById(R.id.step1_acctime_value);
                EditText Dect1_t = (EditText)findViewById(R.id.step1_dectime_value);
                EditText SCur1_t = (EditText)findViewById(R.id.step1_scuve_value);
                EditText DWell1_t = (EditText)findViewById(R.id.step1_dwell_value);

                // Every field is parsed before any initData call. Empty or non-numeric text throws
                // NumberFormatException, which the catch below reports before any step is
                // written, so the six steps are never left half-applied. Double.valueOf accepts
                // forms such as 400, 400.0 or -2.5e2.
                try {
                Double Tx1 = Double.valueOf(Tx1_t.getText().toString());
                Double Ty1 = Double.valueOf(Ty1_t.getText().toString());
                Double Tz1 = Double.valueOf(Tz1_t.getText().toString());
                Double Tt1 = Double.valueOf(Tt1_t.getText().toString());
                Double Vel1 = Double.valueOf(Vel1_t.getText().toString());
                // These four values are parsed as Integer, so they take whole numbers only. Text
                // like 100.0, or a value beyond the int range, throws NumberFormatException.
                Integer Aclt1 = Integer.valueOf(Aclt1_t.getText().toString());
                Integer Dect1 = Integer.valueOf(Dect1_t.getText().toString());
                Integer SCur1 = Integer.valueOf(SCur1_t.getText().toString());
                Integer DWell1 = Integer.valueOf(DWell1_t.getText().toString());

                // Steps 2 to 6 repeat the step 1 pattern with their own widget ids. A change to
                // one block must be made in all six, and in InitSetting, to keep fields and array
                // indices aligned.
                EditText Tx2_t = (EditText)findViewById(R.id.step2_target_x_value);
                EditText Ty2_t = (EditText)findViewById(R.id.step2_target_y_value);
                EditText Tz2_t = (EditText)findViewById(R.id.step2_target_z_value);
                EditText Tt2_t = (EditText)findViewById(R.id.step2_view_x_value);
                EditText Vel2_t = (EditText)findViewById(R.id.step2_velocity_value);
                EditText Aclt2_t = (EditText)findViewById(R.id.step2_acctime_value);
                EditText Dect2_t = (EditText)findViewById(R.id.step2_dectime_value);
                EditText SCur2_t = (EditText)findViewById(R.id.step2_scuve_value);
                EditText DWell2_t = (EditText)findViewById(R.id.step2_dwell_value);

                Double Tx2 = Double.valueOf(Tx2_t.getText().toString());
                Double Ty2 = Double.valueOf(Ty2_t.getText().toString());
                Double Tz2 = Double.valueOf(Tz2_t.getText().toString());
                Double Tt2 = Double.valueOf(Tt2_t.getText().toString());
                Double Vel2 = Double.valueOf(Vel2_t.getText().toString());
                Integer Aclt2 = Integer.valueOf(Aclt2_t.getText().toString());
                Integer Dect2 = Integer.valueOf(Dect2_t.getText().toString());
                Integer SCur2 = Integer.valueOf(SCur2_t.getText().toString());
                Integer DWell2 = Integer.valueOf(DWell2_t.getText().toString());

                // Step 3's values are written to index 2 below.
                EditText Tx3_t = (EditText)findViewById(R.id.step3_target_x_value);
                EditText Ty3_t = (EditText)findViewById(R.id.step3_target_y_value);
                EditText Tz3_t = (EditText)findViewById(R.id.step3_target_z_value);
                EditText Tt3_t = (EditText)findViewById(R.id.step3_view_x_value);
                EditText Vel3_t = (EditText)findViewById(R.id.step3_velocity_value);
                EditText Aclt3_t = (EditText)findViewById(R.id.step3_acctime_value);
                EditText Dect3_t = (EditText)findViewById(R.id.step3_dectime_value);
                EditText SCur3_t = (EditText)findViewById(R.id.step3_scuve_value);
                EditText DWell3_t = (EditText)findViewById(R.id.step3_dwell_value);

                Double Tx3 = Double.valueOf(Tx3_t.getText().toString());
                Double Ty3 = Double.valueOf(Ty3_t.getText().toString());
                Double Tz3 = Double.valueOf(Tz3_t.getText().toString());
                Double Tt3 = Double.valueOf(Tt3_t.getText().toString());
                Double Vel3 = Double.valueOf(Vel3_t.getText().toString());
                Integer Aclt3 = Integer.valueOf(Aclt3_t.getText().toString());
                Integer Dect3 = Integer.valueOf(Dect3_t.getText().toString());
                Integer SCur3 = Integer.valueOf(SCur3_t.getText().toString());
                Integer DWell3 = Integer.valueOf(DWell3_t.getText().toString());

                EditText Tx4_t = (EditText)findViewById(R.id.step4_target_x_value);
                EditText Ty4_t = (EditText)findViewById(R.id.step4_target_y_value);
                EditText Tz4_t = (EditText)findViewById(R.id.step4_target_z_value);
                EditText Tt4_t = (EditText)findViewById(R.id.step4_view_x_value);
                EditText Vel4_t = (EditText)findViewById(R.id.step4_velocity_value);
                EditText Aclt4_t = (EditText)findViewById(R.id.step4_acctime_value);
                EditText Dect4_t = (EditText)findViewById(R.id.step4_dectime_value);
                EditText SCur4_t = (EditText)findViewById(R.id.step4_scuve_value);
                EditText DWell4_t = (EditText)findViewById(R.id.step4_dwell_value);

                Double Tx4 = Double.valueOf(Tx4_t.getText().toString());
                Double Ty4 = Double.valueOf(Ty4_t.getText().toString());
                Double Tz4 = Double.valueOf(Tz4_t.getText().toString());
                Double Tt4 = Double.valueOf(Tt4_t.getText().toString());
                Double Vel4 = Double.valueOf(Vel4_t.getText().toString());
                Integer Aclt4 = Integer.valueOf(Aclt4_t.getText().toString());
                Integer Dect4 = Integer.valueOf(Dect4_t.getText().toString());
                Integer SCur4 = Integer.valueOf(SCur4_t.getText().toString());
                Integer DWell4 = Integer.valueOf(DWell4_t.getText().toString());

                // Step 5's values are written to index 4 below.
                EditText Tx5_t = (EditText)findViewById(R.id.step5_target_x_value);
                EditText Ty5_t = (EditText)findViewById(R.id.step5_target_y_value);
                EditText Tz5_t = (EditText)findViewById(R.id.step5_target_z_value);
                EditText Tt5_t = (EditText)findViewById(R.id.step5_view_x_value);
                EditText Vel5_t = (EditText)findViewById(R.id.step5_velocity_value);
                EditText Aclt5_t = (EditText)findViewById(R.id.step5_acctime_value);
                EditText Dect5_t = (EditText)findViewById(R.id.step5_dectime_value);
                EditText SCur5_t = (EditText)findViewById(R.id.step5_scuve_value);
                EditText DWell5_t = (EditText)findViewById(R.id.step5_dwell_value);

                Double Tx5 = Double.valueOf(Tx5_t.getText().toString());
                Double Ty5 = Double.valueOf(Ty5_t.getText().toString());
                Double Tz5 = Double.valueOf(Tz5_t.getText().toString());
                Double Tt5 = Double.valueOf(Tt5_t.getText().toString());
                Double Vel5 = Double.valueOf(Vel5_t.getText().toString());
                Integer Aclt5 = Integer.valueOf(Aclt5_t.getText().toString());
                Integer Dect5 = Integer.valueOf(Dect5_t.getText().toString());
                Integer SCur5 = Integer.valueOf(SCur5_t.getText().toString());
                Integer DWell5 = Integer.valueOf(DWell5_t.getText().toString());

                // Step 6 is the last panel and maps to index 5, the highest index written.
                EditText Tx6_t = (EditText)findViewById(R.id.step6_target_x_value);
                EditText Ty6_t = (EditText)findViewById(R.id.step6_target_y_value);
                EditText Tz6_t = (EditText)findViewById(R.id.step6_target_z_value);
                EditText Tt6_t = (EditText)findViewById(R.id.step6_view_x_value);
                EditText Vel6_t = (EditText)findViewById(R.id.step6_velocity_value);
                EditText Aclt6_t = (EditText)findViewById(R.id.step6_acctime_value);
                EditText Dect6_t = (EditText)findViewById(R.id.step6_dectime_value);
                EditText SCur6_t = (EditText)findViewById(R.id.step6_scuve_value);
                EditText DWell6_t = (EditText)findViewById(R.id.step6_dwell_value);

                Double Tx6 = Double.valueOf(Tx6_t.getText().toString());
                Double Ty6 = Double.valueOf(Ty6_t.getText().toString());
                Double Tz6 = Double.valueOf(Tz6_t.getText().toString());
                Double Tt6 = Double.valueOf(Tt6_t.getText().toString());
                Double Vel6 = Double.valueOf(Vel6_t.getText().toString());
                Integer Aclt6 = Integer.valueOf(Aclt6_t.getText().toString());
                Integer Dect6 = Integer.valueOf(Dect6_t.getText().toString());
                Integer SCur6 = Integer.valueOf(SCur6_t.getText().toString());
                Integer DWell6 = Integer.valueOf(DWell6_t.getText().toString());

                // These three values come from no field, so every step is written with 0.0 for
                // these arguments on each Apply.
                Double Ax = 0.0, Ay = 0.0, Az = 0.0;

                // Arguments follow the same order the Init handler uses. SCur1.byteValue() keeps
                // only the low eight bits and byte is signed: 50 stays 50, 200 becomes -56 (200 -
                // 256) and 300 becomes 44 (300 - 256). The two (byte)0 arguments after it are
                // always zero here. The Init handler passes 1 or 2 in the first of them, so Apply
                // replaces that value with 0.
                MainActivity.m_stepSetting[0].initData(Tx1,Ty1,Tz1,Tt1,Ax,Ay,Az,Vel1,Aclt1,Dect1,SCur1.byteValue(),(byte)0,(byte)0,DWell1,(byte)Enable1);
                MainActivity.m_stepSetting[1].initData(Tx2,Ty2,Tz2,Tt2,Ax,Ay,Az,Vel2,Aclt2,Dect2,SCur2.byteValue(),(byte)0,(byte)0,DWell2,(byte)Enable2);
                MainActivity.m_stepSetting[2].initData(Tx3,Ty3,Tz3,Tt3,Ax,Ay,Az,Vel3,Aclt3,Dect3,SCur3.byteValue(),(byte)0,(byte)0,DWell3,(byte)Enable3);
                MainActivity.m_stepSetting[3].initData(Tx4,Ty4,Tz4,Tt4,Ax,Ay,Az,Vel4,Aclt4,Dect4,SCur4.byteValue(),(byte)0,(byte)0,DWell4,(byte)Enable4);
                MainActivity.m_stepSetting[4].initData(Tx5,Ty5,Tz5,Tt5,Ax,Ay,Az,Vel5,Aclt5,Dect5,SCur5.byteValue(),(byte)0,(byte)0,DWell5,(byte)Enable5);
                // Index 5 is the last step written, so the array needs at least six entries.
                MainActivity.m_stepSetting[5].initData(Tx6,Ty6,Tz6,Tt6,Ax,Ay,Az,Vel6,Aclt6,Dect6,SCur6.byteValue(),(byte)0,(byte)0,DWell6,(byte)Enable6);

                // Shown only after all six writes have returned, so it follows a complete apply.
                Toast.makeText(SettingActivity1.this, "Apply OK!!", Toast.LENGTH_SHORT).show();
                } catch (NumberFormatException e) {
                    Toast.makeText(SettingActivity1.this, "Invalid Value!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Overwrites all six steps with fixed values and then reloads the fields. Every step gets
        // velocity 200.0, 100 for both time arguments, dwell 1000 and enable 1. The steps differ
        // only in the first four coordinates and in the second byte argument, which is 1 for steps
        // 1 and 3 and 2 for the rest.
        findViewById(R.id.init).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In this call 400.0, 300.0, 100.0 and 0.0 are the four values InitSetting later
                // shows in the step 1 target and view_x fields.
                MainActivity.m_stepSetting[0].initData(400.0, 300.0, 100.0, 0.0, 0.0, 0.0, 0.0, 200.0, 100, 100, (byte)0,(byte)1, (byte)0, 1000, (byte)1);
                // Step 2's fourth value is 180.0, so its view_x field will read "180.0" after the
                // refresh.
                MainActivity.m_stepSetting[1].initData(-250.0, 300.0, 50.0, 180.0, 0.0, 0.0, 0.0, 200.0, 100, 100,(byte)0,(byte)2, (byte)0, 1000, (byte)1);
                MainActivity.m_stepSetting[2].initData(400.0, 500.0, 75.0, 0.0, 0.0, 0.0, 0.0, 200.0, 100, 100, (byte)0,(byte)1, (byte)0, 1000, (byte)1);
                MainActivity.m_stepSetting[3].initData(400.0, -400.0, 0.0, 0.0, 0.0, 0.0, 0.0, 200.0, 100, 100, (byte)0,(byte)2, (byte)0, 1000, (byte)1);
                MainActivity.m_stepSetting[4].initData(-100.0, -100.0, 25.0, 0.0, 0.0, 0.0, 0.0, 200.0, 100, 100, (byte)0,(byte)2, (byte)0, 1000, (byte)1);
                MainActivity.m_stepSetting[5].initData(350.0, 350.0, 0.0, 0.0, 0.0, 0.0, 0.0, 200.0, 100, 100, (byte)0,(byte)2, (byte)0, 1000, (byte)1);
                // Without this refresh the fields would keep their old text, and a later Apply
                // would write that old text back over the defaults just set.
                InitSetting();

                // Confirms the defaults were written. The fields already match them at this point.
                Toast.makeText(SettingActivity1.this, "Default Setting OK!!", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without writing anything. Edits not yet applied are dropped, because the
                // fields are the only place they are held.
                finish();
            }
        });
    }

    /**
     * Copies each m_stepSetting entry into its panel, with index N-1 filling the step N fields and
     * checkbox. It is the inverse of the Apply handler, and both must use the same widget ids for
     * the same values. Numbers become text through String.valueOf, so a double 400.0 shows as
     * "400.0", which Double.valueOf turns back into 400.0 on the next Apply.
     */
    public void InitSetting() {
        EditText Tx1_t = (EditText)findViewById(R.id.step1_target_x_value);
        EditText Ty1_t = (EditText)findViewById(R.id.step1_target_y_value);
        EditText Tz1_t = (EditText)findViewById(R.id.step1_target_z_value);
        EditText Tt1_t = (EditText)findViewById(R.id.step1_view_x_value);
        EditText Vel1_t = (EditText)findViewById(R.id.step1_velocity_value);
        EditText Aclt1_t = (EditText)findViewById(R.id.step1_acctime_value);
        EditText Dect1_t = (EditText)findViewById(R.id.step1_dectime_value);
        EditText SCur1_t = (EditText)findViewById(R.id.step1_scuve_value);
        EditText DWell1_t = (EditText)findViewById(R.id.step1_dwell_value);

        // getTargetX, getTargetY and getTargetZ fill the three target fields that Apply reads as
        // its first three arguments.
        Tx1_t.setText(String.valueOf(MainActivity.m_stepSetting[0].getTargetX()));
        Ty1_t.setText(String.valueOf(MainActivity.m_stepSetting[0].getTargetY()));
        Tz1_t.setText(String.valueOf(MainActivity.m_stepSetting[0].getTargetZ()));
        // getTargetT fills the field with id step1_view_x_value. Apply reads that same field as
        // the fourth argument, so the value round-trips.
        Tt1_t.setText(String.valueOf(MainActivity.m_stepSetting[0].getTargetT()));
        Vel1_t.setText(String.valueOf(MainActivity.m_stepSetting[0].getVel()));
        Aclt1_t.setText(String.valueOf(MainActivity.m_stepSetting[0].getAccTime()));
        Dect1_t.setText(String.valueOf(MainActivity.m_stepSetting[0].getDecTime()));
        // Shows the stored getScurPer value as text. Apply narrows it to a byte again when it is
        // written back.
        SCur1_t.setText(String.valueOf(MainActivity.m_stepSetting[0].getScurPer()));
        DWell1_t.setText(String.valueOf(MainActivity.m_stepSetting[0].getDWell()));
        CheckBox EnChk1 = (CheckBox)findViewById(R.id.step1_enable_check);
        // Only an enable value of exactly 1 checks the box. Any other value unchecks it, and a
        // later Apply then writes 0 for that step.
        if( MainActivity.m_stepSetting[0].getEnable() == 1 )
            EnChk1.setChecked(true);
        else
            EnChk1.setChecked(false);

        // Step 2 repeats the pattern, reading index 1.
        EditText Tx2_t = (EditText)findViewById(R.id.step2_target_x_value);
        EditText Ty2_t = (EditText)findViewById(R.id.step2_target_y_value);
        EditText Tz2_t = (EditText)findViewById(R.id.step2_target_z_value);
        EditText Tt2_t = (EditText)findViewById(R.id.step2_view_x_value);
        EditText Vel2_t = (EditText)findViewById(R.id.step2_velocity_value);
        EditText Aclt2_t = (EditText)findViewById(R.id.step2_acctime_value);
        EditText Dect2_t = (EditText)findViewById(R.id.step2_dectime_value);
        EditText SCur2_t = (EditText)findViewById(R.id.step2_scuve_value);
        EditText DWell2_t = (EditText)findViewById(R.id.step2_dwell_value);

        Tx2_t.setText(String.valueOf(MainActivity.m_stepSetting[1].getTargetX()));
        Ty2_t.setText(String.valueOf(MainActivity.m_stepSetting[1].getTargetY()));
        Tz2_t.setText(String.valueOf(MainActivity.m_stepSetting[1].getTargetZ()));
        Tt2_t.setText(String.valueOf(MainActivity.m_stepSetting[1].getTargetT()));
        Vel2_t.setText(String.valueOf(MainActivity.m_stepSetting[1].getVel()));
        Aclt2_t.setText(String.valueOf(MainActivity.m_stepSetting[1].getAccTime()));
        Dect2_t.setText(String.valueOf(MainActivity.m_stepSetting[1].getDecTime()));
        SCur2_t.setText(String.valueOf(MainActivity.m_stepSetting[1].getScurPer()));
        DWell2_t.setText(String.valueOf(MainActivity.m_stepSetting[1].getDWell()));
        CheckBox EnChk2 = (CheckBox)findViewById(R.id.step2_enable_check);
        // Same rule as step 1: only 1 counts as enabled.
        if( MainActivity.m_stepSetting[1].getEnable() == 1 )
            EnChk2.setChecked(true);
        else
            EnChk2.setChecked(false);

        // Step 3 reads index 2.
        EditText Tx3_t = (EditText)findViewById(R.id.step3_target_x_value);
        EditText Ty3_t = (EditText)findViewById(R.id.step3_target_y_value);
        EditText Tz3_t = (EditText)findViewById(R.id.step3_target_z_value);
        EditText Tt3_t = (EditText)findViewById(R.id.step3_view_x_value);
        EditText Vel3_t = (EditText)findViewById(R.id.step3_velocity_value);
        EditText Aclt3_t = (EditText)findViewById(R.id.step3_acctime_value);
        EditText Dect3_t = (EditText)findViewById(R.id.step3_dectime_value);
        EditText SCur3_t = (EditText)findViewById(R.id.step3_scuve_value);
        EditText DWell3_t = (EditText)findViewById(R.id.step3_dwell_value);

        Tx3_t.setText(String.valueOf(MainActivity.m_stepSetting[2].getTargetX()));
        Ty3_t.setText(String.valueOf(MainActivity.m_stepSetting[2].getTargetY()));
        Tz3_t.setText(String.valueOf(MainActivity.m_stepSetting[2].getTargetZ()));
        Tt3_t.setText(String.valueOf(MainActivity.m_stepSetting[2].getTargetT()));
        Vel3_t.setText(String.valueOf(MainActivity.m_stepSetting[2].getVel()));
        Aclt3_t.setText(String.valueOf(MainActivity.m_stepSetting[2].getAccTime()));
        Dect3_t.setText(String.valueOf(MainActivity.m_stepSetting[2].getDecTime()));
        SCur3_t.setText(String.valueOf(MainActivity.m_stepSetting[2].getScurPer()));
        DWell3_t.setText(String.valueOf(MainActivity.m_stepSetting[2].getDWell()));
        CheckBox EnChk3 = (CheckBox)findViewById(R.id.step3_enable_check);
        if( MainActivity.m_stepSetting[2].getEnable() == 1 )
            EnChk3.setChecked(true);
        else
            EnChk3.setChecked(false);

        // Step 4 reads index 3.
        EditText Tx4_t = (EditText)findViewById(R.id.step4_target_x_value);
        EditText Ty4_t = (EditText)findViewById(R.id.step4_target_y_value);
        EditText Tz4_t = (EditText)findViewById(R.id.step4_target_z_value);
        EditText Tt4_t = (EditText)findViewById(R.id.step4_view_x_value);
        EditText Vel4_t = (EditText)findViewById(R.id.step4_velocity_value);
        EditText Aclt4_t = (EditText)findViewById(R.id.step4_acctime_value);
        EditText Dect4_t = (EditText)findViewById(R.id.step4_dectime_value);
        EditText SCur4_t = (EditText)findViewById(R.id.step4_scuve_value);
        EditText DWell4_t = (EditText)findViewById(R.id.step4_dwell_value);

        Tx4_t.setText(String.valueOf(MainActivity.m_stepSetting[3].getTargetX()));
        Ty4_t.setText(String.valueOf(MainActivity.m_stepSetting[3].getTargetY()));
        Tz4_t.setText(String.valueOf(MainActivity.m_stepSetting[3].getTargetZ()));
        Tt4_t.setText(String.valueOf(MainActivity.m_stepSetting[3].getTargetT()));
        Vel4_t.setText(String.valueOf(MainActivity.m_stepSetting[3].getVel()));
        Aclt4_t.setText(String.valueOf(MainActivity.m_stepSetting[3].getAccTime()));
        Dect4_t.setText(String.valueOf(MainActivity.m_stepSetting[3].getDecTime()));
        SCur4_t.setText(String.valueOf(MainActivity.m_stepSetting[3].getScurPer()));
        DWell4_t.setText(String.valueOf(MainActivity.m_stepSetting[3].getDWell()));
        CheckBox EnChk4 = (CheckBox)findViewById(R.id.step4_enable_check);
        if( MainActivity.m_stepSetting[3].getEnable() == 1 )
            EnChk4.setChecked(true);
        else
            EnChk4.setChecked(false);

        // Step 5 reads index 4.
        EditText Tx5_t = (EditText)findViewById(R.id.step5_target_x_value);
        EditText Ty5_t = (EditText)findViewById(R.id.step5_target_y_value);
        EditText Tz5_t = (EditText)findViewById(R.id.step5_target_z_value);
        EditText Tt5_t = (EditText)findViewById(R.id.step5_view_x_value);
        EditText Vel5_t = (EditText)findViewById(R.id.step5_velocity_value);
        EditText Aclt5_t = (EditText)findViewById(R.id.step5_acctime_value);
        EditText Dect5_t = (EditText)findViewById(R.id.step5_dectime_value);
        EditText SCur5_t = (EditText)findViewById(R.id.step5_scuve_value);
        EditText DWell5_t = (EditText)findViewById(R.id.step5_dwell_value);

        Tx5_t.setText(String.valueOf(MainActivity.m_stepSetting[4].getTargetX()));
        Ty5_t.setText(String.valueOf(MainActivity.m_stepSetting[4].getTargetY()));
        Tz5_t.setText(String.valueOf(MainActivity.m_stepSetting[4].getTargetZ()));
        Tt5_t.setText(String.valueOf(MainActivity.m_stepSetting[4].getTargetT()));
        Vel5_t.setText(String.valueOf(MainActivity.m_stepSetting[4].getVel()));
        Aclt5_t.setText(String.valueOf(MainActivity.m_stepSetting[4].getAccTime()));
        Dect5_t.setText(String.valueOf(MainActivity.m_stepSetting[4].getDecTime()));
        SCur5_t.setText(String.valueOf(MainActivity.m_stepSetting[4].getScurPer()));
        DWell5_t.setText(String.valueOf(MainActivity.m_stepSetting[4].getDWell()));
        CheckBox EnChk5 = (CheckBox)findViewById(R.id.step5_enable_check);
        if( MainActivity.m_stepSetting[4].getEnable() == 1 )
            EnChk5.setChecked(true);
        else
            EnChk5.setChecked(false);

        // Step 6 reads index 5, the last entry, matching the sixth tab.
        EditText Tx6_t = (EditText)findViewById(R.id.step6_target_x_value);
        EditText Ty6_t = (EditText)findViewById(R.id.step6_target_y_value);
        EditText Tz6_t = (EditText)findViewById(R.id.step6_target_z_value);
        EditText Tt6_t = (EditText)findViewById(R.id.step6_view_x_value);
        EditText Vel6_t = (EditText)findViewById(R.id.step6_velocity_value);
        EditText Aclt6_t = (EditText)findViewById(R.id.step6_acctime_value);
        EditText Dect6_t = (EditText)findViewById(R.id.step6_dectime_value);
        EditText SCur6_t = (EditText)findViewById(R.id.step6_scuve_value);
        EditText DWell6_t = (EditText)findViewById(R.id.step6_dwell_value);

        Tx6_t.setText(String.valueOf(MainActivity.m_stepSetting[5].getTargetX()));
        Ty6_t.setText(String.valueOf(MainActivity.m_stepSetting[5].getTargetY()));
        Tz6_t.setText(String.valueOf(MainActivity.m_stepSetting[5].getTargetZ()));
        Tt6_t.setText(String.valueOf(MainActivity.m_stepSetting[5].getTargetT()));
        Vel6_t.setText(String.valueOf(MainActivity.m_stepSetting[5].getVel()));
        Aclt6_t.setText(String.valueOf(MainActivity.m_stepSetting[5].getAccTime()));
        Dect6_t.setText(String.valueOf(MainActivity.m_stepSetting[5].getDecTime()));
        SCur6_t.setText(String.valueOf(MainActivity.m_stepSetting[5].getScurPer()));
        DWell6_t.setText(String.valueOf(MainActivity.m_stepSetting[5].getDWell()));
        CheckBox EnChk6 = (CheckBox)findViewById(R.id.step6_enable_check);
        // Ends the refresh with step 6's checkbox. Every widget Apply reads has now been set from
        // the array.
        if( MainActivity.m_stepSetting[5].getEnable() == 1 )
            EnChk6.setChecked(true);
        else
            EnChk6.setChecked(false);
    }


}
