/*
 * Stand-in for the laundry app's backend data: the in-memory state behind StubServer
 * (users keyed by phone, sessions, SMS codes, app version, adverts and banners, the price list,
 * messages with per-user read status, and what the app posted to the log endpoints).
 * Tests read and change it through these methods.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class State {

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
        public transient java.math.BigDecimal balance = java.math.BigDecimal.ZERO; // stored-value card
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

    /** An advert as GET_START_GETHD (GuangGaoBean), the index/my-page lists (AdvertBean) and the pop-up (AppAdBean) return it. */
    public static final class Advert {
        public String id;
        public String image;
        public String webUrl;
        public String extend0; // page title, needed when webUrl is set
        public String status = "1";
        public String title;   // pop-up adverts only
    }

    /** A home banner as ROTATIONCHART returns it (RotationReponseBean); url is required. */
    public static final class Banner {
        public String id;
        public String url;        // image
        public String type;       // "2" web page (webUrl, titled androidUrl); "3" in-app (androidUrl, "laundryFm")
        public String androidUrl;
        public String webUrl;
        public String webTitle;
        public String sort;
        public String status = "1";
    }

    /** A home tile image as GET_INDEX_IMG_* return it (IndexImgBean); imgType "011".."015". */
    public static final class IndexImg {
        public String id;
        public String imgType;
        public String imgUrl;
        public String imgGroup;
    }

    /** The year-card benefit pop-up (PowerBean); status "1" shows it and then webUrl is required. */
    public static final class Power {
        public String status = "1";
        public String image;
        public String webUrl;
    }

    /**
     * A price-list entry as CLEANINGCATEGORY returns it (AllDataBean): a top category (code, name,
     * sonList of items) or an item (id, code, name, parentCode, price, img, cleaningunit).
     * Lists are never null: the app reads labelList.size and clones sonList.
     */
    public static final class Category {
        public String id;
        public String code;
        public String name;
        public String parentCode;
        public String price;        // numeric string, required on items
        public String img;
        public String cleaningunit;
        public String status = "1";
        public List<Object> labelList = new ArrayList<>();
        public List<Category> sonList = new ArrayList<>();
    }

    /** A message (MsgTypeBeanT2); userId null = sent to every user. status is per user ("00" unread, "01" read). */
    public static final class Message {
        public String id;
        public String userId;
        public String msgtype;
        public String titlev;
        public String contentv;
        public String headerimg;
        public String weburl;
        public String extend3;      // order id of a LAUNDRY_ORDER_MSG
        public String creDate;      // epoch ms
        public String status;

        Message copy(String status) {
            Message m = new Message();
            m.id = id;
            m.userId = userId;
            m.msgtype = msgtype;
            m.titlev = titlev;
            m.contentv = contentv;
            m.headerimg = headerimg;
            m.weburl = weburl;
            m.extend3 = extend3;
            m.creDate = creDate;
            m.status = status;
            return m;
        }
    }

    /** One message type's unread summary as GET_NOREAD_MSG returns it (UmengMsgBean). */
    public static final class MsgSummary {
        public String msgtype;
        public String titlev;      // latest message's title, "" if none
        public int noreadsum;
        public String creDate;     // latest message's time (epoch ms), null if none
        public boolean isshow = true;
    }

    /** One ORDERCOUNT row (OrderCountBean). */
    public static final class OrderCount {
        public String orderStatus;
        public int countstr;

        OrderCount(String orderStatus, int countstr) {
            this.orderStatus = orderStatus;
            this.countstr = countstr;
        }
    }

    /** The message types the app's message centre knows, in the order GET_NOREAD_MSG lists them. */
    public static final List<String> MSG_TYPES = Arrays.asList(
            "PUSH_MSG", "SALES_MSG", "LAUNDRY_ORDER_MSG", "LAUNDRY_ORDER_EXPRESS", "ACTIVITY_MSG");

    private final String baseUrl;
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private final List<Advert> startAdverts = new ArrayList<>();
    private final List<Banner> banners = new ArrayList<>();
    private final List<IndexImg> guestIndexImgs = new ArrayList<>();
    private final List<IndexImg> userIndexImgs = new ArrayList<>();
    private final List<Advert> indexBottomAdverts = new ArrayList<>();
    private final List<Advert> myPageAdverts = new ArrayList<>();
    private final List<Advert> popupAdverts = new ArrayList<>();
    private final List<Category> categories = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Set<String>> readMessages = new HashMap<>(); // userId -> read message ids
    private final List<JsonObject> deviceInfos = new ArrayList<>();
    private final List<JsonObject> appLogs = new ArrayList<>();
    private final Power power = new Power();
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
        seed();
    }

    /** The seed data: banners, tiles, adverts, power pop-up, price list and two messages for everyone. */
    private void seed() {
        banners.add(banner("1", "files/banner/1.png", "2", "Laundry", "h5/banner1.html"));
        banners.add(banner("2", "files/banner/2.png", "2", "Year card", "h5/banner2.html"));
        banners.add(banner("3", "files/banner/3.png", "3", "laundryFm", null));
        for (String type : Arrays.asList("011", "012", "013", "014", "015")) {
            guestIndexImgs.add(indexImg(type, "guest"));
            userIndexImgs.add(indexImg(type, "user"));
        }
        indexBottomAdverts.add(advert("index-bottom", "Offer"));
        myPageAdverts.add(advert("mypage-1", "Partner"));
        myPageAdverts.add(advert("mypage-2", "Year card"));
        Advert popup = advert("popup", "Welcome");
        popup.title = "Welcome";
        popupAdverts.add(popup);
        power.image = baseUrl + "files/power.png";
        power.webUrl = baseUrl + "h5/power.html";

        Category clothes = category("011", "洗衣");
        item(clothes, "011001", "衬衫", "18.00", "件");
        item(clothes, "011002", "西装", "45.00", "套");
        item(clothes, "011003", "羽绒服", "59.00", "件");
        Category bag = category("012", "洗衣袋");
        item(bag, "012001", "洗衣袋", "99.00", "袋");
        Category shoes = category("013", "洗鞋");
        item(shoes, "013001", "运动鞋", "29.00", "双");
        item(shoes, "013002", "皮鞋", "35.00", "双");
        Category luxury = category("014", "奢侈品");
        item(luxury, "014001", "皮包护理", "199.00", "个");
        Category home = category("015", "家纺");
        item(home, "015001", "被罩", "25.00", "件");
        item(home, "015002", "窗帘", "12.50", "米");

        addMessage(null, "PUSH_MSG", "欢迎使用", "欢迎使用洗衣服务", baseUrl + "h5/welcome.html", null);
        addMessage(null, "SALES_MSG", "成为合伙人", "诚邀合伙人", baseUrl + "h5/add_partner.html", null);
    }

    private Banner banner(String id, String image, String type, String androidUrl, String page) {
        Banner b = new Banner();
        b.id = id;
        b.url = baseUrl + image;
        b.type = type;
        b.androidUrl = androidUrl;
        b.webUrl = page == null ? null : baseUrl + page;
        b.webTitle = page == null ? "" : androidUrl;
        b.sort = id;
        return b;
    }

    private IndexImg indexImg(String type, String group) {
        IndexImg i = new IndexImg();
        i.id = group + type;
        i.imgType = type;
        i.imgUrl = baseUrl + "files/index/" + group + "_" + type + ".png";
        i.imgGroup = group;
        return i;
    }

    private Advert advert(String name, String title) {
        Advert a = new Advert();
        a.id = name;
        a.image = baseUrl + "files/ad/" + name + ".png";
        a.webUrl = baseUrl + "h5/" + name + ".html";
        a.extend0 = title;
        return a;
    }

    private Category category(String code, String name) {
        Category c = new Category();
        c.id = code;
        c.code = code;
        c.name = name;
        c.parentCode = "0";
        categories.add(c);
        return c;
    }

    private void item(Category parent, String code, String name, String price, String unit) {
        Category c = new Category();
        c.id = code;
        c.code = code;
        c.name = name;
        c.parentCode = parent.code;
        c.price = price;
        c.img = baseUrl + "files/category/" + code + ".png";
        c.cleaningunit = unit;
        parent.sonList.add(c);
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

    /** Gives u this phone; a user who had it before loses it. */
    public synchronized void setPhone(User u, String phone) {
        User old = usersByPhone.remove(phone);
        if (old != null && old != u) {
            old.phone = null;
        }
        if (u.phone != null) {
            usersByPhone.remove(u.phone);
        }
        u.phone = phone;
        usersByPhone.put(phone, u);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(usersByPhone.values());
    }

    // SMS codes and sessions

    /** "Sends" a new random 6-digit code to this phone: keeps it, prints it to the log and returns it. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** The last code sent to this phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True if code is the last code sent to phone; a right code is used up. */
    public synchronized boolean checkSms(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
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

    // Home, laundry and user tabs

    /** The banners ROTATIONCHART returns. */
    public synchronized List<Banner> banners() {
        return new ArrayList<>(banners);
    }

    public synchronized void setBanners(List<Banner> list) {
        banners.clear();
        banners.addAll(list);
    }

    /** The home tiles GET_INDEX_IMG_LOGIN (loggedIn) or GET_INDEX_IMG_NOLOGIN returns. */
    public synchronized List<IndexImg> indexImgs(boolean loggedIn) {
        return new ArrayList<>(loggedIn ? userIndexImgs : guestIndexImgs);
    }

    public synchronized void setIndexImgs(boolean loggedIn, List<IndexImg> list) {
        List<IndexImg> target = loggedIn ? userIndexImgs : guestIndexImgs;
        target.clear();
        target.addAll(list);
    }

    /** The home tab's bottom adverts (GET_INDEX_BOTTOM_GETHD; the app shows the first). */
    public synchronized List<Advert> indexBottomAdverts() {
        return new ArrayList<>(indexBottomAdverts);
    }

    public synchronized void setIndexBottomAdverts(List<Advert> list) {
        indexBottomAdverts.clear();
        indexBottomAdverts.addAll(list);
    }

    /** The user tab's adverts (GET_MYPAGE_GETHD; the app shows them only when there are exactly 2). */
    public synchronized List<Advert> myPageAdverts() {
        return new ArrayList<>(myPageAdverts);
    }

    public synchronized void setMyPageAdverts(List<Advert> list) {
        myPageAdverts.clear();
        myPageAdverts.addAll(list);
    }

    /** The main screen's pop-up adverts (GET_INDEX_POPUP_GETHD; at most one, the app shows the first once per id). */
    public synchronized List<Advert> popupAdverts() {
        return new ArrayList<>(popupAdverts);
    }

    public synchronized void setPopupAdverts(List<Advert> list) {
        popupAdverts.clear();
        popupAdverts.addAll(list);
    }

    /** The year-card benefit pop-up GET_YEARCARDCOM_POWER_ISSHOW returns. */
    public synchronized Power power() {
        Power p = new Power();
        p.status = power.status;
        p.image = power.image;
        p.webUrl = power.webUrl;
        return p;
    }

    /** Shows (status "1") or hides (status "0") the benefit pop-up. */
    public synchronized void setPowerShown(boolean shown) {
        power.status = shown ? "1" : "0";
    }

    public synchronized void setPower(String status, String image, String webUrl) {
        power.status = status;
        power.image = image;
        power.webUrl = webUrl;
    }

    /** CLEANINGCATEGORY?parentCode=: "0" gives the top categories with their items, a top code its items. */
    public synchronized List<Category> categories(String parentCode) {
        if (parentCode == null || parentCode.isEmpty() || parentCode.equals("0")) {
            return new ArrayList<>(categories);
        }
        for (Category c : categories) {
            if (c.code.equals(parentCode)) {
                return new ArrayList<>(c.sonList);
            }
        }
        return new ArrayList<>();
    }

    public synchronized void setCategories(List<Category> list) {
        categories.clear();
        categories.addAll(list);
    }

    // Messages

    /** Adds a message of msgtype for one user (userId) or for everyone (null), unread, dated now. */
    public synchronized Message addMessage(String userId, String msgtype, String title, String content,
                                           String webUrl, String orderId) {
        Message m = new Message();
        m.id = newId();
        m.userId = userId;
        m.msgtype = msgtype;
        m.titlev = title;
        m.contentv = content;
        m.weburl = webUrl;
        m.extend3 = orderId;
        m.creDate = String.valueOf(System.currentTimeMillis());
        messages.add(m);
        return m;
    }

    /** The user's messages of msgtype (all types if null), newest first, with the user's read status. */
    public synchronized List<Message> messages(User u, String msgtype) {
        Set<String> read = readMessages.getOrDefault(u.userId, new HashSet<>());
        List<Message> out = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if ((m.userId == null || m.userId.equals(u.userId)) && (msgtype == null || msgtype.equals(m.msgtype))) {
                out.add(m.copy(read.contains(m.id) ? "01" : "00"));
            }
        }
        return out;
    }

    /** GET_NOREAD_MSG: one summary per MSG_TYPES entry. */
    public synchronized List<MsgSummary> unreadSummary(User u) {
        List<MsgSummary> out = new ArrayList<>();
        for (String type : MSG_TYPES) {
            List<Message> list = messages(u, type);
            MsgSummary s = new MsgSummary();
            s.msgtype = type;
            s.titlev = list.isEmpty() ? "" : list.get(0).titlev;
            s.creDate = list.isEmpty() ? null : list.get(0).creDate;
            for (Message m : list) {
                if (m.status.equals("00")) {
                    s.noreadsum++;
                }
            }
            out.add(s);
        }
        return out;
    }

    /** PUT_READ_MSG: marks one of the user's messages read; false if the user has no such message. */
    public synchronized boolean markRead(User u, String messageId) {
        for (Message m : messages(u, null)) {
            if (m.id.equals(messageId)) {
                readMessages.computeIfAbsent(u.userId, k -> new HashSet<>()).add(messageId);
                return true;
            }
        }
        return false;
    }

    /** PUT_CLEAR_MSG: marks all of the user's messages read. */
    public synchronized void markAllRead(User u) {
        for (Message m : messages(u, null)) {
            readMessages.computeIfAbsent(u.userId, k -> new HashSet<>()).add(m.id);
        }
    }

    // What the app posted

    /** Records a DEVICEINFO body. */
    public synchronized void addDeviceInfo(JsonObject body) {
        deviceInfos.add(body.deepCopy());
    }

    /** The DEVICEINFO bodies so far (DeviceInfoBean: appVersion, pushDeviceToken, userId...). */
    public synchronized List<JsonObject> deviceInfos() {
        return new ArrayList<>(deviceInfos);
    }

    /** Records the entries of an APPLOG body {logs:[...]}. */
    public synchronized void addAppLogs(JsonObject body) {
        JsonElement logs = body.get("logs");
        if (logs != null && logs.isJsonArray()) {
            for (JsonElement e : logs.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    appLogs.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
    }

    /** The APPLOG entries so far (LogsListBean: appType, creDate, logType, logUrl, userId...). */
    public synchronized List<JsonObject> appLogs() {
        return new ArrayList<>(appLogs);
    }
}
