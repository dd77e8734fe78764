/*
 * STAND-IN for the team part of the HR web service (see HrwsServer): the members of a manager
 * role's team, and their pictures, small image files kept beside the data (stubs/data/pictures).
 */
package hrws;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;

public class Team {

	static void register(HrwsServer server) {
		server.route("team", call -> members(server, call));
		server.route("pictures/*", call -> picture(server, call));
	}

	/** The members of the user's manager role, each with the link to his picture if he has one. */
	static Object members(HrwsServer server, HrwsServer.Call call) {
		JsonObject role = HrwsServer.role(call.user, call.param("role"));
		if (role == null || !role.has("team")) {
			return HrwsServer.failure("Vous n'avez pas d'équipe pour ce rôle.");
		}
		JsonArray members = new JsonArray();
		for (JsonElement n : role.getAsJsonArray("team")) {
			JsonObject person = server.userByNudoss(n.getAsInt());
			JsonObject member = new JsonObject();
			member.add("nudoss", person.get("nudoss"));
			member.add("soccle", person.get("soccle"));
			member.add("matcle", person.get("matcle"));
			member.add("name", person.get("name"));
			member.addProperty("urlPicture", person.has("picture") ? "pictures/" + n.getAsInt() : "");
			members.add(member);
		}
		JsonObject reply = HrwsServer.ok();
		reply.add("members", members);
		return reply;
	}

	/** The picture of a member of one of the user's teams, or of the user himself. */
	static Object picture(HrwsServer server, HrwsServer.Call call) throws Exception {
		JsonObject person = server.userByNudoss(call.id);
		if (person == null || !person.has("picture")
				|| (call.id != call.user.get("nudoss").getAsInt() && !HrwsServer.manages(call.user, call.id))) {
			return null;
		}
		InputStream in = Team.class.getResourceAsStream("/pictures/" + person.get("picture").getAsString());
		if (in == null) {
			return null;
		}
		try {
			return HrwsServer.readAll(in);
		} finally {
			in.close();
		}
	}
}
