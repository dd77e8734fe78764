package com.quatetro.android.widgets.calendar;

import android.app.Activity;

// TEMPORARY placeholder (issue 4 writes the real one)
public class MonthActivity extends Activity {
}
