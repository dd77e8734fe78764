package com.quatetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class LoginTest extends ServiceFixture {

	@Test
	public void employeeReachesHomeWithEmployeeMenus() {
		HomePage home = logIn("emma", "emma2026");
		assertEquals(View.VISIBLE, home.findViewById(R.id.employeeLayout).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.managerLayout).getVisibility());
		assertTrue(texts(home.getWindow().getDecorView()).contains(home.getString(R.string.myvacation)));
	}
}
