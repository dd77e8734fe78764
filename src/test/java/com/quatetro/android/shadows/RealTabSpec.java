package com.quatetro.android.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the framework's TabSpec run (see RealTabHost). */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
