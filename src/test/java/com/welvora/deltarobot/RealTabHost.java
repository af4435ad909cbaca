package com.welvora.deltarobot;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host setup: replaces Robolectric's TabHost shadow, whose fake addTab leaves the TabWidget empty. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
