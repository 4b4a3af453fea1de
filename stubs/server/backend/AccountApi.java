package backend;

import backend.BackendServer.Reply;

import com.google.gson.Gson;

import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registration, password reset and change, and binding a phone or email. Each code is random per
 * account and purpose, printed, and kept in codes under "account:purpose"; the purpose is the
 * businessType of getMiguValidCode or the serviceType of getVerificationCode (103 reset, 101 bind).
 */
public class AccountApi {
    public static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    /** Accounts whose plain bind code checkVerificationCode accepted. */
    private static final Set<String> verified = ConcurrentHashMap.newKeySet();
    /** checkPassword's tokens and the uid that proved its password. */
    private static final Map<String, Integer> tokens = new ConcurrentHashMap<String, Integer>();
    private static final Random random = new Random();

    /** The miguParam the app sends as JSON and gets back. */
    static class Migu {
        String token, businessID, validCode, validType;
    }

    static void install(BackendServer server) {
        Users users = server.users;
        server.apis.put("checkPhone", req -> exist(users.find(req.get("phone"))));
        server.apis.put("checkEmail", req -> exist(users.find(req.get("email"))));
        server.apis.put("getVerificationCode", req -> {
            String account = req.get("emailOrPhone");
            Reply bad = needs(users, account, req.getInt("serviceType") == 103);
            return bad != null ? bad : issue(account, req.get("serviceType"), BackendServer.ok());
        });
        server.apis.put("getMiguValidCode", req -> {
            String account = req.get("accountName");
            String business = req.get("businessType");
            Reply bad = needs(users, account, "resetPassword".equals(business));
            if (bad != null) {
                return bad;
            }
            Migu m = new Migu();
            m.token = UUID.randomUUID().toString();
            m.businessID = business;
            return issue(account, business, BackendServer.ok().put("miguParam", m));
        });
        server.apis.put("resetPassword", req -> reset(users.find(req.get("emailOrPhone")), req.get("password"),
                use(req.get("emailOrPhone"), req.get("serviceType"), req.get("code"))));
        server.apis.put("resetPasswordByMigu", req -> reset(users.find(req.get("accountName")), req.get("password"),
                use(req.get("accountName"), "resetPassword", migu(req).validCode)));
        server.apis.put("register", req -> {
            String phone = req.get("phone");
            Reply bad = needs(users, phone, false);
            if (bad != null) {
                return bad;
            }
            if (!use(phone, "register", migu(req).validCode)) {
                return wrongCode();
            }
            return BackendServer.ok().put("user", users.add("用户" + phone.substring(7), phone, null, req.get("password"), true, 0));
        });
        server.apis.put("alterPassword", req -> {
            Users.Account a = users.byUid(req.getInt("uid"));
            if (a == null || !a.password.equals(req.get("oldPassword"))) {
                return BackendServer.fail(403, "原密码错误");
            }
            a.password = req.get("newPassword");
            return BackendServer.ok();
        });
        server.apis.put("checkPassword", req -> {
            Users.Account a = users.byUid(req.getInt("uid"));
            if (a == null || !a.password.equals(req.get("password"))) {
                return BackendServer.fail(403, "密码错误");
            }
            Migu m = new Migu();
            m.token = UUID.randomUUID().toString();
            tokens.put(m.token, a.uid);
            return BackendServer.ok().put("miguParam", m);
        });
        server.apis.put("checkVerificationCode", req -> {
            String account = req.get("emailOrPhone");
            if (!use(account, req.get("serviceType"), req.get("verifyCode"))) {
                return wrongCode();
            }
            verified.add(account);
            return BackendServer.ok();
        });
        server.apis.put("bindPhone", req -> plainBind(users, req, "phone"));
        server.apis.put("bindEmail", req -> plainBind(users, req, "email"));
        server.apis.put("bindPhoneWithMigu", req -> bind(users, req.getInt("uid"), req.get("phone"), true,
                use(req.get("phone"), "bindAccount", migu(req).validCode)));
        server.apis.put("bindEmailWithMigu", req -> bind(users, req.getInt("uid"), req.get("email"), false,
                use(req.get("email"), "bindAccount", migu(req).validCode)));
        server.apis.put("changeBindAccount", req -> {
            Migu m = migu(req);
            String account = req.get("newAccountName");
            if (!Integer.valueOf(req.getInt("uid")).equals(tokens.get(String.valueOf(m.token)))) {
                return BackendServer.fail(403, "请先验证登录密码");
            }
            return bind(users, req.getInt("uid"), account, "bindPhone".equals(m.businessID),
                    use(account, "bindAccount", m.validCode));
        });
        server.pages.put("protocol", "<html><body><h1>用户协议</h1><p>使用本应用即表示同意本协议。</p></body></html>");
    }

    private static Reply exist(Users.Account a) {
        Reply reply = BackendServer.ok().put("exist", a != null);
        return a == null ? reply : reply.put("upgraded", a.upgraded);
    }

    /** A reset needs an existing account; registering and binding need a free one. */
    private static Reply needs(Users users, String account, boolean reset) {
        boolean exists = users.find(account) != null;
        if (reset && !exists) {
            return BackendServer.fail(404, "账号不存在");
        }
        return !reset && exists ? BackendServer.fail(409, "该账号已被注册或绑定") : null;
    }

    private static Reply issue(String account, String purpose, Reply reply) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account + ":" + purpose, code);
        BackendServer.log("code " + code + " for " + account + " (" + purpose + ")");
        return reply;
    }

    /** True when the code is the one issued for the account and purpose; it is then used up. */
    private static boolean use(String account, String purpose, String code) {
        return code != null && codes.remove(account + ":" + purpose, code);
    }

    private static Reply wrongCode() {
        return BackendServer.fail(401, "验证码错误");
    }

    private static Migu migu(BackendServer.Req req) {
        return new Gson().fromJson(req.get("miguParam"), Migu.class);
    }

    private static Reply reset(Users.Account a, String password, boolean codeOk) {
        if (a == null) {
            return BackendServer.fail(404, "账号不存在");
        }
        if (!codeOk) {
            return wrongCode();
        }
        a.password = password;
        return BackendServer.ok();
    }

    private static Reply plainBind(Users users, BackendServer.Req req, String type) {
        Users.Account a = users.byUid(req.getInt("uid"));
        if (a != null && !a.password.equals(req.get("password"))) {
            return BackendServer.fail(403, "密码错误");
        }
        return bind(users, req.getInt("uid"), req.get(type), "phone".equals(type), verified.remove(req.get(type)));
    }

    /** Gives the user the phone or email once its code is proven and nobody else has it. */
    private static Reply bind(Users users, int uid, String account, boolean phone, boolean codeOk) {
        Users.Account a = users.byUid(uid);
        if (a == null) {
            return BackendServer.fail(404, "账号不存在");
        }
        if (!codeOk) {
            return wrongCode();
        }
        Reply bad = needs(users, account, false);
        if (bad != null) {
            return bad;
        }
        if (phone) {
            a.phone = account;
        } else {
            a.email = account;
        }
        return BackendServer.ok();
    }
}
