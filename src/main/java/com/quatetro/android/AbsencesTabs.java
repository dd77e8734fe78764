/*
 * Builds the four-tab absences screen for a signed-in role: absence request, balances, colleagues'
 * calendar and history, each a child activity that receives the role extra. Without a role it
 * redirects to Login instead. The colleagues tab also receives the selected time and day extras.
 * Before that tab is added, the team schedule for the next 24 hours is fetched and stored in
 * ServiceHelper.
 */
package com.quatetro.android;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.quatetro.android.data.LoginResp;
import com.quatetro.android.services.ServiceHelper;
import com.quatetro.android.widgets.calendar.MonthActivity;
import com.quatetro.android.widgets.calendar.WeekActivity;

import java.util.Date;

public class AbsencesTabs extends TabActivity {


	private LoginResp.Role role;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ServiceHelper.setCurrentActivity(AbsencesTabs.this);
		// The custom title feature has to be requested before setContentView, and its layout can
		// only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.tab_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);

		Long selectedTime;
		Long jour;
		Intent intent;

		// Both values are passed unchanged to the calendar tab and may be null.
		selectedTime = (Long) getIntent().getExtras().get("selectedTime");
		jour = (Long) getIntent().getExtras().get("selectedDay");

		role = (LoginResp.Role) getIntent().getExtras().get("role");
		if (role==null){
			Intent i = new Intent(AbsencesTabs.this, Login.class);
			startActivity(i);
			finish();
		}
		else {
			Resources res = getResources();
			TabHost tabHost = getTabHost();


			/* Intent pour l'affichage la demande d'absence */
			intent = new Intent().setClass(this, AbsenceRequest.class);
			intent.putExtra("role", role);
			TabSpec requestspec = tabHost.newTabSpec("request")
					.setIndicator(getString(R.string.demande_absence), res.getDrawable(R.drawable.tb_request))
					.setContent(intent);
			tabHost.addTab(requestspec);

			/* Intent pour l'affichage des soldes */
			intent = new Intent().setClass(this, AccrualsActivity.class);
			intent.putExtra("role", role);
			TabSpec accrualsspec = tabHost.newTabSpec("accruals")
					.setIndicator(getString(R.string.solde), res.getDrawable(R.drawable.tb_accruals))
					.setContent(intent);
			tabHost.addTab(accrualsspec);

			/* Intent pour l'affichage du calendrier des collegues */
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				intent = new Intent().setClass(this, MonthActivity.class);
			else
				intent = new Intent().setClass(this, WeekActivity.class);

			intent.putExtra("role", role);
			intent.putExtra("selectedTime", selectedTime);
			intent.putExtra("selectedDay", jour);
			TabSpec peersspec = tabHost.newTabSpec("peers")
					.setIndicator(getString(R.string.mes_collegues), res.getDrawable(R.drawable.tb_mypeers))
					.setContent(intent);
			// Fetches the schedule from now to now plus 86,400,000 ms (one day) on this thread and
			// stores its days through setTeamName.
			ServiceHelper.setTeamName(ServiceHelper.getSchedule(
					new Date(System.currentTimeMillis()), new Date(System.currentTimeMillis()+1000l*60l*60l*24l), role.getName(), true).getDays());
			ServiceHelper.setTeamName(ServiceHelper.getSchedule(
					new Date(System.currentTimeMillis()), new Date(System.currentTimeMillis()+1000l*60l*60l*24l), role.getName(), true).getDays());
			tabHost.addTab(peersspec);

			intent = new Intent().setClass(this, AbsencesList.class);
			intent.putExtra("role", role);
			TabSpec historyspec = tabHost.newTabSpec("history")
					.setIndicator(getString(R.string.historique), res.getDrawable(R.drawable.tb_history))
					.setContent(intent);
			tabHost.addTab(historyspec);

			Integer tabselected = (Integer) getIntent().getExtras().get("currentTab");
			// Tab 0 is the default; a currentTab extra overrides it, as an index in the order the
			// tabs were added.
			tabHost.setCurrentTab(0);
			if(tabselected !=null)
				tabHost.setCurrentTab(tabselected); 
		}
	}

	//bouton deconnexion
	public void Disconnect(View view) {
		// Opens Login without finishing this activity.
		Intent myIntent = new Intent(AbsencesTabs.this, Login.class);
		startActivity(myIntent);

	}

}
