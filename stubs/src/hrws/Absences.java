/*
 * STAND-IN for the absence part of the HR web service (see HrwsServer): balances, the reasons a
 * user may book, durations, absence requests (checked, stored, listed, cancelled), the history and
 * the team's schedule, worked out from each user's yearly rights and from the stored requests.
 */
package hrws;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Absences {

	static void register(HrwsServer server) {
		server.route("accruals", call -> accruals(server, call));
		server.route("schedule", call -> schedule(server, call));
		server.route("absences/reasons", call -> reasons(server, call));
		server.route("absences/duration", call -> durationOf(call));
		server.route("absences", call -> request(server, call));
		server.route("absences/history", call -> history(server, call));
		server.route("requests", call -> requests(server, call));
		server.route("requests/*", call -> detail(server, call));
		server.route("requests/*/cancel", call -> cancel(server, call));
	}

	/** The labels users read for the statuses of a request. */
	static final Map<String, String> STATUS = Map.of("pending", "En attente", "accepted", "Acceptée",
			"refused", "Refusée", "cancelled", "Annulée");
	/** The comment of a request that ended without a refusal reason (the app's not_apply). */
	static final String NOT_APPLY = "Sans objet";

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
		JsonObject reply = HrwsServer.ok();
		reply.addProperty("nudoss", person.get("nudoss").getAsInt());
		reply.add("accruals", balances(server, person));
		return reply;
	}

	/** The person's balances per reason and year (see accruals). */
	static JsonArray balances(HrwsServer server, JsonObject person) {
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
		return accruals;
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

	/** A number of days as people write it: 3, 2.5. */
	static String days(double days) {
		return days == Math.floor(days) ? String.valueOf((int) days) : String.valueOf(days);
	}

	static JsonObject find(HrwsServer server, int id) {
		for (JsonElement request : server.data.getAsJsonArray("requests")) {
			if (request.getAsJsonObject().get("id").getAsInt() == id) {
				return request.getAsJsonObject();
			}
		}
		return null;
	}

	/** The user's requests, the latest start first. */
	static List<JsonObject> mine(HrwsServer server, JsonObject user) {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonElement r : requestsOf(server, user.get("nudoss").getAsInt(), STATUS.keySet().toArray(new String[0]))) {
			mine.add(r.getAsJsonObject());
		}
		mine.sort((a, b) -> date(b, "start").compareTo(date(a, "start")));
		return mine;
	}

	/** The bookable reasons the user has rights for, each with the balance of its latest year. */
	static Object reasons(HrwsServer server, HrwsServer.Call call) {
		Map<String, JsonObject> motifs = new LinkedHashMap<String, JsonObject>();
		for (JsonElement a : balances(server, call.user)) {
			JsonObject accrual = a.getAsJsonObject();
			String id = accrual.get("reasonCode").getAsString();
			int year = accrual.get("year").getAsInt();
			if (reason(server, id).get("bookable").getAsBoolean() && (!motifs.containsKey(id) || motifs.get(id).get("year").getAsInt() < year)) {
				JsonObject motif = new JsonObject();
				motif.addProperty("id", id);
				motif.add("label", accrual.get("reasonLabel"));
				motif.add("accured", accrual.get("accrued"));
				motif.add("balance", accrual.get("balance"));
				motif.addProperty("year", year);
				motifs.put(id, motif);
			}
		}
		JsonArray list = new JsonArray();
		motifs.values().forEach(list::add);
		JsonObject reply = HrwsServer.ok();
		reply.add("motifs", list);
		return reply;
	}

	static Object durationOf(HrwsServer.Call call) {
		JsonObject reply = HrwsServer.ok();
		reply.addProperty("duration", workingDays(LocalDate.parse(call.param("start")), LocalDate.parse(call.param("end")),
				"true".equals(call.param("afternoonStart")), "true".equals(call.param("morningEnd"))));
		return reply;
	}

	/**
	 * A new request: refused when it ends before it starts, meets another pending or accepted
	 * request, or takes more than the balance of its reason in its start year; else stored as
	 * pending, which makes it a task of the user's managers.
	 */
	static Object request(HrwsServer server, HrwsServer.Call call) {
		int nudoss = call.user.get("nudoss").getAsInt();
		JsonObject request = new JsonObject();
		int id = 0;
		for (JsonElement r : server.data.getAsJsonArray("requests")) {
			id = Math.max(id, r.getAsJsonObject().get("id").getAsInt());
		}
		request.addProperty("id", id + 1);
		request.addProperty("nudoss", nudoss);
		request.addProperty("reason", call.param("reason"));
		request.addProperty("start", call.param("start"));
		request.addProperty("end", call.param("end"));
		request.addProperty("afternoonStart", "true".equals(call.param("afternoonStart")));
		request.addProperty("morningEnd", "true".equals(call.param("morningEnd")));
		request.addProperty("comment", call.param("comment") == null ? "" : call.param("comment"));
		request.addProperty("status", "pending");
		LocalDate start = date(request, "start");
		LocalDate end = date(request, "end");
		if (end.isBefore(start)) {
			return HrwsServer.failure("La date de fin est antérieure à la date de début.");
		}
		for (JsonElement r : requestsOf(server, nudoss, "pending", "accepted")) {
			if (!date(r.getAsJsonObject(), "end").isBefore(start) && !date(r.getAsJsonObject(), "start").isAfter(end)) {
				return HrwsServer.failure("Cette période chevauche une autre demande d'absence.");
			}
		}
		double balance = 0;
		for (JsonElement a : balances(server, call.user)) {
			JsonObject accrual = a.getAsJsonObject();
			if (accrual.get("reasonCode").getAsString().equals(call.param("reason")) && accrual.get("year").getAsInt() == start.getYear()) {
				balance = accrual.get("balance").getAsDouble();
			}
		}
		if (duration(request) > balance) {
			return HrwsServer.failure("Solde insuffisant : " + days(balance) + " jour(s) restant(s) pour " + start.getYear() + ".");
		}
		server.data.getAsJsonArray("requests").add(request);
		return HrwsServer.ok();
	}

	/**
	 * The user's absences, the latest first, with their status and detail link. Requests of one
	 * reason and status that follow each other with no working day between them make one row.
	 */
	static Object history(HrwsServer server, HrwsServer.Call call) {
		JsonArray absences = new JsonArray();
		JsonObject row = null;
		double total = 0;
		for (JsonObject r : mine(server, call.user)) {
			if (row != null && r.get("reason").equals(row.get("reason")) && r.get("status").equals(row.get("status"))
					&& workingDays(date(r, "end").plusDays(1), date(row, "datdeb").minusDays(1), false, false) == 0) {
				row.add("datdeb", r.get("start"));
				row.add("afternoonStart", r.get("afternoonStart"));
				row.addProperty("totalAbsenceNumber", row.get("totalAbsenceNumber").getAsInt() + 1);
			} else {
				row = new JsonObject();
				row.add("reason", r.get("reason"));
				row.add("status", r.get("status"));
				row.add("datdeb", r.get("start"));
				row.add("datfin", r.get("end"));
				row.add("motifa", reason(server, r.get("reason").getAsString()).get("label"));
				row.add("label", row.get("motifa"));
				row.add("afternoonStart", r.get("afternoonStart"));
				row.add("morningEnd", r.get("morningEnd"));
				row.addProperty("statut", STATUS.get(r.get("status").getAsString()));
				row.addProperty("totalAbsenceNumber", 1);
				row.addProperty("detail", "requests/" + r.get("id").getAsInt());
				absences.add(row);
				total = 0;
			}
			total += duration(r);
			row.addProperty("duration", Math.round(total));
		}
		JsonObject reply = HrwsServer.ok();
		reply.add("absences", absences);
		return reply;
	}

	/** The user's requests, the latest first: status, reason and dates, detail link. */
	static Object requests(HrwsServer server, HrwsServer.Call call) {
		DateTimeFormatter format = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		JsonArray list = new JsonArray();
		for (JsonObject r : mine(server, call.user)) {
			JsonObject item = new JsonObject();
			item.addProperty("statusLabel", STATUS.get(r.get("status").getAsString()));
			item.addProperty("label", reason(server, r.get("reason").getAsString()).get("label").getAsString()
					+ " du " + format.format(date(r, "start")) + " au " + format.format(date(r, "end")));
			item.addProperty("detail", "requests/" + r.get("id").getAsInt());
			list.add(item);
		}
		JsonObject reply = HrwsServer.ok();
		reply.add("request", list);
		return reply;
	}

	/**
	 * A request read by its owner or his manager. Its owner may cancel it while it is pending
	 * (urlCancel); comment is the refusal reason of a refused one, NOT_APPLY for one ended without.
	 */
	static Object detail(HrwsServer server, HrwsServer.Call call) {
		JsonObject r = find(server, call.id);
		boolean own = r != null && r.get("nudoss").equals(call.user.get("nudoss"));
		if (r == null || !own && !HrwsServer.manages(call.user, r.get("nudoss").getAsInt())) {
			return HrwsServer.failure("Demande introuvable.");
		}
		String status = r.get("status").getAsString();
		JsonObject detail = new JsonObject();
		detail.addProperty("status", STATUS.get(status));
		detail.add("begDate", r.get("start"));
		detail.add("endDate", r.get("end"));
		detail.add("motifa", reason(server, r.get("reason").getAsString()).get("label"));
		if (own && "pending".equals(status)) {
			detail.addProperty("urlCancel", "requests/" + call.id + "/cancel");
		}
		detail.addProperty("comment", "refused".equals(status) && r.has("refusal") ? r.get("refusal").getAsString()
				: "refused".equals(status) || "cancelled".equals(status) ? NOT_APPLY : "");
		detail.add("afternoonStart", r.get("afternoonStart"));
		detail.add("morningEnd", r.get("morningEnd"));
		detail.addProperty("duration", days(duration(r)));
		JsonObject reply = HrwsServer.ok();
		reply.add("detail", detail);
		return reply;
	}

	/** Cancels a pending request of the user: its days go back to the balance, its task ends. */
	static Object cancel(HrwsServer server, HrwsServer.Call call) {
		JsonObject r = find(server, call.id);
		if (r == null || !r.get("nudoss").equals(call.user.get("nudoss")) || !"pending".equals(r.get("status").getAsString())) {
			return HrwsServer.failure("Cette demande ne peut pas être annulée.");
		}
		r.addProperty("status", "cancelled");
		return HrwsServer.ok();
	}
}
