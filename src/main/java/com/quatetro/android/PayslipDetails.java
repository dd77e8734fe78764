/*
 * Shows one payslip's detail. onCreate picks a layout from the payslip type passed in the intent,
 * and each onResume fetches the detail from ServiceHelper on a background thread while a spinner
 * shows. When the fetch ends, manageResponse copies the detail's values into whichever text views
 * the chosen layout has. Type-specific blocks then write their own values over those. The two
 * steps share the fetch result through the details field: the background thread sets it, and the
 * UI thread reads it afterwards.
 */
package com.quatetro.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatetro.android.data.PayslipsDetail;
import com.quatetro.android.services.ServiceHelper;

import java.util.Locale;

public class PayslipDetails extends Activity{

	String url="";
	PayslipsDetail details;
	boolean demoMode;
	boolean verifyEmty=true;
	String payslipType;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// The custom title feature has to be requested before setContentView adds content, and the
		// title layout can only be set once both are in place.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		// getExtras() is dereferenced directly, so this screen expects to be started with extras;
		// Payslips supplies both of these keys.
		url = (String) getIntent().getExtras().get("payslipsDetailsUrl");
		payslipType = (String) getIntent().getExtras().get("payslipType");
				
		demoMode = Utils.isDemoMode();
		
		// Only MA, CH and BE have their own layouts. A null type or any other type, including IN,
		// FR and IT, gets the default layout, so the view ids that manageResponse writes without
		// checks for those types must exist there.
		if (!(payslipType == null) && payslipType.equals("MA")) {
			setContentView(R.layout.details_paysilp_ma);
		}
		else if (!(payslipType == null) && payslipType.equals("CH")) {
			setContentView(R.layout.details_paysilp_ch);
		}
		else if (!(payslipType == null) && payslipType.equals("BE")) {
			setContentView(R.layout.details_payslip_be);
		}
		else {
			setContentView(R.layout.details_paysilp);
		}
			
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
		ServiceHelper.setCurrentActivity(this);
	}

	@Override
	protected void onResume() {
		// Every resume, including the first one after onCreate, starts a new task. Returning to
		// this screen therefore fetches the detail again.
		new AsyncTask<Object, Object, Object>() {
            
            private ProgressDialog progressDialog;
			
			@Override
            protected void onPreExecute() {
				progressDialog = new ProgressDialog(PayslipDetails.this);
								
				progressDialog.setMessage(getString(R.string.chargement));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                super.onPreExecute();
            }
			
			@Override
			protected Object doInBackground(Object... params) {	
				// Runs off the UI thread. The result is stored in the details field, which
				// onPostExecute reads back on the UI thread. A null result leaves every view as
				// the layout defines it.
				details = ServiceHelper.getpayslipsDetail(url, payslipType);
				return null;
			}
			
			@Override
	        protected void onPostExecute(Object result) {
				manageResponse(); 
				progressDialog.dismiss();
	            super.onPostExecute(result);
	        }

        }.execute(new Object());
		super.onResume();
	}

	/**
	 * Does nothing when details is null. The first group of writes is guarded by findViewById null
	 * checks because the four layouts carry different subsets of these ids; a view missing from
	 * the chosen layout is skipped.
	 */
	private void manageResponse() {
		if(details != null){
			if (findViewById(R.id.nom1) != null)
			{
			((TextView) findViewById(R.id.nom1)).setText(details.getName());
			}
			// Under localisation IN the identification row, its label and its value are hidden
			// rather than filled. These three views are looked up without checks, so any layout
			// used under IN must contain them.
			if (ServiceHelper.getLocalisation().equals("IN")) {
				LinearLayout layout6 = (LinearLayout) findViewById(R.id.linearLayout6);
        		layout6.setVisibility(View.GONE);
        		
				TextView textView6 = (TextView) findViewById(R.id.textView6);
        		textView6.setVisibility(View.GONE);
        		
        		TextView identification = (TextView) findViewById(R.id.identification);
        		identification.setVisibility(View.GONE);
				
			} else {	
				if (findViewById(R.id.identification) != null)
				{
				  	((TextView) findViewById(R.id.identification)).setText(details.getIdentification());
				}
			}
			if (findViewById(R.id.job) != null)
			{
			((TextView) findViewById(R.id.job)).setText(details.getJob());
			}
			if (findViewById(R.id.position) != null)
			{
			((TextView) findViewById(R.id.position)).setText(details.getPosition());
			}
			if (findViewById(R.id.classification) != null)
			{
			((TextView) findViewById(R.id.classification)).setText(details.getClassification());
			}
			if (findViewById(R.id.netAPayer) != null)
			{
			((TextView) findViewById(R.id.netAPayer)).setText(details.getTopay());
			}
			if (findViewById(R.id.salaireBrute) != null)
			{
			((TextView) findViewById(R.id.salaireBrute)).setText(details.getGrossSalary());
			}
			if (findViewById(R.id.cumulBrute) != null)
			{
			((TextView) findViewById(R.id.cumulBrute)).setText(details.getYearlyGrossSalary());
			}
			if (findViewById(R.id.salaireNetImposable) != null)
			{
			((TextView) findViewById(R.id.salaireNetImposable)).setText(details.getSalaryTaxable());
			}
			if (findViewById(R.id.cumulNetImposable) != null)
			{
			((TextView) findViewById(R.id.cumulNetImposable)).setText(details.getYearlyTaxable());
			}
			if (findViewById(R.id.impotSource) != null)
			{
			((TextView) findViewById(R.id.impotSource)).setText(details.getWithholdingTax());
			}
			if (findViewById(R.id.securiteSocial) != null)
			{
			((TextView) findViewById(R.id.securiteSocial)).setText(details.getSocialSecurity());
			}
			if (findViewById(R.id.netPayer) != null)
			{
			((TextView) findViewById(R.id.netPayer)).setText(details.getNetCash());
			}
			if (findViewById(R.id.autresCharges) != null)
			{
			((TextView) findViewById(R.id.autresCharges)).setText(details.getOtherCharges());
			}
			if (findViewById(R.id.stat) != null)
			{
			((TextView) findViewById(R.id.stat)).setText(details.getStat());
			}
			
			// Keyed on the device's default locale, not on the payslip type. Only the exact string
			// es_ES fills the deduction, IRPF and social security views, and those lookups have no
			// null guard.
			if (Locale.getDefault().toString().equals("es_ES")) {
				((TextView) findViewById(R.id.deduction)).setText(details.getTotalDeduction());
				((TextView) findViewById(R.id.irpf)).setText(details.getIrpf());
				((TextView) findViewById(R.id.nss)).setText(details.getSocialSecurity());
			}
			
			// The type blocks below run after the generic writes, so a view they share ends up
			// with the later value. The IN and FR blocks are identical and fill the same seven
			// views.
			if (!(payslipType == null) && payslipType.equals("IN")) {
				((TextView) findViewById(R.id.monthlySalary)).setText(details.getMonthlySalary());
				((TextView) findViewById(R.id.housingAllowance)).setText(details.getHousingAllowance());
				((TextView) findViewById(R.id.salaire_brut)).setText(details.getGrossSalary());
				((TextView) findViewById(R.id.insuranceContribution)).setText(details.getInsuranceContribution());
				((TextView) findViewById(R.id.salaire_net_imposable)).setText(details.getSalaryTaxable());
				((TextView) findViewById(R.id.taxes)).setText(details.getIrpf());
				((TextView) findViewById(R.id.net_a_payer)).setText(details.getTopay());
			}
			
			if (!(payslipType == null) && payslipType.equals("FR")) {
				((TextView) findViewById(R.id.monthlySalary)).setText(details.getMonthlySalary());
				((TextView) findViewById(R.id.housingAllowance)).setText(details.getHousingAllowance());
				((TextView) findViewById(R.id.salaire_brut)).setText(details.getGrossSalary());
				((TextView) findViewById(R.id.insuranceContribution)).setText(details.getInsuranceContribution());
				((TextView) findViewById(R.id.salaire_net_imposable)).setText(details.getSalaryTaxable());
				((TextView) findViewById(R.id.taxes)).setText(details.getIrpf());
				((TextView) findViewById(R.id.net_a_payer)).setText(details.getTopay());
			}
			
			// For MA the yearly and taxable views are given other values. For example, cumulBrute
			// first receives the yearly gross salary above, then is overwritten here with the IRPF
			// value. salaireNetImposable receives the social security contribution, and
			// cumulNetImposable receives the total deduction.
			if (!(payslipType == null) && payslipType.equals("MA")) {
				((TextView) findViewById(R.id.salaireBrute)).setText(details.getGrossSalary());
				((TextView) findViewById(R.id.cumulBrute)).setText(details.getIrpf());
				((TextView) findViewById(R.id.salaireNetImposable)).setText(details.getCotisationSS());
				((TextView) findViewById(R.id.cumulNetImposable)).setText(details.getTotalDeduction());
			}
			
			if (!(payslipType == null) && payslipType.equals("IT")) {
				((TextView) findViewById(R.id.previdenziale)).setText(details.getCotisationSS());
				((TextView) findViewById(R.id.irpef)).setText(details.getIrpf());
				((TextView) findViewById(R.id.tfr)).setText(details.getSeveranceIndemnity());
			}
			// For CH, salaireBrute is replaced with the gross pay value. The other four lines
			// repeat the generic writes for the same views, without the null guard.
			if (!(payslipType == null) && payslipType.equals("CH")) {
				((TextView) findViewById(R.id.salaireBrute)).setText(details.getGrossPay());
				((TextView) findViewById(R.id.impotSource)).setText(details.getWithholdingTax());
				((TextView) findViewById(R.id.securiteSocial)).setText(details.getSocialSecurity());
				((TextView) findViewById(R.id.netPayer)).setText(details.getNetCash());
				((TextView) findViewById(R.id.autresCharges)).setText(details.getOtherCharges());
			
			}
			// BE has its own layout, and these six views are looked up in it without checks.
			if (!(payslipType == null) && payslipType.equals("BE")) {
				((TextView) findViewById(R.id.revenubrut)).setText(details.getRevenubrut());
				((TextView) findViewById(R.id.cotisationonss)).setText(details.getCotisationonss());
				((TextView) findViewById(R.id.bonnusemploi)).setText(details.getBonusemploi());
				((TextView) findViewById(R.id.revenuimpossable)).setText(details.getRevenuimpossable());
				((TextView) findViewById(R.id.precompteprofessionnel)).setText(details.getPrecompteprofessionel());
				((TextView) findViewById(R.id.revenunet)).setText(details.getRevenunet());	
			}
		}
	}

}
