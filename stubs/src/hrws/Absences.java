/*
 * STAND-IN for the absence part of the HR web service (see HrwsServer): balances and the team's
 * schedule, worked out from each user's yearly rights and from the stored requests.
 */
package hrws;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;

public class Absences {

	static void register(HrwsServer server) {
		server.route("accruals", call -> accruals(server, call));
		server.route("schedule", call -> schedule(server, call));
	}

	/** Working days from start to end, Saturdays and Sundays left out, less the half days. */
	public static double workingDays(LocalDate start, LocalDate end, boolean afternoonStart, boolean morningEnd) {
		double days = 0;
		for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
			if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) {
				days++;
			}
		}
		if (days > 0 && afternoonStart) {
			days -= 0.5;
		}
		if (days > 0 && morningEnd) {
			days -= 0.5;
		}
		return days;
	}

	public static double duration(JsonObject request) {
		return workingDays(date(request, "start"), date(request, "end"),
				request.get("afternoonStart").getAsBoolean(), request.get("morningEnd").getAsBoolean());
	}

	public static LocalDate date(JsonObject object, String name) {
		return LocalDate.parse(object.get(name).getAsString());
	}

	public static JsonObject reason(HrwsServer server, String id) {
		for (JsonElement reason : server.data.getAsJsonArray("reasons")) {
			if (reason.getAsJsonObject().get("id").getAsString().equals(id)) {
				return reason.getAsJsonObject();
			}
		}
		return null;
	}

	/** The requests of one person with one of the statuses given. */
	public static JsonArray requestsOf(HrwsServer server, int nudoss, String... statuses) {
		JsonArray found = new JsonArray();
		for (JsonElement request : server.data.getAsJsonArray("requests")) {
			JsonObject r = request.getAsJsonObject();
			for (String status : statuses) {
				if (r.get("nudoss").getAsInt() == nudoss && r.get("status").getAsString().equals(status)) {
					found.add(r);
				}
			}
		}
		return found;
	}

	/**
	 * The person's balances per reason and year: taken counts the accepted requests, balance is
	 * what is left once the pending ones are also counted, and a reason is bookable while it has a
	 * balance. A manager reads those of his team's members (nudoss).
	 */
	static Object accruals(HrwsServer server, HrwsServer.Call call) {
		JsonObject person = call.user;
		if (call.param("nudoss") != null) {
			int nudoss = Integer.parseInt(call.param("nudoss"));
			if (!HrwsServer.manages(call.user, nudoss)) {
				return HrwsServer.failure("Ce collaborateur ne fait pas partie de votre équipe.");
			}
			person = server.userByNudoss(nudoss);
		}
		int nudoss = person.get("nudoss").getAsInt();
		JsonArray accruals = new JsonArray();
		if (person.has("accruals")) {
			for (JsonElement a : person.getAsJsonArray("accruals")) {
				JsonObject right = a.getAsJsonObject();
				String reasonId = right.get("reason").getAsString();
				int year = right.get("year").getAsInt();
				double taken = right.get("taken").getAsDouble();
				double pendingDays = 0;
				int pending = 0;
				for (JsonElement r : requestsOf(server, nudoss, "accepted", "pending")) {
					JsonObject request = r.getAsJsonObject();
					if (request.get("reason").getAsString().equals(reasonId) && date(request, "start").getYear() == year) {
						if ("accepted".equals(request.get("status").getAsString())) {
							taken += duration(request);
						} else {
							pendingDays += duration(request);
							pending++;
						}
					}
				}
				JsonObject reason = reason(server, reasonId);
				double balance = right.get("accrued").getAsDouble() - taken - pendingDays;
				JsonObject accrual = new JsonObject();
				accrual.addProperty("isSelectable", reason.get("bookable").getAsBoolean() && balance > 0);
				accrual.addProperty("reasonCode", reasonId);
				accrual.addProperty("reasonLabel", reason.get("label").getAsString());
				accrual.addProperty("year", year);
				accrual.addProperty("accrued", right.get("accrued").getAsDouble());
				accrual.addProperty("taken", taken);
				accrual.addProperty("pendingApprovals", pending);
				accrual.addProperty("pendingCancelled", 0);
				accrual.addProperty("balance", balance);
				accruals.add(accrual);
			}
		}
		JsonObject reply = HrwsServer.ok();
		reply.addProperty("nudoss", nudoss);
		reply.add("accruals", accruals);
		return reply;
	}

	/**
	 * Who is absent between start and end: one row per person with the pending and accepted
	 * requests that meet the range. With team, the rows are the role's team when it is a manager
	 * role, else the user's colleagues (the teams he is in); without it, the user alone.
	 */
	static Object schedule(HrwsServer server, HrwsServer.Call call) {
		LocalDate start = LocalDate.parse(call.param("start"));
		LocalDate end = LocalDate.parse(call.param("end"));
		JsonArray people = new JsonArray();
		JsonObject role = HrwsServer.role(call.user, call.param("role"));
		if (!"true".equals(call.param("team"))) {
			people.add(call.user.get("nudoss"));
		} else if (role != null && role.has("team")) {
			people.addAll(role.getAsJsonArray("team"));
		} else {
			for (JsonElement u : server.data.getAsJsonArray("users")) {
				for (JsonElement r : u.getAsJsonObject().getAsJsonArray("roles")) {
					JsonArray team = r.getAsJsonObject().getAsJsonArray("team");
					if (team != null && team.contains(call.user.get("nudoss"))) {
						for (JsonElement member : team) {
							if (!people.contains(member)) {
								people.add(member);
							}
						}
					}
				}
			}
		}
		JsonArray days = new JsonArray();
		for (JsonElement n : people) {
			JsonObject person = server.userByNudoss(n.getAsInt());
			JsonObject row = new JsonObject();
			row.addProperty("nudoss", n.getAsInt());
			row.addProperty("name", person.get("name").getAsString());
			JsonArray absences = new JsonArray();
			for (JsonElement r : requestsOf(server, n.getAsInt(), "accepted", "pending")) {
				JsonObject request = r.getAsJsonObject();
				if (!date(request, "end").isBefore(start) && !date(request, "start").isAfter(end)) {
					JsonObject day = new JsonObject();
					day.add("startDate", request.get("start"));
					day.add("startPM", request.get("afternoonStart"));
					day.add("endDate", request.get("end"));
					day.add("endAM", request.get("morningEnd"));
					day.add("label", reason(server, request.get("reason").getAsString()).get("label"));
					day.add("display", request.get("status"));
					day.addProperty("totalAbsenceNumber", 1);
					day.addProperty("detail", "requests/" + request.get("id").getAsInt());
					absences.add(day);
				}
			}
			row.add("day", absences);
			days.add(row);
		}
		JsonObject reply = HrwsServer.ok();
		reply.add("days", days);
		return reply;
	}
}
