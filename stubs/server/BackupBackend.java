package server;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the backup account server (not served by any registry): the paths the app calls on
 * it, answered from memory on a {@link LocalServer}. Users are kept with the encoded password as
 * the app sends it, and each user's last uploaded backUpData as sent.
 * <ul>
 * <li>POST /apps/period/users, form username, password: 200 new account, 409 taken.</li>
 * <li>POST /apps/period/users/{user}/login, form password: 200, or 401 (unknown user or wrong
 * password).</li>
 * <li>POST /apps/period/users/{user}/resetpassword: 200 when the account exists (a reset mail
 * would go out), 404 otherwise.</li>
 * <li>POST /apps/period/users/{user}/delete, form password: the account and its backup are removed;
 * 200, or 401.</li>
 * <li>GET /v2/apps/period/users/{user}/backups, header WWW-Authenticate = password:
 * 200 {"backupData": the upload}, 204 when nothing was uploaded, 401.</li>
 * <li>POST /v2/apps/period/users/{user}/backups, form backUpData, password, device: 200 stored,
 * 401.</li>
 * <li>POST /v2/apps/period/users/{user}, form command=delete (period) or update (period, old),
 * password, device: the change is applied to the stored backup's period rows; 200, 401.</li>
 * </ul>
 */
public final class BackupBackend {
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> backups = new HashMap<>();

    private BackupBackend() {
    }

    /** Registers the backup paths on server. */
    public static BackupBackend on(LocalServer server) {
        BackupBackend backend = new BackupBackend();
        server.answer("/apps/period/users", backend::account);
        server.answer("/v2/apps/period/users", backend::sync);
        return backend;
    }

    /** The user's stored backUpData parsed, or null when none was uploaded. */
    public synchronized JSONObject backup(String user) throws JSONException {
        String data = backups.get(user);
        return data == null || data.isEmpty() ? null : new JSONObject(data);
    }

    /** The encoded password the user signed up with, or null. */
    public synchronized String password(String user) {
        return passwords.get(user);
    }

    private synchronized LocalServer.Response account(LocalServer.Request request) {
        Map<String, String> form = request.form();
        String user = request.segment(4);
        if (user == null || user.isEmpty()) {
            user = form.get("username");
            if (user == null || user.isEmpty() || form.get("password") == null) {
                return new LocalServer.Response(400, "username and password needed");
            }
            if (passwords.containsKey(user)) {
                return new LocalServer.Response(409, "account exists");
            }
            passwords.put(user, form.get("password"));
            return LocalServer.Response.ok("{}");
        }
        if ("resetpassword".equals(request.segment(5))) {
            // the reset mail itself is the mail server's part, which is not rebuilt here
            return passwords.containsKey(user) ? LocalServer.Response.ok("{}") : new LocalServer.Response(404, "no account");
        }
        if ("delete".equals(request.segment(5))) {
            if (!authorised(user, form.get("password"))) {
                return unauthorised();
            }
            passwords.remove(user);
            backups.remove(user);
            return LocalServer.Response.ok("{}");
        }
        if (!"login".equals(request.segment(5))) {
            return new LocalServer.Response(404, "no such path");
        }
        return authorised(user, form.get("password")) ? LocalServer.Response.ok("{}") : unauthorised();
    }

    private synchronized LocalServer.Response sync(LocalServer.Request request) throws JSONException {
        String user = request.segment(5);
        String resource = request.segment(6);
        if (request.method.equals("GET") && "backups".equals(resource)) {
            if (!authorised(user, request.header("WWW-Authenticate"))) {
                return unauthorised();
            }
            JSONObject backup = backup(user);
            return backup == null ? new LocalServer.Response(204, null)
                    : LocalServer.Response.ok(new JSONObject().put("backupData", backup));
        }
        Map<String, String> form = request.form();
        if (!request.method.equals("POST") || !authorised(user, form.get("password"))) {
            return request.method.equals("POST") ? unauthorised() : new LocalServer.Response(405, "POST or GET");
        }
        if ("backups".equals(resource)) {
            backups.put(user, form.get("backUpData") == null ? "" : form.get("backUpData"));
            return LocalServer.Response.ok("{}");
        }
        if (resource != null) {
            return new LocalServer.Response(404, "no such path");
        }
        String command = form.get("command");
        JSONObject backup = backup(user);
        if (command == null || form.get("period") == null) {
            return new LocalServer.Response(400, "command and period needed");
        }
        if (backup == null) {
            return LocalServer.Response.ok("{}");
        }
        JSONArray rows = backup.getJSONObject("database").optJSONArray("period");
        JSONArray kept = new JSONArray();
        JSONObject removed = new JSONObject(command.equals("update") ? form.get("old") : form.get("period"))
                .getJSONObject("period");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            if (!sameStart(rows.getJSONObject(i), removed)) {
                kept.put(rows.getJSONObject(i));
            }
        }
        if (command.equals("update")) {
            kept.put(new JSONObject(form.get("period")).getJSONObject("period"));
        } else if (!command.equals("delete")) {
            return new LocalServer.Response(400, "unknown command");
        }
        backup.getJSONObject("database").put("period", kept);
        backups.put(user, backup.toString());
        return LocalServer.Response.ok("{}");
    }

    private static boolean sameStart(JSONObject row, JSONObject period) {
        for (String column : new String[] {"start_year", "start_month", "start_day"}) {
            if (row.optLong(column, -1) != period.optLong(column, -2)) {
                return false;
            }
        }
        return true;
    }

    private boolean authorised(String user, String password) {
        return user != null && password != null && password.equals(passwords.get(user));
    }

    private static LocalServer.Response unauthorised() {
        return new LocalServer.Response(401, "authentication failed");
    }
}
