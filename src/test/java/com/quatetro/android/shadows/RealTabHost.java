package com.quatetro.android.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow only records the tabs; this one implements nothing, so the
 * framework's TabHost starts each tab's activity as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
