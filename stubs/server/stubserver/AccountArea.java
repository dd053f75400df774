/*
 * Stand-in for the laundry app's backend, account area (ApiManager "Auth, user, account" and the
 * file storage): WeChat login, profile updates, phone binding and change, the pay password,
 * real-name records, and the OSS credentials plus a bucket the OSS SDK uploads to.
 * WeChat's own side is played by tests: wxAuthorize gives the code the WeChat app would hand back.
 */
package stubserver;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class AccountArea {

    /** A real-name record as GETREALME returns it (RealInfoRequestBean). */
    public static final class RealName {
        public String id;
        public String userId;
        public String fullName;
        public String idNumber;
        public String frontPhoto;   // absolute URLs
        public String counterPhoto;
        public String status;       // "01" pending, "02" verified, "03" refused
        public String creDate;
    }


    private final StubServer s;
    private final Map<String, String> wxCodes = new HashMap<>();        // code -> openId, used once
    private final Map<String, State.User> wxUsers = new HashMap<>();    // openId -> user
    private final Set<String> phoneChangeVerified = new HashSet<>();    // userIds past step one
    private final Set<String> payPasswordVerified = new HashSet<>();    // userIds past the SMS check
    private final Map<String, RealName> realNames = new HashMap<>();    // userId -> record

    public AccountArea(StubServer s) {
        this.s = s;
        s.route("POST", "user/sms/me", true, this::sendSmsToMe);
        s.route("POST", "user/wxlogin", false, this::wxLogin);
        s.route("PUT", "user/me", true, this::updateUser);
        s.route("GET", "user/realname", true, c -> realName(c.user));
        s.route("POST", "user/realname", true, this::addRealName);
        s.route("GET", "user/phone/check", true, c -> checkPhone(c.user, c.query.get("phone")));
        s.route("POST", "user/phone/bind", true, this::bindPhone);
        s.route("PUT", "user/phone/change/step1", true, c -> verifyOwnPhone(c, phoneChangeVerified));
        s.route("PUT", "user/phone/change/step2", true, this::changePhone);
        s.route("PUT", "user/paypassword/verify", true, c -> verifyOwnPhone(c, payPasswordVerified));
        s.route("PUT", "user/paypassword", true, this::setPayPassword);
    }

    // For tests

    /** Plays WeChat's authorization for this WeChat account: returns the one-time code the app gets. */
    public synchronized String wxAuthorize(String openId) {
        String code = UUID.randomUUID().toString().replace("-", "");
        wxCodes.put(code, openId);
        return code;
    }

    /** The user of this WeChat account, created (without a phone) when new. */
    public synchronized State.User wxUser(String openId) {
        State.User u = wxUsers.get(openId);
        if (u == null) {
            u = new State.User();
            u.userId = s.state().newId();
            u.userName = "wx_" + openId;
            u.nickName = "WeChat" + u.userId;
            u.headPortrait = s.state().baseUrl() + "files/head.png";
            u.source = "WECHAT";
            wxUsers.put(openId, u);
        }
        return u;
    }

    public synchronized RealName realName(State.User u) {
        return realNames.get(u.userId);
    }

    /** The bytes uploaded under this object key (the key the app sends), or null. */
    public synchronized byte[] uploaded(String key) {
        return s.area(FilesArea.class).object(key);
    }

    /** The absolute address the server gives for an uploaded object key. */
    public String objectUrl(String key) {
        return s.state().baseUrl() + FilesArea.BUCKET + "/" + key;
    }

    // Endpoints

    /** sendSMSToMe: a code to the logged-in user's own phone (the body's phone, if any, is ignored). */
    private Object sendSmsToMe(StubServer.Call c) {
        if (c.user.phone == null || c.user.phone.isEmpty()) {
            throw new StubServer.Fail("400", "no phone bound");
        }
        s.state().sendSms(c.user.phone);
        return null;
    }

    /** WXLOGIN {code}: the code's WeChat account logs in (created when new). */
    private synchronized Object wxLogin(StubServer.Call c) {
        String openId = wxCodes.remove(String.valueOf(c.str("code")));
        if (openId == null) {
            throw new StubServer.Fail("400", "invalid WeChat code");
        }
        c.sessionId = s.state().newSession(wxUser(openId));
        return null;
    }

    /** UPDATEUSER: only the fields sent; sex MAN/WOMAN -> "0"/"1", birthday -> epoch ms, a photo key -> its URL. */
    private Object updateUser(StubServer.Call c) {
        State.User u = c.user;
        String sex = c.str("sex");
        String birthday = c.str("birthday");
        String head = c.str("headPortrait");
        if (sex != null && !sex.equals("MAN") && !sex.equals("WOMAN")) {
            throw new StubServer.Fail("400", "sex must be MAN or WOMAN");
        }
        Long millis = null;
        if (birthday != null) {
            try {
                millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(birthday).getTime();
            } catch (ParseException e) {
                throw new StubServer.Fail("400", "birthday must be yyyy-MM-dd HH:mm:ss");
            }
        }
        if (head != null && uploaded(head) == null) {
            throw new StubServer.Fail("400", "no uploaded file " + head);
        }
        synchronized (s.state()) {
            if (c.str("nickName") != null) {
                u.nickName = c.str("nickName");
            }
            if (c.str("email") != null) {
                u.email = c.str("email");
            }
            if (sex != null) {
                u.sex = sex.equals("MAN") ? "0" : "1";
            }
            if (millis != null) {
                u.birthday = String.valueOf(millis);
            }
            if (head != null) {
                u.headPortrait = objectUrl(head);
            }
        }
        return null;
    }

    /** CHECKPHONEBIND: "1" free, "2" another phone account has it (binding takes it over), "3" a WeChat account has it. */
    private synchronized Object checkPhone(State.User u, String phone) {
        State.User holder = s.state().user(phone == null ? "" : phone);
        if (holder == null || holder == u) {
            return "1";
        }
        return wxUsers.containsValue(holder) ? "3" : "2";
    }

    /** BINDPHONE {phone, token}: the code sent to phone binds it to the logged-in user. */
    private synchronized Object bindPhone(StubServer.Call c) {
        String phone = c.str("phone");
        if (phone == null || !s.state().checkSms(phone, c.str("token"))) {
            throw new StubServer.Fail("400", "wrong verification code");
        }
        if (checkPhone(c.user, phone).equals("3")) {
            throw new StubServer.Fail("400", "phone bound to another WeChat account");
        }
        s.state().setPhone(c.user, phone);
        return null;
    }

    /** changePhoneBindStepOne / SETPAY_PASSWORD_STEPONE {oldToken}: the code sent to the user's own phone lets the next step in. */
    private synchronized Object verifyOwnPhone(StubServer.Call c, Set<String> verified) {
        if (c.user.phone == null || !s.state().checkSms(c.user.phone, c.str("oldToken"))) {
            throw new StubServer.Fail("400", "wrong verification code");
        }
        verified.add(c.user.userId);
        return null;
    }

    /** changePhoneBindStepTwo {newPhone, newToken}: after step one, moves the user to the new phone. */
    private synchronized Object changePhone(StubServer.Call c) {
        String phone = c.str("newPhone");
        if (!phoneChangeVerified.contains(c.user.userId)) {
            throw new StubServer.Fail("400", "verify the current phone first");
        }
        if (phone == null || !s.state().checkSms(phone, c.str("newToken"))) {
            throw new StubServer.Fail("400", "wrong verification code");
        }
        if (s.state().user(phone) != null) {
            throw new StubServer.Fail("400", "phone already bound");
        }
        phoneChangeVerified.remove(c.user.userId);
        s.state().setPhone(c.user, phone);
        return null;
    }

    /** PUT_PAY_PASSWORD_SET {payPassword}: after the SMS check, six digits become the pay password. */
    private synchronized Object setPayPassword(StubServer.Call c) {
        String pwd = c.str("payPassword");
        if (!payPasswordVerified.contains(c.user.userId)) {
            throw new StubServer.Fail("400", "verify the phone first");
        }
        if (pwd == null || !pwd.matches("\\d{6}")) {
            throw new StubServer.Fail("400", "pay password must be 6 digits");
        }
        payPasswordVerified.remove(c.user.userId);
        synchronized (s.state()) {
            c.user.payPassword = pwd;
            c.user.isSetPassword = "1";
        }
        return null;
    }

    /** REALNAME {fullName, idNumber, frontPhoto, counterPhoto}: a pending record from two uploaded photos. */
    private synchronized Object addRealName(StubServer.Call c) {
        RealName old = realNames.get(c.user.userId);
        if (old != null && !old.status.equals("03")) {
            throw new StubServer.Fail("400", "already submitted");
        }
        String name = c.str("fullName");
        String idNumber = c.str("idNumber");
        String front = c.str("frontPhoto");
        String back = c.str("counterPhoto");
        if (name == null || name.isEmpty() || idNumber == null || idNumber.isEmpty()) {
            throw new StubServer.Fail("400", "name and id number required");
        }
        if (front == null || uploaded(front) == null || back == null || uploaded(back) == null) {
            throw new StubServer.Fail("400", "both id photos must be uploaded");
        }
        RealName r = new RealName();
        r.id = s.state().newId();
        r.userId = c.user.userId;
        r.fullName = name;
        r.idNumber = idNumber;
        r.frontPhoto = objectUrl(front);
        r.counterPhoto = objectUrl(back);
        r.status = "01";
        r.creDate = String.valueOf(System.currentTimeMillis());
        realNames.put(c.user.userId, r);
        synchronized (s.state()) {
            c.user.personAuthStatus = "01";
        }
        return null;
    }
}
