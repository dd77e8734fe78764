/*
 * Lists an employee's requests for one role and opens the detail of a tapped request. onCreate
 * reads "isTabs" and "role" from the intent extras; it adds a custom title bar only outside tabs,
 * and sends the user to Login when no role is given. onResume fetches requests through
 * ServiceHelper while the shared list view is null, then binds them to the list. The requests and
 * the list view are static, so they are shared by all instances; clearList resets the view so the
 * next resume fetches again.
 */
package com.quatetro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetro.android.data.LoginResp;
import com.quatetro.android.data.RequestResp;
import com.quatetro.android.services.ServiceHelper;

import java.util.ArrayList;

public class RequestEmployee extends Activity {

	private LoginResp.Role role;
	/**
	 * Static fields outlive any one activity. A non-null requestEmployee marks the data as loaded,
	 * so later resumes rebind the cached requests without refetching.
	 */
	private static RequestResp requests;
	private static ListView requestEmployee;
	private boolean tabs;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// getExtras() is dereferenced directly, so the intent must carry extras; a missing
		// "isTabs" key means standalone mode.
		if (this.getIntent().getExtras().get("isTabs") == null) {
			this.tabs = false;
		} else {
			this.tabs = (Boolean) this.getIntent().getExtras().get("isTabs");
		}

		if (!this.tabs) {
			// requestWindowFeature must come before setContentView, and setFeatureInt after it,
			// for the custom title to apply.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.employe_request);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
		} else {
			setContentView(R.layout.employe_request);
		}

		this.role = (LoginResp.Role) this.getIntent().getExtras().get("role");

		// Without a role there is nothing to load, so the user goes back to Login and this screen
		// closes.
		if (this.role == null) {
			Intent intent = new Intent(this, Login.class);
			startActivity(intent);
			finish();
		} else {
			ServiceHelper.setCurrentActivity(this);

		}

	}

	@Override
	protected void onResume() {
		if (requestEmployee == null) {
			requests = ServiceHelper.getRequest(role.getName());
		}
		if (requests != null && requests.getrequest() != null) {

			ArrayList<RequestResp.Request> values = requests.getrequest();
			// Every row inflates request_item and shows the status label and label of the request
			// at that position.
			ArrayAdapter<RequestResp.Request> adapter = new ArrayAdapter<RequestResp.Request>(this, R.layout.employe_request, values) {
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					View rowView = inflater.inflate(R.layout.request_item, null, false);
					TextView labelStatus = (TextView) rowView.findViewById(R.id.requestLabel);
					labelStatus.setText(requests.getrequest().get(position).getStatusLabel());
					TextView label = (TextView) rowView.findViewById(R.id.requestDetail);
					label.setText(requests.getrequest().get(position).getLabel());
					return rowView;
				}
			};

			requestEmployee = (ListView) findViewById(R.id.requestsListView);
			requestEmployee.setAdapter(adapter);
			requestEmployee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView< ? > parent, final View view, int position, long id) {
					Intent intent = new Intent(RequestEmployee.this, RequestEmployeeDetail.class);
					// Only the detail URL is passed on; the detail screen fetches everything else
					// itself.
					intent.putExtra("requestDetailUrl", requests.getrequest().get(position).getDetail());
					startActivity(intent);
				}
			});

		}

		super.onResume();
	}

	/**
	 * Called after a cancellation so the next onResume fetches fresh requests instead of reusing
	 * the cached ones.
	 */
	public static void clearList() {
		requestEmployee = null;
	}

}
