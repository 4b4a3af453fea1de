package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The dynamic feed: plain and works dynamics, comments on works, reports, and flowers. Flowers
 * come out of the sender's balance (Users.Account.flower), once a day per sender and target.
 */
public class FeedApi {
    public static class Works {
        public int uid;
        public String nickname;
        public String uuid;
        public String name;
        /** Relative to the dynamic's domain. */
        public String url;
        public String coverType = "voice";
    }

    public static class Dynamic {
        public String uuid;
        public int uid;
        public String nickname;
        public String type;
        public String content;
        public int flowers;
        public int comments;
        public Works infoData;
        public String domain;
    }

    public static class Comment {
        public int uid;
        public String nickname;
        public String content;
    }

    /** Flowers sent: sender, target ("d:" dynamic id or "w:" works id), count and day. */
    public static class Gift {
        final int from;
        final String target;
        final int count;
        final LocalDate day;

        Gift(int from, String target, int count, LocalDate day) {
            this.from = from;
            this.target = target;
            this.count = count;
            this.day = day;
        }
    }

    /** Newest first. */
    public static final List<Dynamic> dynamics = new CopyOnWriteArrayList<Dynamic>();
    public static final List<Gift> gifts = new CopyOnWriteArrayList<Gift>();
    public static final List<String> reports = new CopyOnWriteArrayList<String>();
    static final Map<String, List<Comment>> comments = new ConcurrentHashMap<String, List<Comment>>();
    private static final AtomicInteger ids = new AtomicInteger();

    /** A new dynamic of that user on top of the feed: a works dynamic when worksName is given. */
    public static Dynamic add(Users.Account a, String content, String worksName) {
        Dynamic d = new Dynamic();
        d.uuid = "d" + ids.incrementAndGet();
        d.uid = a.uid;
        d.nickname = a.nickname;
        d.type = worksName == null ? "normal" : "works";
        d.content = content;
        if (worksName != null) {
            d.infoData = new Works();
            d.infoData.uid = a.uid;
            d.infoData.uuid = "w" + ids.get();
            d.infoData.name = worksName;
            d.infoData.nickname = a.nickname;
            d.infoData.url = "works/" + d.infoData.uuid + ".mp3";
        }
        dynamics.add(0, d);
        return d;
    }

    static boolean matches(Dynamic d, String target) {
        return target.equals("d:" + d.uuid) || d.infoData != null && target.equals("w:" + d.infoData.uuid);
    }

    /** Records flowers and adds them to the dynamics of the target. */
    public static void give(int from, String target, int count, LocalDate day) {
        gifts.add(new Gift(from, target, count, day));
        for (Dynamic d : dynamics) {
            if (matches(d, target)) {
                d.flowers += count;
            }
        }
    }

    static void comment(Users.Account a, String worksId, String content) {
        Comment c = new Comment();
        c.uid = a.uid;
        c.nickname = a.nickname;
        c.content = content;
        comments.computeIfAbsent(worksId, k -> new CopyOnWriteArrayList<Comment>()).add(0, c);
        for (Dynamic d : dynamics) {
            if (matches(d, "w:" + worksId)) {
                d.comments++;
            }
        }
    }

    static void install(final BackendServer server) {
        Users.Account ming = server.users.byUid(1), hong = server.users.byUid(2);
        Dynamic d1 = add(ming, "今天天气真好，一起来唱歌吧！", null);
        add(hong, "新学了一首歌，明天唱给大家听", null);
        Dynamic w1 = add(ming, null, "月亮代表我的心");
        Dynamic w2 = add(hong, null, "后来");
        give(2, "d:" + d1.uuid, 2, LocalDate.now().minusDays(1));
        give(1, "w:" + w2.infoData.uuid, 3, LocalDate.now().minusDays(1));
        comment(hong, w1.infoData.uuid, "唱得真好听！");

        server.apis.put("dynamicList", req -> BackendServer.ok().put("list", dynamics));
        server.apis.put("deleteDynamic", req -> {
            for (Dynamic d : dynamics) {
                if (d.uuid.equals(req.get("did"))) {
                    if (d.uid != req.getInt("uid")) {
                        return BackendServer.fail(403, "只能删除自己的动态");
                    }
                    dynamics.remove(d);
                    return BackendServer.ok();
                }
            }
            return BackendServer.fail(400, "动态不存在");
        });
        server.apis.put("report", req -> {
            if (req.get("uuid") == null || req.get("reason") == null) {
                return BackendServer.fail(400, "参数错误");
            }
            reports.add(req.get("type") + " " + req.get("uuid") + " " + req.get("reason"));
            BackendServer.log("report " + reports.get(reports.size() - 1));
            return BackendServer.ok();
        });
        server.apis.put("commentList", req -> BackendServer.ok().put("list",
                comments.getOrDefault(req.get("uuid"), new ArrayList<Comment>())));
        server.apis.put("addComment", req -> {
            Users.Account a = server.users.byUid(req.getInt("uid"));
            if (a == null || req.get("uuid") == null || req.get("content") == null) {
                return BackendServer.fail(400, "参数错误");
            }
            comment(a, req.get("uuid"), req.get("content"));
            return BackendServer.ok().put("comment", comments.get(req.get("uuid")).get(0));
        });
        server.apis.put("sendFlowerToDynamic", req -> send(server, req, "d:" + req.get("did")));
        server.apis.put("sendFlowerToWork", req -> send(server, req, "w:" + req.get("mvid")));
        server.apis.put("flowerListGroupByDid", req -> senders(server, req, "d:" + req.get("did")));
        server.apis.put("flowerListGroupByUser", req -> senders(server, req, "w:" + req.get("mvid")));
    }

    static synchronized BackendServer.Reply send(BackendServer server, BackendServer.Req req, String target) {
        Users.Account from = server.users.byUid(req.getInt("from"));
        int count = req.getInt("count");
        if (from == null || count <= 0 || dynamics.stream().noneMatch(d -> matches(d, target))) {
            return BackendServer.fail(400, "参数错误");
        }
        for (Gift g : gifts) {
            if (g.from == from.uid && g.target.equals(target) && g.day.equals(LocalDate.now())) {
                return BackendServer.fail(-108, "今天已经送过花了");
            }
        }
        if (from.flower < count) {
            return BackendServer.fail(404, "鲜花数量不足");
        }
        from.flower -= count;
        give(from.uid, target, count, LocalDate.now());
        return BackendServer.ok().put("flowerNum", from.flower);
    }

    /** The senders of the target's flowers with their totals, a page of limit rows (page from 1). */
    static BackendServer.Reply senders(BackendServer server, BackendServer.Req req, String target) {
        Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
        for (Gift g : gifts) {
            if (g.target.equals(target)) {
                counts.merge(g.from, g.count, Integer::sum);
            }
        }
        int limit = req.getInt("limit");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        counts.entrySet().stream().skip((long) (req.getInt("page") - 1) * limit).limit(limit).forEach(e -> {
            Users.Account a = server.users.byUid(e.getKey());
            list.add(Map.of("from", a.uid, "nickname", a.nickname, "poster", UserApi.avatar(server, req.host, a),
                    "count", e.getValue()));
        });
        return BackendServer.ok().put("list", list);
    }
}
