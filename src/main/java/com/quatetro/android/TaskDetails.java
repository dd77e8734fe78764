/*
 * Shows one absence request to a manager and lets them accept or refuse it. init sets fixed
 * labels, then loads the request detail from the item's detail URL on a background task and stores
 * it in response. manageResponse fills the fields and wires the accept and refuse buttons, both of
 * which post to the validation URL taken from that detail. sendValidation sends the decision in
 * the background and overwrites response with its result. manageData then shows either a
 * confirmation that closes the hosting activity or the first error label.
 */
package com.quatetro.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quatetro.android.data.LoginResp;
import com.quatetro.android.data.TasksDetailResp;
import com.quatetro.android.data.TasksResp;
import com.quatetro.android.data.WSResponse;
import com.quatetro.android.services.ServiceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Display the task details view.
 *
 */
public class TaskDetails extends ItemDetailsView<TasksResp.Task> {

    /** The task details response */
    private TasksDetailResp response;

    /**
     * Constructor
     *
     * @param detailsActivity
     * @param task
     * @param role
     */
    public TaskDetails(ItemDetails<TasksResp.Task> detailsActivity, TasksResp.Task task, LoginResp.Role role) {
        super(detailsActivity, task, role);
    }

    /* (non-Javadoc)
     * @see com.quatetro.android.ItemDetailsView#init()
     */
    @Override
    protected void init() {
		((TextView) findViewById(R.id.TextView02)).setText(R.string.type_absence);
		// Adds recipient name
		((TextView)findViewById(R.id.title)).setText(R.string.name);

		Log.d("Layout", "absence_validation");
		Log.d("Activity", "TasksDetail");

		// Gets the Task URI.
		final String url = item.getDetail();

		// Loads the detail off the UI thread. The response field is written in doInBackground and
		// read back in onPostExecute on the UI thread, between showing and dismissing the spinner.
		new AsyncTask<Object, Object, Object>() {
			// Progress Dialog
			private ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(getContext());
				progressDialog.setMessage(getContext().getString(R.string.chargement));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// Shows progress dialog
				progressDialog.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				// A null result is treated as failure: manageResponse then shows a "Failure" toast
				// and fills nothing.
				response = ServiceHelper.getTaskDetail(url);
				return null;
			}

			@Override
			protected void onPostExecute(Object params) {
				// Dismiss the progress dialog
				manageResponse();
				// manageResponse runs before the dismiss, so the spinner stays visible while the
				// fields are filled and the listeners are wired.
				progressDialog.dismiss();
			}
		}
		.execute((Object) null);
	}

	private void manageResponse() {
		// If a response arrives without a detail, neither branch runs. The screen keeps only what
		// init set, and the buttons get no listeners.
		if (response == null) {
			Toast.makeText(getDetailsActivity(), "Failure", Toast.LENGTH_LONG).show();
		} else if (response != null && response.getDetail() != null){
		// Captured as a final local so both button listeners keep this URL even after
		// sendValidation replaces response.
		final String urlValidation = response.getDetail().getUrlValidation();
        	// Shows the linearLayout
            LinearLayout nom = (LinearLayout) findViewById(R.id.LinearLayout01);
            // The detail section is made visible only once a detail has arrived.
            nom.setVisibility(LinearLayout.VISIBLE);
            // Adds motive name for StartDate menu select
            ((TextView)findViewById(R.id.TextView01)).setText(response.getDetail().getMotifa());
            // Adds recipient name
    		((TextView) findViewById(R.id.title)).setText(R.string.name);
            ((TextView)findViewById(R.id.txt_motif_selected)).setText(item.getRecepient());

    		// Adds StartDate in the currentDate textview
    		((TextView) findViewById(R.id.startDateField)).setText(getISODate(response.getDetail().getBegDate()));
    		// Manage Checkbox - début
            ((CheckBox) findViewById(R.id.afternoonCheckBox)).setChecked(response.getDetail().isAfternoonStart());

    		// Adds EndDate in the currentDate textview
    		((TextView) findViewById(R.id.endDateField)).setText(getISODate(response.getDetail().getEndDate()));
    		// Manage Checkbox - fin
            ((CheckBox) findViewById(R.id.morningCheckBox)).setChecked(response.getDetail().isMorningEnd());

            // Adds Comment Layout
            if (ServiceHelper.getLocalisation().equals("IT") ||
            	ServiceHelper.getLocalisation().equals("IN") ||
            	ServiceHelper.getLocalisation().equals("BE")) {

                // The comment row is shown only for the IT, IN and BE localisations. For other
                // localisations the row is left as the layout defines it.
                LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout1);
                layout.setVisibility(LinearLayout.VISIBLE);
                // A comment equal to the literal string "null" shows "-". An empty comment leaves
                // the text untouched and adds no click listener.
                if (!response.getDetail().getComment().equals("null")) {
                	if (!"".equals(response.getDetail().getComment())) {
                        ((TextView) findViewById(R.id.txtComment)).setText(response.getDetail().getComment());

                        // Tapping the comment row opens the full comment in a dialog, for text
                        // longer than the row shows. The comment is kept here, since a validation
                        // replaces response.
                        final String detailComment = response.getDetail().getComment();
                        layout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(detailComment);
                                builder.setNegativeButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        			@Override
                        			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        				paramDialogInterface.dismiss();
                        			}
                                });
                                builder.show();
                            }
                        });
                	}
                } else {
                	((TextView) findViewById(R.id.txtComment)).setText("-");
                }
            }
    		// Adds Duration
    		if (response.getDetail().getDuration() != null){
        		// The duration string is parsed as a float to choose the unit. For example, "2"
        		// gives "2 days", while "1" or "0.5" gives the singular day label.
        		if (Float.valueOf(response.getDetail().getDuration()) > 1) {
        			((TextView) findViewById(R.id.duration)).setText(response.getDetail().getDuration()+ " " + getContext().getString(R.string.days));
        		} else {
        			((TextView) findViewById(R.id.duration)).setText(response.getDetail().getDuration()+ " " + getContext().getString(R.string.day));
        		}
    		}

    		// Both buttons act only on this request and send to urlValidation.
    		final Button valider = (Button) findViewById(R.id.btn_valider);
            final Button refuser = (Button) findViewById(R.id.btn_refuser);

            // Refusing opens a dialog with a multi-line text field. The refusal is sent only from
            // its send button.
            refuser.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    final EditText comment = new EditText(getContext());
                    comment.setLines(8);
                    comment.setGravity(Gravity.TOP|Gravity.LEFT);
                    comment.setSingleLine(false);
                    comment.setMinLines(6);
                    comment.setHint(getContext().getString(R.string.saisir_motif_refus));
                    builder.setView(comment);
                    builder.setTitle(getContext().getString(R.string.motif_refus));
                    builder.setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            			@Override
            			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
            				paramDialogInterface.dismiss();
            			}
                    });
                    builder.setPositiveButton(getContext().getString(R.string.send), new DialogInterface.OnClickListener() {
            			@Override
						public void onClick(DialogInterface paramDialogInterface, int paramInt) {
            				// Input that is empty, or only whitespace such as "   " (which trims
            				// to ""), shows an error dialog and sends nothing.
            				if (comment == null || "".equals(comment.getText().toString()) || "".equals(comment.getText().toString().trim())){
            					AlertDialog.Builder error = new AlertDialog.Builder(getContext());
            					error.setMessage(getContext().getString(R.string.motif_comment_required));
		            			error.setCancelable(false)
				                   .setNegativeButton("OK", new DialogInterface.OnClickListener() {
				                	   public void onClick(DialogInterface dialog, int id) {
				                    	dialog.cancel();
				                	}
				                });
        						error.show();
							} else {
								// The refusal goes out with the typed text as it was entered,
								// untrimmed, and with status false.
								sendValidation(urlValidation, comment.getText().toString(), false);
							}
						}
                    });
                    builder.show();
                }
            });

            valider.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				// Validation sends an empty comment and status true. No reason is asked for.
    				sendValidation(urlValidation, "", true);
    				// Drops TasksManager's static list reference right after the request starts,
    				// before its result comes back.
    				TasksManager.clearList();
                }
            });
		}
	}

	/**
	 * Sends the services for validation or refusal.
	 *
	 * @param uri service uri
	 * @param comment comment
	 * @param status true for validation and false for refusal
	 */
	private void sendValidation(String uri, String comment, boolean status) {
		// Follows the same pattern as the load in init. The spinner is shown before the call, and
		// the result is handled before the spinner is dismissed.
		new AsyncTask<Object, Object, Object>() {
			private ProgressDialog progressDialog;
			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(getContext());
				progressDialog.setMessage(getContext().getString(R.string.chargement));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// Shows the progress dialog
				progressDialog.show();
			}
			@Override
			protected Object doInBackground(Object... params) {
				// The decision result replaces the loaded detail in response. Anything that reads
				// response after this point sees the validation result, not the detail.
				response = ServiceHelper.getValidationTasks(uri, comment, status);
				return null;
			}
			@Override
			protected void onPostExecute(Object obj) {
			// Dismiss the pop up
			manageData(status);
			progressDialog.dismiss();
			}
		}
		.execute(new Object());
	}

	/**
	 * Manage the response for the validation and refusal services.
	 *
	 * @param status true for validation and false for refusal
	 */
	private void manageData(boolean status) {
		// OK shows a confirmation. FAILURE with a first error shows that error. Any other outcome,
		// including a null response, shows nothing.
		if (response != null && response.getStatus() == WSResponse.Status.OK) {
	    	// Confirmation alert
	         AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	         if (status)
	        	 builder.setMessage(getContext().getString(R.string.validation_sent_accept));
	         else
		         builder.setMessage(getContext().getString(R.string.validation_sent_decline));
	         builder.setCancelable(false)
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int id) {
                      dialog.cancel();
                      // Dismissing the confirmation closes the hosting details activity.
                      getDetailsActivity().finish();
                  }
             });
	         builder.show();
		} else if (response != null
				&& response.getStatus() == WSResponse.Status.FAILURE
				&& response.getErrors() != null
				&& response.getErrors()[0] != null) {
	    	// Error alert
	         AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	         // Only the first error's label is shown, even when several errors are returned.
	         builder.setMessage(response.getErrors()[0].getLabel()).setCancelable(false)
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int id) {
                      dialog.cancel();
                  }
             });
	         builder.show();
		}
	}

	/**
	 * Formats a date as a display string (day name, day, month, year)
	 *
	 * @param date
	 * @return the formatted date string
	 */
	private static String getISODate (Date date) {
		// The pattern gives an abbreviated day name, a two-digit day, an abbreviated month and a
		// four-digit year, in the default locale. A null date gives an empty string.
		return (date != null)?new SimpleDateFormat("EEE dd MMM yyyy").format(date):"";
	}

    /* (non-Javadoc)
     * @see com.quatetro.android.ItemDetailsView#getViewLayout()
     */
    @Override
    protected int getViewLayout() {
        // The layout whose view ids init and manageResponse look up.
        return R.layout.absence_validation;
    }
}
