/*
 * Lets a user with a role file an absence request. The user picks a reason from a list fetched for
 * that role, a start and end date, optional morning and afternoon flags and an optional comment,
 * then submits. onCreate restores saved state, then either sends the user to Login when the intent
 * carries no role or wires the form through initData. Each onResume fetches the reasons in the
 * background; getMotifs then builds the reason chooser, and manageResponse() resolves a
 * preselected reason and installs the submit handler. The dates, reason index and checkboxes are
 * shared fields, read by refreshDuration to ask the server for the duration and by submit, whose
 * success dialog resets the form through initActivity.
 */
package com.quatetro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatetro.android.data.AbsenceResp;
import com.quatetro.android.data.DurationResp;
import com.quatetro.android.data.LoginResp;
import com.quatetro.android.data.MotifResp;
import com.quatetro.android.data.MotifResp.Motif;
import com.quatetro.android.data.WSResponse;
import com.quatetro.android.services.ServiceHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Each doInBackground stores its server response in a field (motifRespmotifs, absenceResp), which
 * its onPostExecute then reads on the main thread.
 */
public class AbsenceRequest extends Activity{
	private View startDateButton;
	private View endDateButton;
	/**
	 * Zero-based position of the chosen reason in motif.getMotifs(), or -1 for none, which blocks
	 * submit and duration refresh. It must match the order of the list it was chosen from, since
	 * submit and refreshDuration look the id up by position.
	 */
	private int currentMotif = -1;
	/**
	 * Shared by the onResume and submit tasks: each task replaces it, and each onPostExecute
	 * dismisses whichever one is current.
	 */
	ProgressDialog progressDialog;

    private static final int STARTDATE_DIALOG = 0;
    private static final int ENDDATE_DIALOG = 1;
    private static final int REQUEST_LOGIN_FOR_MOTIFS = 0;
    private TextView startText;
    private TextView endText;
    private TextView durationText;
    private TextView commentTextLayout;
    
    /**
     * Text restored from saved state, in formatDate's pattern or the no_defined placeholder. While
     * set, it seeds the picker and is parsed back at submit; picking a date nulls it.
     */
    private String startDateText;
	private String endDateText;
    
    private Date startDate;
    private String commentText;
    private String durationAbsence;

	private Date endDate;
    private LinearLayout motifAction;
    private TextView motifText;
    /**
     * Latest reasons response, written in the background; getMotifs copies it into motif.
     */
    MotifResp motifRespmotifs;
    private CheckBox morningCheckBox;
	private CheckBox afternoonCheckBox;
    AbsenceResp absenceResp;
    private String type;
    private ProgressBar durationProgressBar;
    private LoginResp.Role role;
    private DecimalFormat durationFormatter = new DecimalFormat("##.#");
    private String restoredMotifLabel;
    /**
     * Reason index restored from saved state, or -1; initData applies it only while currentMotif
     * is still unset.
     */
    private int nbrmotif = -1;
    /**
     * Set to 1 by initActivity and compared only by the comment dialog's hint check.
     */
    private int cpt = 0;

    
  
  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ServiceHelper.setCurrentActivity(this);

		setContentView(R.layout.absence_request);
		
		motifAction = (LinearLayout)findViewById(R.id.select_motif_act);
		
		motifText = (TextView)findViewById(R.id.txt_motif_selected);
		
		startText = (TextView)findViewById(R.id.startDateField);
		
		endText = (TextView)findViewById(R.id.endDateField);
		
		durationText = (TextView) findViewById(R.id.duration);
		
		commentTextLayout = (TextView) findViewById(R.id.textView2);
			
		// Keys must match onSaveInstanceState, and the index was saved with putLong, so it is read
		// as a long and narrowed. initData applies these values, so they must be read before it
		// runs.
		if (savedInstanceState != null) {			
			restoredMotifLabel = savedInstanceState.getString("param");
			nbrmotif = (int)savedInstanceState.getLong("motif");
			durationAbsence = savedInstanceState.getString("duration");
			startDateText = savedInstanceState.getString("startDate");
			endDateText = savedInstanceState.getString("enddate"); 	
		}
		
		// without a role the user has to log in first
		role = (LoginResp.Role)getIntent().getExtras().get("role");
		// finish() removes this screen from the back stack, and initData is skipped, so no
		// listeners are wired without a role.
		if(role == null){
			Intent loginIntent = new Intent(this,Login.class);
    		startActivity(loginIntent);
    		finish();	
		}else{	
			initData();
		}
	}
	
	
	protected void onSaveInstanceState(Bundle icicle) {
        // The displayed texts are saved rather than the Date fields, so restored dates come back
        // as text and are parsed with getDate(String) later.
        icicle.putString("param",(String) motifText.getText());       
        icicle.putString("startDate",(String) startText.getText());
        icicle.putString("enddate",(String) endText.getText());

        icicle.putString("duration",(String) durationText.getText());
        icicle.putLong("motif", currentMotif);
        super.onSaveInstanceState(icicle);
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	
		// Runs on every resume, not only on creation, so the reasons and their balances are
		// fetched again each time the screen returns.
		new AsyncTask<Object, Object, Object>(){

	    	@Override
	    	protected void onPreExecute() {	    		
				progressDialog = new ProgressDialog(AbsenceRequest.this);
				progressDialog.setMessage(getString(R.string.chargement));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
	    		
	    		super.onPreExecute();
	    	}
	    	
			@Override
			protected Object doInBackground(Object... objects) {				
				// Passes the device locale to ServiceHelper before fetching, as refreshDuration
				// also does.
				Locale localLanguage = Locale.getDefault();
                 ServiceHelper.setLocalPhoneLanguage(localLanguage);
                 
                 motifRespmotifs = ServiceHelper.getMotif(role.getName());
				
				return null;
			}

			@Override
			protected void onPostExecute(Object response) {
				
    	    	if (progressDialog.isShowing()){
    	    		progressDialog.dismiss();
    	    	}
    	    	
    	    	// getMotifs must run first: it copies the response into motif, which the submit
    	    	// handler installed by manageResponse() reads when posting.
    	    	getMotifs();
    			manageResponse();
    	    	
			}
		}.execute(new Object());	
    }	
    
    /**
     * Runs after every reasons fetch, so the submit listener is replaced on each resume.
     */
    private void manageResponse(){
    	
		// Maps the "reasonlabel" extra to a zero-based index into the reason list, once: a reason
		// chosen afterwards stays. If several labels match, the last one wins; if none match,
		// currentMotif is left as it was. Without the list, no reason is selected.
		if (motifRespmotifs != null && motifRespmotifs.getStatus() == WSResponse.Status.OK) {
			ArrayList<Motif> values = motifRespmotifs.getMotifs();
			Iterator<Motif> it = values.iterator(); 
			int j = 0;
			while (it.hasNext()) {
				Motif elem = it.next();
				// j is raised before the comparison, so j-1 is the position: a match on the third
				// element sets currentMotif to 2.
				j++;
				String label = elem.getLabel();
				if (motifAbsence != null && motifAbsence.equals(label)) {
					currentMotif = j-1;
					Log.d("currentMotif", "d");
				}
			}
			motifAbsence = null;
		} else {
			currentMotif = -1;
		}
    	Button submit = (Button) findViewById(R.id.submit);
    	
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	// Restored display text, when present and not the placeholder, is parsed back into
            	// a date before validation. Picking a date or resetting the form drops that text.
            	if (startDateText != null && !startDateText.equals(getString(R.string.no_defined))){
            		startDate = getDate(startDateText);
            	}
            	if (endDateText != null && !endDateText.equals(getString(R.string.no_defined))){
            		endDate = getDate(endDateText);
            	}
            	
            	// Checks run in the order reason, start, end; only the first failure is shown, and
            	// nothing is sent.
            	if (currentMotif == -1){
            		errorMessageShow(getString(R.string.reason_required));
            		return;
            	}
            	
            	if (startDate == null || "".equals(startDate.toString())) {
            		errorMessageShow(getString(R.string.start_date_required));		
            		return;
            	}
            	else if (endDate == null || "".equals(endDate.toString())) {
            		errorMessageShow(getString(R.string.end_date_required));
            		return;
            	}
            	else{
                	new AsyncTask<Object, Object, Object>(){

        	    	@Override
        	    	protected void onPreExecute() {
        	    		
        				progressDialog = new ProgressDialog(AbsenceRequest.this);
        				progressDialog.setMessage(getString(R.string.chargement));
        				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        				progressDialog.show();
        	    		
        	    		super.onPreExecute();
        	    	}
        	    	
					@Override
					protected Object doInBackground(Object... objects) {
	                	// The reason id comes from motif, the list the user chose from, before
	                	// motifRespmotifs is replaced on the next line. The reasons are fetched
	                	// again in the same task so that getMotifs can rebuild the chooser from
	                	// the fresh response.
	                	absenceResp = ServiceHelper.absenceRequest(role.getName(), startDate, endDate, motif.getMotifs().get(currentMotif).getId(), morningCheckBox.isChecked(), afternoonCheckBox.isChecked(), commentText);
	                	motifRespmotifs = ServiceHelper.getMotif(role.getName());
		
						return null;
					}

					@Override
					protected void onPostExecute(Object result) {
						// The outcome dialog is shown before the chooser is rebuilt; on success,
						// its OK button resets the form.
						manageResponse(absenceResp);
						getMotifs();
						// clearList is called on both classes after any response, failures
						// included.
						RequestEmployee.clearList();
						TasksManager.clearList();
		    	    	if (progressDialog.isShowing()){
		    	    		progressDialog.dismiss();
		    	    	}
		    		
						super.onPostExecute(result);
					}
                	}.execute(new Object()); 
                	
            	}	
            }
        });
	}
    
    /**
     * Applies intent extras and restored state to the views and attaches listeners to the date,
     * half-day and comment rows. Intent values are applied after restored ones, so they win on
     * screen.
     */
    private void initData(){
    	
    	startDate = (Date) getIntent().getExtras().get("startDate");
		endDate = (Date) getIntent().getExtras().get("endDate");
		motifAbsence = (String) getIntent().getExtras().get("reasonlabel");

		motifText = (TextView)findViewById(R.id.txt_motif_selected);
		// The comment row and its view are made visible only for localisation IT, IN or BE;
		// otherwise their layout visibility is left as it is.
		if (ServiceHelper.getLocalisation() !=null && (ServiceHelper.getLocalisation().equals("IT") || ServiceHelper.getLocalisation().equals("IN") || ServiceHelper.getLocalisation().equals("BE"))){
			LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout1);
			layout.setVisibility(View.VISIBLE);
			View vue = findViewById(R.id.view);
			vue.setVisibility(View.VISIBLE);
		}
		if (restoredMotifLabel != null){
			motifText.setText(restoredMotifLabel);
		}
		if (motifAbsence != null){
			motifText.setText(motifAbsence);
		}
		
		durationText = (TextView)findViewById(R.id.duration);
		
		if (durationAbsence != null){
			durationText.setText(durationAbsence);
		}
		
		durationProgressBar = (ProgressBar) findViewById(R.id.durationProgressBar);

        startDateButton = findViewById(R.id.start_date_layout);
        startDateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(STARTDATE_DIALOG);
            }
        });
        
        endDateButton = findViewById(R.id.end_date_layout);
        endDateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(ENDDATE_DIALOG);
            }
        });
        
        startText = (TextView)findViewById(R.id.startDateField);
        // Restored text is shown first and replaced by the intent's date when there is one; the
        // tag is set to empty when the intent carries no start date.
        if (startDateText != null){
        	startText.setText(startDateText);
        }
        if (startDate != null) {
        	startText.setText(formatDate(startDate));
        }
        else {
        	startText.setTag("");
        }
        
        endText = (TextView)findViewById(R.id.endDateField);
        if (endDateText != null){
        	endText.setText(endDateText);
        }
        if (endDate != null){
        	endText.setText(formatDate(endDate));
        }
        else {
        	endText.setTag("");
        }
        
        motifAction = (LinearLayout)findViewById(R.id.select_motif_act);   
               	   
        morningCheckBox = (CheckBox) findViewById(R.id.morningCheckBox);
        findViewById(R.id.morningLayout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap anywhere on the row toggles the box, and the duration is asked for again,
				// since both flags are sent to getDuration.
				morningCheckBox.setChecked(!morningCheckBox.isChecked());
				refreshDuration();
			}
		});
        
        afternoonCheckBox = (CheckBox) findViewById(R.id.afternoonCheckBox);
        findViewById(R.id.afternoonLayout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				afternoonCheckBox.setChecked(!afternoonCheckBox.isChecked());
				refreshDuration();
			}
		});
        
        // currentMotif is normally still -1 here because reasons load in onResume; a later match
        // on the intent's reasonlabel in manageResponse() replaces this restored index.
        if (nbrmotif != -1 && currentMotif == -1){
        	currentMotif = nbrmotif;
        }

        LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout1);
        layout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
	            AlertDialog.Builder builder = new AlertDialog.Builder(AbsenceRequest.this);
	            // A new EditText is built on each tap, prefilled with the last accepted comment.
	            EditText comment = new EditText(AbsenceRequest.this);
	            comment.setLines(8);
	            comment.setGravity(Gravity.TOP | Gravity.LEFT);
	            comment.setSingleLine(false);
	            comment.setMinLines(6);
	            comment.setHint(getString(R.string.motif_comment));
	            comment.setText(commentText);
	            if (cpt > 1) {
	            	comment.setHint(getString(R.string.motif_comment));
	            }
	            builder.setView(comment);
	            builder.setTitle(getString(R.string.comment));
				builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					    // Blank or whitespace-only input is ignored and the previous comment kept;
					    // accepted text is stored untrimmed.
					    if(comment != null && !"".equals(comment.getText().toString()) && !"".equals(comment.getText().toString().trim())) {
					    	commentText = comment.getText().toString();
					    	commentTextLayout.setText(commentText);
					    }
					    dialog.dismiss();
					}
				});
				builder.show();
			}
		});
        
    }

	/**
	 * Returns the form to its empty state after a successful submit. Dates and restored texts are
	 * nulled so the next submit can't reuse them, and currentMotif -1 forces a new reason choice.
	 */
	public void initActivity(){

		motifText.setText(getString(R.string.no_defined));
		startText.setText(getString(R.string.no_defined));
		endText.setText(getString(R.string.no_defined));	
		durationText.setText(getString(R.string.no_defined));
		commentTextLayout.setText(getString(R.string.no_defined));
		startDate = null;
		endDate = null;
		startDateText = null;
		endDateText = null;
		morningCheckBox.setChecked(false);
		afternoonCheckBox.setChecked(false);
		currentMotif = -1;
		cpt = 1;
		commentText = "";
	}
	
	/**
	 * Runs only when both dates and a reason are set; otherwise the shown duration stays as it
	 * was. While the request runs, the text is swapped for a progress bar.
	 */
	private void refreshDuration(){   
		if(startDate != null && endDate != null && currentMotif >= 0) {			
			durationText.setVisibility(View.GONE);
			durationProgressBar.setVisibility(View.VISIBLE);
			
			new AsyncTask<Object, Object, Object>(){
				private DurationResp durationResp;
				
	    	    protected Object doInBackground(Object... objects) {
					Locale localLanguage = Locale.getDefault();
	                ServiceHelper.setLocalPhoneLanguage(localLanguage);
	                
					// Flags go afternoon first, then morning, whereas absenceRequest takes morning
					// first; the reason id is looked up in motif by currentMotif.
					durationResp = ServiceHelper.getDuration(role.getName(), startDate, endDate, afternoonCheckBox.isChecked(), morningCheckBox.isChecked(), motif.getMotifs().get(currentMotif).getId());
					
					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					if (durationResp != null && durationResp.getDuration() != null && !durationResp.getDuration().equals("")) {
						// Uses the default locale's NumberFormat. 1.5 shows as "1.5" (or "1,5" in
						// a comma locale) with the plural days string, while exactly 1 or 0.5 take
						// the singular day string, since only values above 1.0 are plural.
						String durationtempo = NumberFormat.getInstance().format(durationResp.getDuration().floatValue());
						
						if (durationResp.getDuration().floatValue() > 1.0F) {
							durationText.setText(durationtempo+" "+ getString(R.string.days));
						}
						else {
							durationText.setText(durationtempo+" "+ getString(R.string.day));
						}
					}else{
						// A missing or empty duration shows a dash.
						durationText.setText("-");
					}
					
					durationProgressBar.setVisibility(View.GONE);
					durationText.setVisibility(View.VISIBLE);
					super.onPostExecute(result);
				}
	    	}.execute(new Object[]{null});
		}
	}
	
	/**
	 * Modal alert with a single OK button, used for the submit validation messages.
	 */
	private void errorMessageShow(final String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
	       .setCancelable(false)
	       .setNegativeButton("OK", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	           }
	       });
		builder.show();
	}
	
	/**
	 * A FAILURE shows the label of its first error. A null response, any other status, or a
	 * FAILURE with no errors or a null first error shows nothing.
	 */
	public void manageResponse(AbsenceResp absenceResp){
        if(absenceResp != null && absenceResp.getStatus() == WSResponse.Status.OK) {
      	   	
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setMessage(getString(R.string.absence_request_success))
		       .setCancelable(false)
		       .setNegativeButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
                       dialog.cancel();
                       // The date pickers are built afresh on their next opening.
                       removeDialog(STARTDATE_DIALOG);
                       removeDialog(ENDDATE_DIALOG);
                       initActivity();
		           }
		       });
    		builder.show();
        }
        else if(absenceResp != null && absenceResp.getStatus() == WSResponse.Status.FAILURE) { 
        
     	   if(absenceResp.getErrors() != null) {     		   
     		   if(absenceResp.getErrors()[0] != null){
     			AlertDialog.Builder builder = new AlertDialog.Builder(this);
     			builder.setMessage(absenceResp.getErrors()[0].getLabel())
     		       .setCancelable(false)
     		       .setNegativeButton("OK", new DialogInterface.OnClickListener() {
     		           public void onClick(DialogInterface dialog, int id) {
     	                    dialog.cancel();
     		           }
     		       });
     			builder.show();
     		   }
     	   }
        }
	}
	
    /**
     * Managed dialogs are created once per id and then reused by showDialog, so the initial date
     * computed here applies only until removeDialog is called.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        
        Calendar c = Calendar.getInstance();

        switch (id) {
        case STARTDATE_DIALOG:
        	// Initial date: the picked start date, else the restored text, else today.
        	if (startDateText != null && !startDateText.equals(getString(R.string.no_defined))){
        		c.setTime(getDate(startDateText));
        	}
        	if (startDate != null){
        		c.setTime(startDate);
        	}
            dialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    	// Clearing the restored text stops submit from parsing it over the picked
                    	// date.
                    	startDate = getDate(year, monthOfYear, dayOfMonth);
                    	startDateText = null;
                        startText.setText(formatDate(startDate));
                        refreshDuration();
                    }
                },
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            break;
            
        case ENDDATE_DIALOG:
        	// Because the else branch runs whenever endDate is null, precedence is endDate, then
        	// startDate, then the restored end text, then today.
        	if (endDateText != null && !endDateText.equals(getString(R.string.no_defined))){
        		c.setTime(getDate(endDateText));
        	}
        	if (endDate != null){
        		c.setTime(endDate);
        	}
        	else if (startDate != null){
        		c.setTime(startDate);
        	}
            dialog = new DatePickerDialog(this,
            			new DatePickerDialog.OnDateSetListener() {

            	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            		endDate = getDate(year, monthOfYear, dayOfMonth);
            		endDateText = null;
            		endText.setText(formatDate(endDate));
            		refreshDuration();
            	}
            },
            c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            break;

        }
        return dialog;
    }
    
    private Date getDate(int year, int month, int day) {
    	
    	Date date = null;
    	try {
    		// DatePicker months are zero-based, so month 11 is written as 12. The text parses to
    		// midnight in the default time zone; a parse error returns null and logs nothing.
    		date = new SimpleDateFormat("yyyy-MM-dd").parse(year+"-"+(month+1)+"-"+day);
    	} catch (ParseException e) {}
    	
    	return date;
    }

    /**
     * getDate(String) parses this text back with the same pattern.
     */
    private String formatDate(Date date) {
    	// This and getDate(String) both take day and month names from the default locale, so the
    	// round trip holds only while the locale stays the same.
    	return DateFormat.format("E dd MMM yyyy", date).toString();

    }
    
	/**
	 * Formats as yyyy-MM-dd, or returns an empty string for null.
	 */
	private static String getISODate(Date date) {
		return date != null ? new SimpleDateFormat("yyyy-MM-dd").format(date) : "";
	}
    
    
	/**
	 * Parses text in the form written by formatDate back into a Date. Returns null for null input
	 * or when parsing fails; the failure is only logged. The pattern here must stay in step with
	 * formatDate's pattern.
	 */
	private static Date getDate(String date) {
		if (date != null) {
			SimpleDateFormat DateSubmision = new SimpleDateFormat("E dd MMM yyyy");
			try {
			    return DateSubmision.parse(date);
			}catch(ParseException e){
				Log.e("HRAndroid", e.getMessage());
			}
		}
		return null;
	}
	
	/**
	 * Snapshot of the reasons response that the chooser, submit and refreshDuration index into;
	 * only getMotifs replaces it.
	 */
	MotifResp motif = null;
	/**
	 * Label from the intent's reasonlabel extra; manageResponse() matches it once and then clears
	 * it.
	 */
	String motifAbsence = null;
	/**
	 * When the status isn't OK, motifAction keeps whatever listener it had before, which is none
	 * on the first load.
	 */
	private void getMotifs() {
	     motif = motifRespmotifs;
        
         if(motif != null && motif.getStatus() == WSResponse.Status.OK) {      	   
         	 ArrayAdapter<Motif> adapter = new ArrayAdapter<Motif>(this,android.R.layout.simple_spinner_item, motif.getMotifs()) {
              	  
               	  @Override
               	  public View getView(int position, View convertView, ViewGroup parent) {
               		// A new row is inflated on every call; convertView is not reused.
               		LayoutInflater myInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
               		View item = myInflater.inflate(R.layout.motif_item_dropdown, null, false); 
               		double reste = motif.getMotifs().get(position).getBalance();
               		CheckedTextView checkBox = (CheckedTextView)item.findViewById(R.id.checkbox);
               		TextView text = (TextView)item.findViewById(R.id.motifLabel);
                   	text.setText(motif.getMotifs().get(position).getLabel());
                   	TextView textAccruals = (TextView)item.findViewById(R.id.accruals);
                   	// An accrued value of -1.0 leaves the accruals line empty. Otherwise accrued
                   	// and remaining balance are shown, with one remaining-label string for a
                   	// balance above 1 and another for 1 or less.
                   	if (motif.getMotifs().get(position).getAccured() != -1.0){
                   		if (reste > 1) {
                   			textAccruals.setText(getString(R.string.accured) + 
                           			" : " + Utils.getStringValue(motif.getMotifs().get(position).getAccured())+
                           			"  "+ getString(R.string.restants) +
                           			" : " + Utils.getStringValue(motif.getMotifs().get(position).getBalance()));
                   		}
                   		else {
                   			textAccruals.setText(getString(R.string.accured) + 
                           			" : " + Utils.getStringValue(motif.getMotifs().get(position).getAccured())+
                           			"  "+ getString(R.string.restant) +
                           			" : " + Utils.getStringValue(motif.getMotifs().get(position).getBalance()));
                   		}
                   	}
                   	else {
                   		textAccruals.setText(""); 
                   	}
                   	// The check mark follows currentMotif, not the dialog's own checked item.
                   	if (position == currentMotif) {
                		checkBox.setChecked(true);
                	}
                   	// A zero-balance row is greyed out, hides its mark and is made clickable; a
                   	// clickable row view takes the touch itself, so the dialog's choice listener
                   	// doesn't fire for it.
                   	if (reste == 0) {
            			text.setEnabled(false);
            			textAccruals.setEnabled(false);
            		    item.setClickable(true);
                		checkBox.setVisibility(View.INVISIBLE);
                    }
               		return item;
               	  }
              	};
              	
           	motifAction.setOnClickListener(new View.OnClickListener() {
       		public void onClick(View v) {
       			AlertDialog.Builder builder = new AlertDialog.Builder(AbsenceRequest.this);
       			builder.setTitle(getString(R.string.type_absence));
       			// The checked position passed is 0, but rows draw their own mark from
       			// currentMotif. Choosing a row stores its position and label, closes the dialog
       			// and refreshes the duration.
       			builder.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
       				public void onClick(DialogInterface dialog, int which) {
       					motifText.setText(motif.getMotifs().get(which).getLabel());
       					type = motif.getMotifs().get(which).getLabel();
       					currentMotif = which;
       					dialog.dismiss();
       					refreshDuration();
       				}
       			}).setNegativeButton(android.R.string.ok,new AlertDialog.OnClickListener() {
       				public void onClick(DialogInterface dialog, int which) {
       					dialog.dismiss();
       				}
       			});
       			builder.show();
       		}
       	});
           	
         }
	}	 
	
}
