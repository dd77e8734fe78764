package com.quatetro.android.shadows;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets the framework's ActivityGroup run its tab activities (see RealTabHost). */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {
}
