package com.welvora.deltarobot;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host setup: lets the real TabHost.TabSpec build the tab indicators. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
