package com.quatetro.android.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Lets the framework's TabActivity run (see RealTabHost). */
@Implements(TabActivity.class)
public class RealTabActivity extends RealActivityGroup {
}
