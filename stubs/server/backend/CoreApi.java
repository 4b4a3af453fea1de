package backend;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Log-in and crash reports. */
public class CoreApi {
    /** The crash texts received, in order. */
    public static final List<String> crashReports = new CopyOnWriteArrayList<String>();

    static void install(final BackendServer server) {
        server.apis.put("login", req -> {
            Users.Account a = server.users.find(req.get("account"));
            if (a == null) {
                return BackendServer.fail(404, "账号不存在");
            }
            if (!a.password.equals(req.get("password"))) {
                return BackendServer.fail(403, "密码错误");
            }
            return BackendServer.ok().put("user", a);
        });
        server.apis.put("crash", req -> {
            crashReports.add(req.get("message"));
            BackendServer.log("crash report from " + req.get("guid") + " version " + req.get("version"));
            return BackendServer.ok();
        });
    }
}
