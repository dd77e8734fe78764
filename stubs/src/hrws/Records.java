/*
 * STAND-IN for the payslip and records part of the HR web service (see HrwsServer): each user's
 * payslips (the amounts of one payslip kept in its own entry) and records (personal,
 * administrative with the position history, contract, compensation and skills), kept in fields of
 * the user, and the org units of the data's "orgUnits" section with their head count. A manager
 * reads the records of his team's members.
 */
package hrws;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;

public class Records {

	static void register(HrwsServer server) {
		server.route("payslips", call -> payslips(call));
		server.route("payslips/*", call -> payslip(call));
		record(server, "personal", Records::personal);
		record(server, "administrative", (person, records) -> administrative(server, records));
		record(server, "contract", (person, records) -> records.getAsJsonObject("contract"));
		record(server, "talent", (person, records) -> talent(records));
		record(server, "orgunits", (person, records) -> orgUnits(server, person));
	}

	/** The elements of an array, newest first by the date field named. */
	static List<JsonObject> newestFirst(JsonArray array, String date) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : array) {
			list.add(e.getAsJsonObject().deepCopy());
		}
		list.sort(Comparator.comparing((JsonObject o) -> o.get(date).getAsString()).reversed());
		return list;
	}

	/** The user's payslips, newest first, each with the link to its detail. */
	static Object payslips(HrwsServer.Call call) {
		JsonArray payslips = new JsonArray();
		if (call.user.has("payslips")) {
			for (JsonObject payslip : newestFirst(call.user.getAsJsonArray("payslips"), "startDate")) {
				payslip.addProperty("detail", "payslips/" + payslip.remove("id").getAsInt());
				payslip.remove("amounts");
				payslip.add("nudossZX", call.user.get("nudoss"));
				payslips.add(payslip);
			}
		}
		JsonObject reply = HrwsServer.ok();
		reply.add("payslips", payslips);
		return reply;
	}

	/** One of the user's payslips: its amounts, with who he is from his records. */
	static Object payslip(HrwsServer.Call call) {
		for (JsonElement p : call.user.has("payslips") ? call.user.getAsJsonArray("payslips") : new JsonArray()) {
			if (p.getAsJsonObject().get("id").getAsInt() == call.id) {
				JsonObject reply = HrwsServer.ok();
				for (String name : p.getAsJsonObject().getAsJsonObject("amounts").keySet()) {
					reply.add(name, p.getAsJsonObject().getAsJsonObject("amounts").get(name));
				}
				reply.add("name", call.user.get("name"));
				JsonObject records = call.user.getAsJsonObject("records");
				reply.add("identification", records.getAsJsonObject("personal").get("identification"));
				reply.add("job", records.getAsJsonObject("administrative").get("currentJob"));
				reply.add("position", currentPosition(records.getAsJsonObject("administrative")));
				reply.add("classification", records.getAsJsonObject("contract").get("classification"));
				reply.add("stat", records.getAsJsonObject("contract").get("stat"));
				return reply;
			}
		}
		return HrwsServer.failure("Ce bulletin de paie n'existe pas.");
	}

	/**
	 * A records route: the records of the person asked for, the user himself when no nudoss is
	 * given, else a member of one of his teams; anyone else is refused. Org units don't come from
	 * the person's records, so they are answered without them.
	 */
	static void record(HrwsServer server, String name, BiFunction<JsonObject, JsonObject, JsonObject> detail) {
		server.route("records/" + name, call -> {
			JsonObject person = call.user;
			if (call.param("nudoss") != null && Integer.parseInt(call.param("nudoss")) != call.user.get("nudoss").getAsInt()) {
				if (!HrwsServer.manages(call.user, Integer.parseInt(call.param("nudoss")))) {
					return HrwsServer.failure("Vous n'avez pas accès au dossier de cette personne.");
				}
				person = server.userByNudoss(Integer.parseInt(call.param("nudoss")));
			}
			if (!person.has("records") && !"orgunits".equals(name)) {
				return HrwsServer.failure("Aucun dossier pour cette personne.");
			}
			JsonObject reply = HrwsServer.ok();
			reply.add("detail", detail.apply(person, person.getAsJsonObject("records")));
			return reply;
		});
	}

	/** Personal data, the age worked out from the birth date. */
	static JsonObject personal(JsonObject person, JsonObject records) {
		JsonObject detail = records.getAsJsonObject("personal").deepCopy();
		detail.add("name", person.get("name"));
		detail.addProperty("age", Period.between(Absences.date(detail, "birthDate"), LocalDate.now()).getYears());
		return detail;
	}

	static JsonElement currentPosition(JsonObject administrative) {
		return newestFirst(administrative.getAsJsonArray("positions"), "date").get(0).get("label");
	}

	/** The org unit of that code in the data's orgUnits section. */
	static JsonObject orgUnit(HrwsServer server, String code) {
		for (JsonElement unit : server.data.getAsJsonArray("orgUnits")) {
			if (unit.getAsJsonObject().get("code").getAsString().equals(code)) {
				return unit.getAsJsonObject();
			}
		}
		return null;
	}

	/** Current position (the latest of the history), job, org unit and hire date. */
	static JsonObject administrative(HrwsServer server, JsonObject records) {
		JsonObject administrative = records.getAsJsonObject("administrative");
		JsonObject detail = new JsonObject();
		detail.add("currentPosition", currentPosition(administrative));
		detail.add("currentJob", administrative.get("currentJob"));
		detail.add("currentOrgUnit", orgUnit(server, administrative.get("orgUnit").getAsString()).get("label"));
		detail.add("hireDate", administrative.get("hireDate"));
		JsonArray positions = new JsonArray();
		for (JsonObject position : newestFirst(administrative.getAsJsonArray("positions"), "date")) {
			positions.add(position);
		}
		JsonObject history = new JsonObject();
		history.add("position", positions);
		detail.add("positionHistory", history);
		return detail;
	}

	/** Compensation and skills. */
	static JsonObject talent(JsonObject records) {
		JsonObject skills = new JsonObject();
		skills.add("skill", records.get("skills"));
		JsonObject detail = new JsonObject();
		detail.add("skills", skills);
		detail.add("compensation", records.get("compensation"));
		return detail;
	}

	/** The org units the person heads, each with the number of people whose unit it is. */
	static JsonObject orgUnits(HrwsServer server, JsonObject person) {
		JsonArray units = new JsonArray();
		for (JsonElement u : server.data.getAsJsonArray("orgUnits")) {
			JsonObject unit = u.getAsJsonObject();
			if (unit.get("manager").getAsInt() == person.get("nudoss").getAsInt()) {
				int count = 0;
				for (JsonElement user : server.data.getAsJsonArray("users")) {
					JsonObject records = user.getAsJsonObject().getAsJsonObject("records");
					if (records != null && unit.get("code").equals(records.getAsJsonObject("administrative").get("orgUnit"))) {
						count++;
					}
				}
				JsonObject orgUnit = new JsonObject();
				orgUnit.add("code", unit.get("code"));
				orgUnit.add("label", unit.get("label"));
				orgUnit.addProperty("nbEmployee", count);
				units.add(orgUnit);
			}
		}
		JsonObject orgUnits = new JsonObject();
		orgUnits.add("orgUnit", units);
		JsonObject detail = new JsonObject();
		detail.add("orgUnits", orgUnits);
		return detail;
	}
}
