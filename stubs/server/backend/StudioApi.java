package backend;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The studio's reports: the names given to songs. */
public class StudioApi {
    /** The names received, in order. */
    public static final List<String> songNames = new CopyOnWriteArrayList<String>();

    static void install(BackendServer server) {
        server.apis.put("submitSongName", req -> {
            if (req.get("name") == null || req.get("name").isEmpty()) {
                return BackendServer.fail(400, "name missing");
            }
            songNames.add(req.get("name"));
            BackendServer.log("song name " + req.get("name") + " from " + req.get("guid"));
            return BackendServer.ok();
        });
    }
}
