package backend;

import java.util.ArrayList;
import java.util.List;

/** The backend's accounts, seeded with two users. */
public class Users {
    /** One account; the fields the app reads are sent as they are named. */
    public static class Account {
        public int uid;
        public String nickname;
        public String phone;
        public String email;
        public transient String password;
        public boolean upgraded;
        public int flower;
        public int credit;
        public String levelName;
        public String levelIcon;
        public String avatar;
    }

    public final List<Account> all = new ArrayList<Account>();

    Users() {
        add("小明", "13800000001", "xiaoming@example.com", "123456", true, 20);
        add("小红", "13800000002", null, "654321", false, 5);
    }

    public synchronized Account add(String nickname, String phone, String email, String password, boolean upgraded, int flower) {
        Account a = new Account();
        a.uid = all.size() + 1;
        a.nickname = nickname;
        a.phone = phone;
        a.email = email;
        a.password = password;
        a.upgraded = upgraded;
        a.flower = flower;
        all.add(a);
        return a;
    }

    /** The account with this phone number or email, or null. */
    public synchronized Account find(String account) {
        for (Account a : all) {
            if (account != null && (account.equals(a.phone) || account.equals(a.email))) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byUid(int uid) {
        return uid >= 1 && uid <= all.size() ? all.get(uid - 1) : null;
    }
}
