package standin;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the app's update server (d.sample.example): the version check that UpdateService reads
 * (R.string.check_new_version_url) answers the newest release of stubs/data/update.json published so far
 * ("published": minutes after the server's start on the server's clock, Matches.now(), so a release newer
 * than the app's 1.2 comes out a few minutes into a run), and the release packages are served from stubs/data/update/. The body is UTF-8 sent
 * without a charset, as UpdateService re-reads the text it gets as UTF-8.
 */
class UpdateApi {

	static final String HOST = "d.sample.example";
	static final String PATH = "/mobile.web/mobile.aspx";
	static final String PACKAGE_PATH = "/mobile.web/download/";

	static void register() {
		Server.route(HOST, PATH, UpdateApi::version, "act=version");
		Server.route(HOST, PACKAGE_PATH + "*", UpdateApi::download);
	}

	/** {"downloadurl","version","des","number"} of the published release with the highest number. */
	static Server.Response version(Server.Request req) throws Exception {
		JSONArray releases = new JSONObject(Server.readData("update.json")).getJSONArray("releases");
		long now = Matches.now();
		JSONObject newest = null;
		for (int i = 0; i < releases.length(); i++) {
			JSONObject r = releases.getJSONObject(i);
			if (Server.START + r.getLong("published") * 60000 > now)
				continue;
			if (newest == null || r.getInt("number") > newest.getInt("number"))
				newest = r;
		}
		JSONObject o = new JSONObject();
		o.put("downloadurl", "http://" + HOST + PACKAGE_PATH + newest.getString("package"));
		o.put("version", newest.getString("version"));
		o.put("des", newest.getString("des"));
		o.put("number", String.valueOf(newest.getInt("number")));
		Server.Response res = Server.Response.text(o.toString());
		res.contentType = "text/html";
		return res;
	}

	/** The package file named by the path, with its length. */
	static Server.Response download(Server.Request req) throws Exception {
		String name = req.path.substring(PACKAGE_PATH.length());
		File f = new File(new File(Server.dataDir(), "update"), name);
		if (!f.isFile())
			return Server.Response.status(404, "no such package");
		Server.Response res = new Server.Response();
		res.contentType = "application/vnd.android.package-archive";
		res.body = Files.readAllBytes(f.toPath());
		return res;
	}
}
