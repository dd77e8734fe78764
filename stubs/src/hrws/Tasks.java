/*
 * STAND-IN for the task part of the HR web service (see HrwsServer): a manager role's tasks are
 * the pending requests of its team, one task per member (a member with several pending requests
 * has one task counting them); a task's detail, and its validation, which accepts the request or
 * refuses it with the manager's reason.
 */
package hrws;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tasks {

	static void register(HrwsServer server) {
		server.route("tasks", call -> tasks(server, call));
		server.route("tasks/*", call -> detail(server, call));
		server.route("tasks/*/validate", call -> validate(server, call));
	}

	/** The tasks of the user's manager role: from the first start to the last end, linked to the first request. */
	static Object tasks(HrwsServer server, HrwsServer.Call call) {
		JsonObject role = HrwsServer.role(call.user, call.param("role"));
		if (role == null || !role.has("team")) {
			return HrwsServer.failure("Vous n'avez pas d'équipe pour ce rôle.");
		}
		Map<Integer, JsonObject> tasks = new LinkedHashMap<Integer, JsonObject>();
		for (JsonElement r : server.pendingOf(role)) {
			JsonObject request = r.getAsJsonObject();
			JsonObject task = tasks.get(request.get("nudoss").getAsInt());
			if (task == null) {
				task = new JsonObject();
				task.add("recepient", server.userByNudoss(request.get("nudoss").getAsInt()).get("name"));
				task.add("startDate", request.get("start"));
				task.add("endDate", request.get("end"));
				task.addProperty("totalAbsenceNumber", 0);
				task.addProperty("detail", "tasks/" + request.get("id").getAsInt());
				tasks.put(request.get("nudoss").getAsInt(), task);
			}
			if (request.get("start").getAsString().compareTo(task.get("startDate").getAsString()) < 0) {
				task.add("startDate", request.get("start"));
			}
			if (request.get("end").getAsString().compareTo(task.get("endDate").getAsString()) > 0) {
				task.add("endDate", request.get("end"));
			}
			task.addProperty("totalAbsenceNumber", task.get("totalAbsenceNumber").getAsInt() + 1);
		}
		JsonArray list = new JsonArray();
		for (JsonObject task : tasks.values()) {
			list.add(task);
		}
		JsonObject reply = HrwsServer.ok();
		reply.add("tasks", list);
		return reply;
	}

	/** The request of the link's number, if it is one of a member of the user's teams. */
	static JsonObject request(HrwsServer server, HrwsServer.Call call) {
		JsonObject request = Absences.find(server, call.id);
		return request != null && HrwsServer.manages(call.user, request.get("nudoss").getAsInt()) ? request : null;
	}

	static Object detail(HrwsServer server, HrwsServer.Call call) {
		JsonObject request = request(server, call);
		if (request == null) {
			return HrwsServer.failure("Cette demande n'existe pas.");
		}
		JsonObject detail = new JsonObject();
		detail.add("begDate", request.get("start"));
		detail.add("endDate", request.get("end"));
		detail.add("motifa", Absences.reason(server, request.get("reason").getAsString()).get("label"));
		detail.add("comment", request.get("comment"));
		detail.addProperty("urlValidation", "tasks/" + call.id + "/validate");
		detail.add("afternoonStart", request.get("afternoonStart"));
		detail.add("morningEnd", request.get("morningEnd"));
		detail.addProperty("duration", Absences.days(Absences.duration(request)));
		JsonObject reply = HrwsServer.ok();
		reply.add("detail", detail);
		return reply;
	}

	/**
	 * Ends the task: accept turns the request accepted, so its days are taken; otherwise it is
	 * refused, with the comment as its reason, which is required.
	 */
	static Object validate(HrwsServer server, HrwsServer.Call call) {
		JsonObject request = request(server, call);
		if (request == null) {
			return HrwsServer.failure("Cette demande n'existe pas.");
		}
		if (!"pending".equals(request.get("status").getAsString())) {
			return HrwsServer.failure("Cette demande n'est plus en attente de validation.");
		}
		boolean accept = "true".equals(call.param("accept"));
		String comment = call.param("comment");
		if (!accept && (comment == null || comment.trim().isEmpty())) {
			return HrwsServer.failure("Le motif du refus est obligatoire.");
		}
		request.addProperty("status", accept ? "accepted" : "refused");
		if (!accept) {
			request.addProperty("refusal", comment);
		}
		return HrwsServer.ok();
	}
}
