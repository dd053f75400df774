/*
 * Stand-in for the laundry app's backend data: the in-memory state behind StubServer
 * (users keyed by phone, sessions, SMS codes, app version, start adverts).
 * Tests read and change it through these methods.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class State {

    /** The code SENDSMS "sends"; LOGIN accepts only the last code sent to that phone. */
    public static final String SMS_CODE = "123456";

    /** A user as GETME returns it (field names are the JSON keys). */
    public static final class User {
        public String userId;
        public String userName;
        public String nickName;
        public String headPortrait;
        public String phone;
        public String sex;
        public String birthday; // epoch ms as a string, or null
        public String email;
        public String name;
        public String isVip = "0";
        public Object vipCard;
        public String isPlus = "0";
        public String isSetPassword = "0";
        public String isMicrobusiness = "0";
        public String personAuthStatus = "00";
        public String enterpriseAuthStatus = "00";
        public String status = "00";
        public String type = "00";
        public String source = "APP";
        public List<Object> laundryCoupons = new ArrayList<>();
        public List<Object> freightCoupons = new ArrayList<>();
        public transient String payPassword;
    }

    /** The app version UPAPPDATE returns (AppVersionBean); version is compared with versionCode. */
    public static final class AppVersion {
        public String version = "1";
        public String versionName = "1.0.0";
        public String isForce = "0";
        public String updateHead = "";
        public String updateLog = "";
        public String downloadUrl = "";
        public String webUrl = "";
        public String appName = "laundry";
        public String appType = "ANDROID";
    }

    /** An advert as GET_START_GETHD returns it (GuangGaoBean). */
    public static final class Advert {
        public String id;
        public String image;
        public String webUrl;
        public String extend0; // page title, needed when webUrl is set
        public String status = "1";
    }

    private final String baseUrl;
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Advert> startAdverts = new ArrayList<>();
    private AppVersion version = new AppVersion();
    private int nextId = 1000;

    /** baseUrl: the server's address ending in "/", used for the seed image URLs. */
    public State(String baseUrl) {
        this.baseUrl = baseUrl;
        version.downloadUrl = baseUrl + "files/app.apk";
        version.webUrl = baseUrl + "h5/version.html";
        Advert ad = new Advert();
        ad.id = "1";
        ad.image = baseUrl + "files/advert.png";
        ad.webUrl = baseUrl + "h5/advert.html";
        ad.extend0 = "Advert";
        startAdverts.add(ad);
    }

    public String baseUrl() {
        return baseUrl;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    // Users

    /** The user with this phone, or null. */
    public synchronized User user(String phone) {
        return usersByPhone.get(phone);
    }

    /** The user with this phone, created if new. */
    public synchronized User addUser(String phone) {
        User u = usersByPhone.get(phone);
        if (u == null) {
            u = new User();
            u.userId = newId();
            u.phone = phone;
            u.userName = phone;
            u.nickName = "User" + phone.substring(Math.max(0, phone.length() - 4));
            u.headPortrait = baseUrl + "files/head.png";
            usersByPhone.put(phone, u);
        }
        return u;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(usersByPhone.values());
    }

    // SMS codes and sessions

    /** Records SMS_CODE as the code sent to this phone and returns it. */
    public synchronized String sendSms(String phone) {
        smsCodes.put(phone, SMS_CODE);
        return SMS_CODE;
    }

    /** True if code is the last code sent to phone. */
    public synchronized boolean checkSms(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    /** Logs in (creating the user if the phone is new); returns the new session id. */
    public synchronized String login(String phone) {
        return newSession(addUser(phone));
    }

    public synchronized String newSession(User u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u);
        return sid;
    }

    /** The user of this session id, or null if unknown. */
    public synchronized User sessionUser(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    public synchronized void endSession(String sid) {
        sessions.remove(sid);
    }

    // App config

    public synchronized AppVersion version() {
        return version;
    }

    /** Sets the version UPAPPDATE returns, e.g. setVersion("2", "1.0.1", false) to offer an update. */
    public synchronized void setVersion(String versionCode, String versionName, boolean force) {
        version.version = versionCode;
        version.versionName = versionName;
        version.isForce = force ? "1" : "0";
    }

    /** The adverts GET_START_GETHD returns (the app keeps one only when there is exactly one). */
    public synchronized List<Advert> startAdverts() {
        return new ArrayList<>(startAdverts);
    }

    public synchronized void setStartAdverts(List<Advert> adverts) {
        startAdverts.clear();
        startAdverts.addAll(adverts);
    }
}
