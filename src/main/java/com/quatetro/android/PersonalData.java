/*
 * Shows one person's personal details. onCreate takes the role and nudoss from the intent, and
 * each onResume fetches the detail from ServiceHelper on a background thread behind a
 * non-cancelable spinner. loadData then fills the fixed fields, shows extra rows chosen by
 * ServiceHelper's localisation code, and builds the address block line by line. Text values that
 * are empty strings display as a dash. For roles outside the employee category, the phone number
 * opens the dialer and, under some localisations, the mail address becomes a mailto link. The
 * dialog is kept in a field so that a later load or onDestroy can dismiss it.
 */
package com.quatetro.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatetro.android.data.LoginResp;
import com.quatetro.android.data.PersonalDetailResp;
import com.quatetro.android.services.ServiceHelper;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class PersonalData extends Activity {

	private static Locale localPhoneLanguage;
	PersonalDetailResp response;
	String nudoss;
	LoginResp.Role role;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.personal_data);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);

		role = (LoginResp.Role) getIntent().getExtras().get("role");

		// Without a role, return to the login screen
		if (role == null) {
			Intent screenIntent = new Intent(this, Login.class);
			startActivity(screenIntent);
			finish();
		} else {
			// nudoss is read only when a role is present, and it is passed unchanged, together
			// with the role's name, to the fetch.
			nudoss = (String) getIntent().getExtras().get("nudoss");
			ServiceHelper.setCurrentActivity(this);
		}
	}

	@Override
	protected void onResume() {
		// Here super.onResume runs before the task starts. execute calls onPreExecute
		// synchronously on this UI thread.
		super.onResume();
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected void onPreExecute() {
				// A spinner left by an earlier load goes first, so none is left on screen.
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				progressDialog = new ProgressDialog(PersonalData.this);

				progressDialog.setMessage(getString(R.string.chargement));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// Not cancelable, so the back key cannot dismiss the spinner while the fetch is
				// running.
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				response = ServiceHelper.getPersonalDetail(role.getName(), nudoss);
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				loadData();
				progressDialog.dismiss();
			}

		}.execute(new Object());

	}

	/**
	 * Fills views only when both the response and its detail are present; otherwise every view
	 * keeps its layout default. Most fields fall back to a dash on an empty string, while marital
	 * status and birth date fall back to a dash on null.
	 */
	private void loadData() {
		if (response != null && response.getDetail() != null) {

			TextView identification = (TextView) findViewById(R.id.identification);
			if (!"".equals(response.getDetail().getIdentification())) {
				identification.setText(String.valueOf(response.getDetail().getIdentification()));
			} else {
				identification.setText("-");
			}

			TextView name = (TextView) findViewById(R.id.name);
			if (!"".equals(response.getDetail().getName())) {
				name.setText(String.valueOf(response.getDetail().getName()));
			} else {
				name.setText("-");
			}

			TextView maritalStatus = (TextView) findViewById(R.id.maritalStatus);
			if (response.getDetail().getMaritalStatus() != null) {
				maritalStatus.setText(String.valueOf(response.getDetail().getMaritalStatus()));
			} else {
				maritalStatus.setText("-");
			}
			// The dependents row is made visible for localisations MA, FR, SP and BE. The value is
			// set once unconditionally, then set again, or replaced by a dash when it is an empty
			// string.
			if (ServiceHelper.getLocalisation().equals("MA") || ServiceHelper.getLocalisation().equals("FR")
				|| ServiceHelper.getLocalisation().equals("SP") || ServiceHelper.getLocalisation().equals("BE")) {
				LinearLayout relatedLayout = (LinearLayout) findViewById(R.id.numberOfDependents_layout_det);
				relatedLayout.setVisibility(View.VISIBLE);
				TextView numberOfDependents = (TextView) findViewById(R.id.numberOfDependents);
				numberOfDependents.setText(String.valueOf(response.getDetail().getNumberOfDependents()));
				if (!"".equals(response.getDetail().getNumberOfDependents())) {
					numberOfDependents.setText(String.valueOf(response.getDetail().getNumberOfDependents()));
				} else {
					numberOfDependents.setText("-");
				}
			}
			
			// Only BE shows the NISS code row, using the same set-then-check pattern.
			if (ServiceHelper.getLocalisation().equals("BE")) {
				LinearLayout relatedLayout1 = (LinearLayout) findViewById(R.id.codeniss_layout_det);
				relatedLayout1.setVisibility(View.VISIBLE);
				TextView codeniss = (TextView) findViewById(R.id.codeniss);
				codeniss.setText(String.valueOf(response.getDetail().getCodeNiss()));
				if (!"".equals(response.getDetail().getCodeNiss())) {
					codeniss.setText(String.valueOf(response.getDetail().getCodeNiss()));
				} else {
					codeniss.setText("-");
				}
			}

			final TextView phoneNumber = (TextView) findViewById(R.id.phoneNumber);

			if (!"".equals(response.getDetail().getPhoneNumber())) {
				phoneNumber.setText(String.valueOf(response.getDetail().getPhoneNumber()));
				final LinearLayout phoneNumberLayout = (LinearLayout) findViewById(R.id.phoneNumber_layout);

				// Dialing is wired only for roles outside the employee category and only when the
				// shown text is not a dash. Both the number and its whole row respond to taps.
				// ACTION_DIAL opens the dialer with the number filled in and leaves placing the
				// call to the user.
				if (!"-".equals(phoneNumber.getText().toString()) && !role.getCategory().equals(LoginResp.CATEGORY_EMPLOYEE)) {
					phoneNumber.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_DIAL);
							// The text is read and trimmed at tap time, so surrounding spaces do
							// not reach the tel: URI.
							intent.setData(Uri.parse("tel:" + phoneNumber.getText().toString().trim()));
							startActivity(intent);
						}
					});

					phoneNumberLayout.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + phoneNumber.getText().toString().trim()));
							startActivity(intent);
						}
					});

				}

			} else {
				phoneNumber.setText("-");
			}

			TextView birthDate = (TextView) findViewById(R.id.birthDate);
			if (response.getDetail().getBirthDate() != null) {
				birthDate.setText(String.valueOf(getDate(response.getDetail().getBirthDate())));
			} else {
				birthDate.setText("-");
			}
			// Age is shown for MA, FR and SP but not for BE, using the same set-then-check pattern
			// as dependents.
			if (ServiceHelper.getLocalisation().equals("MA") || ServiceHelper.getLocalisation().equals("FR")
					|| ServiceHelper.getLocalisation().equals("SP")) {
				LinearLayout relatedLayout = (LinearLayout) findViewById(R.id.age_layout);
				relatedLayout.setVisibility(View.VISIBLE);
				TextView age = (TextView) findViewById(R.id.age);
				age.setText(String.valueOf(response.getDetail().getAge()));
				if (!"".equals(response.getDetail().getAge())) {
					age.setText(String.valueOf(response.getDetail().getAge()));
				} else {
					age.setText("-");
				}
			}

			// IT, IN and CH match none of the earlier localisation checks. They instead show the
			// mail row, a separator view and the country.
			if (ServiceHelper.getLocalisation().equals("IT") || ServiceHelper.getLocalisation().equals("IN")
					|| ServiceHelper.getLocalisation().equals("CH")) {
				LinearLayout relatedLayout = (LinearLayout) findViewById(R.id.mail_Layout);
				relatedLayout.setVisibility(View.VISIBLE);
				TextView mail = (TextView) findViewById(R.id.textView2);
				mail.setText(response.getDetail().getMail());

				if (!"".equals(mail.getText().toString()) && !"-".equals(mail.getText().toString()) && !role.getCategory().equals(LoginResp.CATEGORY_EMPLOYEE)) {
					// Escape the address before building the link markup
					String escapedMail = TextUtils.htmlEncode(mail.getText().toString());
					// htmlEncode turns characters such as <, &, and quotes into entities, so the
					// address cannot end the href attribute or add tags. Html.fromHtml decodes
					// them back for the displayed text.
					mail.setText(Html.fromHtml("<a href=\"mailto:" + escapedMail + "\">"
							+ escapedMail + "</a>"));
					// LinkMovementMethod is what makes the anchor respond to taps.
					mail.setMovementMethod(LinkMovementMethod.getInstance());
				}

				View view = findViewById(R.id.view1);
				view.setVisibility(View.VISIBLE);
				TextView country = (TextView) findViewById(R.id.country);
				country.setVisibility(View.VISIBLE);
				country.setText(String.valueOf(response.getDetail().getCountry()));
			}

			// noadress stays true until any of the four lines has text. Each null or empty line is
			// hidden. If all four are hidden, lineA is made visible again with a dash. For
			// example, when only lineB is set, A, C and D are hidden and B is shown.
			boolean noadress = true;
			TextView lineA = (TextView) findViewById(R.id.lineA);
			if (response.getDetail().getAddress() != null) {
				// For BE the country is shown only when an address exists, whereas IT, IN and CH
				// show it regardless.
				if (ServiceHelper.getLocalisation().equals("BE")) {
					TextView country = (TextView) findViewById(R.id.country);
					country.setVisibility(View.VISIBLE);
					country.setText(String.valueOf(response.getDetail().getCountry()));
				}
				if (response.getDetail().getAddress().getLineA() != null
						&& !"".equals(response.getDetail().getAddress().getLineA())) {
					lineA.setText(String.valueOf(response.getDetail().getAddress().getLineA()));
					noadress = false;
				} else {
					lineA.setVisibility(View.GONE);
				}

				TextView lineB = (TextView) findViewById(R.id.lineB);
				if (response.getDetail().getAddress().getLineB() != null
						&& !"".equals(response.getDetail().getAddress().getLineB())) {
					lineB.setText(String.valueOf(response.getDetail().getAddress().getLineB()));
					noadress = false;
				} else {
					lineB.setVisibility(View.GONE);
				}

				TextView lineC = (TextView) findViewById(R.id.lineC);
				if (response.getDetail().getAddress().getLineC() != null
						&& !"".equals(response.getDetail().getAddress().getLineC())) {
					noadress = false;
					lineC.setText(String.valueOf(response.getDetail().getAddress().getLineC()));
				} else {
					lineC.setVisibility(View.GONE);
				}

				TextView lineD = (TextView) findViewById(R.id.lineD);
				if (response.getDetail().getAddress().getLineD() != null
						&& !"".equals(response.getDetail().getAddress().getLineD())) {
					lineD.setText(String.valueOf(response.getDetail().getAddress().getLineD()));
					noadress = false;
				} else {
					lineD.setVisibility(View.GONE);
				}
				if (noadress) {
					lineA.setVisibility(View.VISIBLE);
					lineA.setText("-");
				}
			} else {
				// With no address object only lineA is set to a dash; lines B to D keep what the
				// layout gives them.
				lineA.setText("-");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog before the activity is torn down keeps its window from outliving
		// the activity.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Formats with the default date style and the device locale. A null date gives an empty
	 * string, though loadData already handles a null birth date itself.
	 */
	private static String getDate(Date date) {
		if (date != null) {
			DateFormat dateFormat = DateFormat.getDateInstance();
			return dateFormat.format(date);
		}
		return "";
	}

}
