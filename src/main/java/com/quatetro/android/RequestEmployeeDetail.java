/*
 * Shows the detail of one request and lets the user cancel it or add it to the device calendar.
 * onCreate reads the detail URL from the intent. Each onResume fetches the detail in an AsyncTask
 * behind a spinner, then manageData fills the views and chooses which buttons to show. A
 * cancellation runs a second AsyncTask, reports the result through manageResponse and clears the
 * cached lists of other screens so they refetch. The fields response, urlCancel, absenceResp and
 * progressDialog are shared between the background tasks and the UI callbacks.
 */
package com.quatetro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatetro.android.data.LoginResp;
import com.quatetro.android.data.RequestDetailResp;
import com.quatetro.android.data.WSResponse;
import com.quatetro.android.services.ServiceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class used to display the detail of an employee request
 * 
 */
public class RequestEmployeeDetail extends Activity {

    /**
     * Written by the background fetch; read later on the UI thread by manageData and the calendar
     * button handler.
     */
    RequestDetailResp response;
    /**
     * One dialog field serves both the loading task and the cancel task; each task replaces it
     * before showing it.
     */
    ProgressDialog progressDialog;

    String url;
    String urlCancel;
    LoginResp.Role role;

    RequestDetailResp absenceResp;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.employe_request_detail);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
        Log.d("Layout", "employe_request_detail");
        Log.d("Activity", "employe_request_detail");

        ServiceHelper.setCurrentActivity(this);
        url = (String) getIntent().getExtras().get("requestDetailUrl");
        Log.i("url", url);
    }

    @Override
    protected void onResume() {

        // Runs on every resume, so returning to this screen shows the current status.
        new AsyncTask<Object, Object, Object>() {

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(RequestEmployeeDetail.this);
                progressDialog.setMessage(getString(R.string.chargement));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(final Object... params) {
                // The result goes into the field, not the return value; onPostExecute receives
                // null and manageData reads the field.
                response = ServiceHelper.getRequestDetail(url);
                return null;
            }

            @Override
            protected void onPostExecute(final Object response) {
                manageData();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        }.execute(new Object());

        super.onResume();
    }

    private void manageData() {

        // With no response or no detail, nothing is filled or made visible.
        if (response != null && response.getDetail() != null) {

            urlCancel = response.getDetail().getUrlCancel();

            LinearLayout l = (LinearLayout) findViewById(R.id.LinearLayout01);
            l.setVisibility(View.VISIBLE);
            TextView sTextView = (TextView) findViewById(R.id.txt_motif_selected);
            sTextView.setText(response.getDetail().getMotifa());
            sTextView = (TextView) findViewById(R.id.TextView01);
            sTextView.setText(response.getDetail().getStatus());
            sTextView = (TextView) findViewById(R.id.startDateField);
            // getISODate formats as day name, day, month name and year in the default locale, and
            // gives empty text for a null date.
            sTextView.setText(getISODate(response.getDetail().getBegDate()));
            CheckBox afternoonCB = (CheckBox) findViewById(R.id.afternoonCheckBox);
            afternoonCB.setChecked(response.getDetail().isAfternoonStart());

            sTextView = (TextView) findViewById(R.id.endDateField);
            sTextView.setText(getISODate(response.getDetail().getEndDate()));
            CheckBox morningCB = (CheckBox) findViewById(R.id.morningCheckBox);
            morningCB.setChecked(response.getDetail().isMorningEnd());

            TextView duration = (TextView) findViewById(R.id.duration);
            // A null or empty duration shows "-".
            if (response.getDetail().getDuration() == null || "".equals(response.getDetail().getDuration())) {
                LinearLayout layout = (LinearLayout) findViewById(R.id.duration_layout);
                duration.setText("-");
            } else {
                // The duration string is parsed as a float: "1.5" is greater than 1 and gets the
                // plural unit, while "1" or "0.5" gets the singular one. Text that is not a number
                // would throw NumberFormatException.
                if (Float.valueOf(response.getDetail().getDuration()) > 1) {
                    duration.setText(response.getDetail().getDuration() + " " + getString(R.string.days));
                } else {
                    duration.setText(response.getDetail().getDuration() + " " + getString(R.string.day));
                }
            }

            // The refusal block appears only for a comment that is non-empty and differs from the
            // not_apply text.
            if (response.getDetail().getComment() != null && !response.getDetail().getComment().equals("") && !response.getDetail().getComment().equals(getString(R.string.not_apply))) {
                l = (LinearLayout) findViewById(R.id.refus_layout);
                l.setVisibility(View.VISIBLE);
                sTextView = (TextView) findViewById(R.id.motif);
                sTextView.setText(response.getDetail().getComment());

            }

            // Gestion des boutons
            final Button buttonCancel = (Button) findViewById(R.id.btn_cancel);
            final Button buttonAddCal = (Button) findViewById(R.id.btn_add_cal);
            // Exactly one of three states results: cancellable shows only Cancel; not cancellable
            // with a comment shows neither button; otherwise only the calendar button. This
            // comment test, unlike the refusal block, does not exclude the not_apply text.
            if (response.getDetail().getUrlCancel() != null && !"".equals(response.getDetail().getUrlCancel())) {
                // absence FutureCancellable on propose la possibilité de
                // l'annuler
                buttonCancel.setVisibility(View.VISIBLE);
                buttonAddCal.setVisibility(View.GONE);
            } else {
                // absence FutureNotCancellable => pas de possibilité
                // d'annulation
                // on vérifie ensuite si elle est refusée
                buttonCancel.setVisibility(View.GONE);
                if (response.getDetail().getComment() != null && !"".equals(response.getDetail().getComment())) {
                    // absence refusée => pas de possibilité d'ajout à
                    // l'agenda
                    buttonAddCal.setVisibility(View.GONE);
                } else {
                    // absence acceptée => on propose de l'ajouter à l'agenda
                    buttonAddCal.setVisibility(View.VISIBLE);
                }
            }

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    new AsyncTask<Object, Object, Object>() {

                        @Override
                        protected void onPreExecute() {

                            progressDialog = new ProgressDialog(RequestEmployeeDetail.this);
                            progressDialog.setMessage(getString(R.string.chargement));
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                            super.onPreExecute();
                        }

                        @Override
                        protected Object doInBackground(final Object... params) {
                            // Cancel the request through the web service
                            absenceResp = ServiceHelper.cancelRequest(urlCancel);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(final Object response) {
                            // The result dialog is shown first, then the spinner is dismissed. The
                            // list caches are cleared whatever the outcome.
                            manageResponse(absenceResp);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Mettre à jour la liste des requests et tasks
                            RequestEmployee.clearList();
                            TasksManager.clearList();
                        }
                    }.execute(new Object());

                }
            });

            // These are the same checkboxes filled from the detail above; they are read at click
            // time, so the user's changes take effect.
            final CheckBox afternoonCheckBox = (CheckBox) findViewById(R.id.afternoonCheckBox);
            final CheckBox morningCheckBox = (CheckBox) findViewById(R.id.morningCheckBox);

            buttonAddCal.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    // The afternoon box moves the start forward by 12 h, and the morning box ends
                    // 12 h after the end date instead of 24 h. For a request that begins and ends
                    // at midnight two days apart: with neither box the event ends at midnight
                    // three days after the start; with both boxes it runs from noon on the first
                    // day to noon on the last.
                    if (!afternoonCheckBox.isChecked() && !morningCheckBox.isChecked()) {
                        // 1000*60*60*24 = 86,400,000 ms, one day, so the event ends one day after
                        // the end date. Half a day is 43,200,000 ms.
                        ServiceHelper.addToCalendar(RequestEmployeeDetail.this, response.getDetail().getMotifa(), response.getDetail().getBegDate().getTime(), (response.getDetail().getEndDate().getTime() + 1000 * 60 * 60 * 24));
                    } else if (afternoonCheckBox.isChecked() && !morningCheckBox.isChecked()) {
                        ServiceHelper.addToCalendar(RequestEmployeeDetail.this, response.getDetail().getMotifa(), response.getDetail().getBegDate().getTime() + (1000 * 60 * 60 * 12), (response.getDetail().getEndDate().getTime() + 1000 * 60 * 60 * 24));
                    } else if (!afternoonCheckBox.isChecked() && morningCheckBox.isChecked()) {
                        ServiceHelper.addToCalendar(RequestEmployeeDetail.this, response.getDetail().getMotifa(), response.getDetail().getBegDate().getTime(), (response.getDetail().getEndDate().getTime() + (1000 * 60 * 60 * 12)));
                    } else if (afternoonCheckBox.isChecked() && morningCheckBox.isChecked()) {
                        ServiceHelper.addToCalendar(RequestEmployeeDetail.this, response.getDetail().getMotifa(), response.getDetail().getBegDate().getTime() + (1000 * 60 * 60 * 12), (response.getDetail().getEndDate().getTime() + (1000 * 60 * 60 * 12)));
                    }
                }
            });

        }
    }

	/**
	 * Handles three cases. OK shows a non-cancelable success dialog. FAILURE with a first error
	 * shows that error's label. Anything else, including a null response, shows nothing.
	 */
	public void manageResponse(final RequestDetailResp absenceResp) {

		if (absenceResp != null && absenceResp.getStatus() == WSResponse.Status.OK) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Closing the success dialog finishes this screen and clears the RequestEmployee and
			// AbsencesList caches so they refetch.
			builder.setMessage(getString(R.string.absence_request_cancel_success)).setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
					dialog.cancel();
					RequestEmployeeDetail.this.finish();
					RequestEmployee.clearList();
					AbsencesList.clearList();
				}

			});
			builder.show();
		} else if (absenceResp != null && absenceResp.getStatus() == WSResponse.Status.FAILURE && absenceResp.getErrors() != null && absenceResp.getErrors()[0] != null) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(absenceResp.getErrors()[0].getLabel()).setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
					dialog.cancel();
				}

			});
			builder.show();
		}

	}

    private static String getISODate(final Date date) {
        // A new formatter is built on each call and uses the default locale.
        return (date != null) ? new SimpleDateFormat("EEE dd MMM yyyy").format(date) : "";
            }

}
