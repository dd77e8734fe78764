package com.quatetro.android.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.quatetro.android.Constants;
import com.quatetro.android.Login;
import com.quatetro.android.R;
import com.quatetro.android.RequestEmployee;
import com.quatetro.android.Utils;
import com.quatetro.android.data.AbsenceResp;
import com.quatetro.android.data.AbsencesListEmployee;
import com.quatetro.android.data.AccrualsResp;
import com.quatetro.android.data.AdministrativeDetailResp;
import com.quatetro.android.data.ContractDetailResp;
import com.quatetro.android.data.DurationResp;
import com.quatetro.android.data.LoginResp;
import com.quatetro.android.data.LogoutResp;
import com.quatetro.android.data.MotifResp;
import com.quatetro.android.data.NumberOfTasksResp;
import com.quatetro.android.data.OrgUnitDetailResp;
import com.quatetro.android.data.PayslipsDetail;
import com.quatetro.android.data.PayslipsResp;
import com.quatetro.android.data.PersonalDetailResp;
import com.quatetro.android.data.RequestDetailResp;
import com.quatetro.android.data.RequestResp;
import com.quatetro.android.data.ScheduleResp;
import com.quatetro.android.data.TalentDetailResp;
import com.quatetro.android.data.TasksDetailResp;
import com.quatetro.android.data.TasksResp;
import com.quatetro.android.data.TeamResp;
import com.quatetro.android.data.WSResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Calls the HR web service at Constants.HRWS_URI and reads its JSON replies into the classes of
 * com.quatetro.android.data. The session of the login is kept between calls. When the session has
 * had no call for maxAge minutes, or the service can't be reached, the user is sent back to Login
 * with the "crach" extra: "0" unreachable, "10" no URL, "12" unreadable reply, "1" time-out.
 */
public class ServiceHelper {

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	private static final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

	private static Context applicationContext;
	private static Activity currentActivity;

	/** Session time-out, in minutes. */
	private static int maxAge = 5;
	private static long lastCall;

	private static Locale localPhoneLanguage = Locale.getDefault();
	private static String userName;
	/** The session cookie of the login; null when logged out. */
	private static String session;

	private static final Map<String, Bitmap> images = new HashMap<String, Bitmap>();
	private static Bitmap unknownImage;

	private static List<ScheduleResp.Days> teamName;

	public static void setApplicationContext(Context context) {
		applicationContext = context;
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
		if (applicationContext == null) {
			applicationContext = activity.getApplicationContext();
		}
	}

	public static void setMaxAge(int minutes) {
		maxAge = minutes;
	}

	/** Starts the session's time-out from now. */
	public static void initTimeout() {
		lastCall = SystemClock.elapsedRealtime();
	}

	public static void setLocalPhoneLanguage(Locale language) {
		localPhoneLanguage = language;
	}

	public static void setUserName(String name) {
		userName = name;
	}

	/** Forgets the pictures and the request list of the previous session. */
	public static void clearCache() {
		images.clear();
		RequestEmployee.clearList();
	}

	/** Loads the picture shown for a member who has none. */
	public static void initImage() {
		unknownImage = BitmapFactory.decodeResource(applicationContext.getResources(), R.drawable.unknown);
	}

	/** The localisation of the logged-in user, from the first login role that gives one. */
	public static String getLocalisation() {
		LoginResp login = Utils.getLoginResp();
		if (login != null) {
			for (LoginResp.Role role : login.getRoles()) {
				if (role.getLocalisation() != null) {
					return role.getLocalisation();
				}
			}
		}
		return null;
	}

	/** The team's rows of the last schedule, one per member, for the week view. */
	public static void setTeamName(List<ScheduleResp.Days> days) {
		teamName = days;
	}

	public static List<ScheduleResp.Days> getTeamName() {
		return teamName;
	}

	/**
	 * Logs in. When the service can't be reached or can't be read, the reply has no status, which
	 * Login tells as a failed connection.
	 */
	public static LoginResp connect(String user, String password, String newPassword, String registrationId) {
		session = null;
		try {
			HttpURLConnection connection = open("login", true, "user", user, "password", password,
					"newPassword", newPassword, "registrationId", registrationId);
			String cookie = connection.getHeaderField("Set-Cookie");
			String reply = read(connection);
			LoginResp response = reply == null ? null : gson.fromJson(reply, LoginResp.class);
			if (response != null) {
				if (response.getStatus() == WSResponse.Status.OK && cookie != null) {
					session = cookie.split(";")[0];
					initTimeout();
				}
				return response;
			}
		} catch (IOException e) {
		} catch (JsonParseException e) {
		}
		LoginResp unanswered = new LoginResp();
		unanswered.setStatus(null);
		return unanswered;
	}

	public static LogoutResp logout() {
		// LogoutResp declares its own status, so the reply is read as a WSResponse first.
		WSResponse reply = call("logout", true, WSResponse.class);
		session = null;
		LogoutResp response = new LogoutResp();
		response.setStatus(reply.getStatus());
		response.setErrors(reply.getErrors());
		return response;
	}

	public static NumberOfTasksResp getNumberOfTasks(String model) {
		return call("tasks/count", false, NumberOfTasksResp.class, "model", model);
	}

	public static MotifResp getMotif(String role) {
		return call("absences/reasons", false, MotifResp.class, "role", role);
	}

	public static DurationResp getDuration(String role, Date start, Date end, boolean afternoonStart,
			boolean morningEnd, String reasonId) {
		return call("absences/duration", false, DurationResp.class, "role", role, "start", format(start),
				"end", format(end), "afternoonStart", String.valueOf(afternoonStart),
				"morningEnd", String.valueOf(morningEnd), "reason", reasonId);
	}

	public static AbsenceResp absenceRequest(String role, Date start, Date end, String reasonId,
			boolean morningEnd, boolean afternoonStart, String comment) {
		return call("absences", true, AbsenceResp.class, "role", role, "start", format(start),
				"end", format(end), "reason", reasonId, "morningEnd", String.valueOf(morningEnd),
				"afternoonStart", String.valueOf(afternoonStart), "comment", comment);
	}

	public static AccrualsResp getAccruals(String role) {
		return call("accruals", false, AccrualsResp.class, "role", role);
	}

	/** The balances of a member of the manager's team. */
	public static AccrualsResp getAccruals(String role, int nudoss) {
		return call("accruals", false, AccrualsResp.class, "role", role, "nudoss", String.valueOf(nudoss));
	}

	public static AbsencesListEmployee getAbsencesHistory(String role) {
		return call("absences/history", false, AbsencesListEmployee.class, "role", role);
	}

	public static RequestResp getRequest(String role) {
		return call("requests", false, RequestResp.class, "role", role);
	}

	public static RequestDetailResp getRequestDetail(String url) {
		return call(url, false, RequestDetailResp.class);
	}

	public static RequestDetailResp cancelRequest(String url) {
		return call(url, true, RequestDetailResp.class);
	}

	public static TasksResp getTask(String role) {
		return call("tasks", false, TasksResp.class, "role", role);
	}

	public static TasksDetailResp getTaskDetail(String url) {
		return call(url, false, TasksDetailResp.class);
	}

	/** Approves (accept true) or refuses the task behind the validation link. */
	public static TasksDetailResp getValidationTasks(String url, String comment, boolean accept) {
		return call(url, true, TasksDetailResp.class, "comment", comment, "accept", String.valueOf(accept));
	}

	public static TeamResp getMembers(String role) {
		return call("team", false, TeamResp.class, "role", role);
	}

	/**
	 * The picture behind the link, kept until clearCache; the unknown picture when there is no
	 * link or the picture can't be read.
	 */
	public static Bitmap getImage(String url) {
		if (url == null || url.length() == 0 || session == null) {
			return unknownImage;
		}
		Bitmap bitmap = images.get(url);
		if (bitmap == null) {
			try {
				byte[] bytes = readBytes(open(url, false));
				bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} catch (IOException e) {
				bitmap = null;
			}
			if (bitmap == null) {
				return unknownImage;
			}
			images.put(url, bitmap);
		}
		return bitmap;
	}

	/** Who is absent between start and end: the user's team when team is true. */
	public static ScheduleResp getSchedule(Date start, Date end, String role, boolean team) {
		return call("schedule", false, ScheduleResp.class, "role", role, "start", format(start),
				"end", format(end), "team", String.valueOf(team));
	}

	public static PayslipsResp getPayslip(String role) {
		return call("payslips", false, PayslipsResp.class, "role", role);
	}

	public static PayslipsDetail getpayslipsDetail(String url, String type) {
		return call(url, false, PayslipsDetail.class, "type", type);
	}

	public static PersonalDetailResp getPersonalDetail(String role, String nudoss) {
		return call("records/personal", false, PersonalDetailResp.class, "role", role, "nudoss", nudoss);
	}

	public static AdministrativeDetailResp getAdministrativeDetail(String role, String nudoss) {
		return call("records/administrative", false, AdministrativeDetailResp.class, "role", role, "nudoss", nudoss);
	}

	public static ContractDetailResp getContractDetail(String role, String nudoss) {
		return call("records/contract", false, ContractDetailResp.class, "role", role, "nudoss", nudoss);
	}

	public static OrgUnitDetailResp getOrgUnitDetail(String role, String nudoss) {
		return call("records/orgunits", false, OrgUnitDetailResp.class, "role", role, "nudoss", nudoss);
	}

	public static TalentDetailResp getTalentDetail(String role, String nudoss) {
		return call("records/talent", false, TalentDetailResp.class, "role", role, "nudoss", nudoss);
	}

	/** Hands the event to the device's calendar app. */
	public static void addToCalendar(Context context, String title, long begin, long end) {
		Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
		intent.putExtra(CalendarContract.Events.TITLE, title);
		intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin);
		intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end);
		context.startActivity(intent);
	}

	/**
	 * One call of the logged-in session. A failed call answers a FAILURE reply of the expected
	 * type, after sending the user back to Login.
	 */
	private static <T extends WSResponse> T call(String path, boolean post, Class<T> type, String... params) {
		String crach = null;
		if (session != null) {
			if (Constants.HRWS_URI == null || Constants.HRWS_URI.length() == 0) {
				crach = "10";
			} else if (SystemClock.elapsedRealtime() - lastCall > maxAge * DateUtils.MINUTE_IN_MILLIS) {
				crach = "1";
			} else {
				try {
					String reply = read(open(path, post, params));
					T response = reply == null ? null : gson.fromJson(reply, type);
					if (response != null) {
						lastCall = SystemClock.elapsedRealtime();
						return response;
					}
					crach = "12";
				} catch (IOException e) {
					crach = "0";
				} catch (JsonParseException e) {
					crach = "12";
				}
			}
			session = null;
			backToLogin(crach);
		}
		return gson.fromJson("{\"status\":\"FAILURE\"}", type);
	}

	private static void backToLogin(final String crach) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Context context = currentActivity != null ? currentActivity : applicationContext;
				Intent intent = new Intent(context, Login.class);
				intent.putExtra("crach", crach);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(intent);
				if (currentActivity != null) {
					currentActivity.finish();
				}
			}
		});
	}

	/**
	 * Opens path, taken from Constants.HRWS_URI when relative, with the params as a form body
	 * (post) or as the query.
	 */
	private static HttpURLConnection open(String path, boolean post, String... params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i + 1 < params.length; i += 2) {
			if (params[i + 1] != null) {
				form.append(form.length() == 0 ? "" : "&").append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
		}
		URL url = new URL(new URL(Constants.HRWS_URI), path);
		if (!post && form.length() > 0) {
			url = new URL(url + (url.getQuery() == null ? "?" : "&") + form);
		}
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		connection.setRequestProperty("Accept-Language", localPhoneLanguage.toString());
		if (userName != null) {
			connection.setRequestProperty("X-HRWS-User", userName);
		}
		if (session != null) {
			connection.setRequestProperty("Cookie", session);
		}
		if (post) {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
		}
		return connection;
	}

	/** The reply's text; null when the service answers with an HTTP error. */
	private static String read(HttpURLConnection connection) throws IOException {
		byte[] bytes = readBytes(connection);
		return bytes == null ? null : new String(bytes, "UTF-8");
	}

	private static byte[] readBytes(HttpURLConnection connection) throws IOException {
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}

	private static String format(Date date) {
		return date == null ? null : new SimpleDateFormat(DATE_FORMAT).format(date);
	}
}
