/*
 * Stand-in for the laundry app's backend: the member-card part of the StubServer (backend.md §2.5).
 * The year card (types for sale, buying, redeeming a card password, sharing with contacts, who got
 * shares, the share page), the VIP package and the stored-value card (buying, top-up), and the
 * purchase and spending records. Year cards and payments are OrdersArea's: a purchase is a pending
 * payment there (paid through a WeChat or Alipay pre-order), and its effect is applied when paid.
 */
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public final class CardsArea {

    /** invoiceApplicationStatus of a purchase record: "00" invoicing, "01" invoiced, "02" refused, "03" may invoice. */
    public static final String MAY_INVOICE = "03";
    /** What a shared year card charges per piece (POST_YEAR_CARD's comPrice). */
    public static final String COM_PRICE = "9.90";
    private static final long DAY = 24L * 3600 * 1000;

    /** A year-card type for sale (YearCardTypeBean): quantity pieces for endday days. */
    public static final class YearCategory {
        public String id;
        public String name;
        public String price;
        public int quantity;
        public int endday;
        public String remark = "";
        public String stutas = "1";
    }

    /** A VIP package (VipCardBean): limitedQuantity pieces for expiryDate months. */
    public static final class VipPackage {
        public String id;
        public String name;
        public String price;
        public int limitedQuantity;
        public String isLimited = "1";
        public String expiryDate = "12";
        public String about = "";
        public String status = "1";
    }

    /** A stored-value top-up (RechargeCardBean): pay price, get addprice. */
    public static final class Recharge {
        public String id;
        public String price;
        public String addprice;
        public String about = "";
        public String remark = "";
    }

    /**
     * A paid purchase as the record lists return it (GET_YEAR_CHONGZHI, MYVIPLIST,
     * GET_GIFTCARDCATEGORYORDER_ME). For the invoice work: id is the record id the invoice screens
     * get (InvoiceSelectTitleActivity's id), invoiceApplicationStatus its invoice status
     * (MAY_INVOICE until invoiced), kind "YEAR", "VIP" or "RECHARGE", userId the buyer.
     */
    public static final class Purchase {
        public String id;
        public transient String kind;
        public transient String userId;
        public String orderNo;
        public String name;
        public String price;
        public String addprice;
        public Integer quantity;
        public String creDate;            // epoch ms
        public String invoiceApplicationStatus = MAY_INVOICE;
        public String status = "02";      // paid
        transient Runnable effect;
    }

    /** What the year-card screens show beyond OrdersArea's YearCard (MyYearCardBeanT2), by cardInfoId. */
    private static final class CardInfo {
        int buyallcount;
        String endDate;
        String cardCategoryId = "";
        String ispaycard = "0";
        String sharedFrom;                // the owner's cardInfoId, for a shared card
        String ownerName = "";
    }

    private static final String NO_INTRO = "这个人很懒，没有留下信息";
    private final StubServer server;
    private final List<YearCategory> yearCategories = new ArrayList<>();
    private final List<VipPackage> vipPackages = new ArrayList<>();
    private final List<Recharge> recharges = new ArrayList<>();
    private final Map<String, CardInfo> cardInfos = new ConcurrentHashMap<>();
    private final Map<String, YearCategory> cardPasswords = new LinkedHashMap<>(); // unused passwords
    private final List<Purchase> purchases = new CopyOnWriteArrayList<>();

    public CardsArea(StubServer s) {
        server = s;
        yearCategories.add(yearCategory("ycat-1", "季度年卡", "299.00", 20, 90));
        yearCategories.add(yearCategory("ycat-2", "至尊年卡", "999.00", 80, 365));
        vipPackages.add(vipPackage("vip-1", "净享套餐", "199.00", 10));
        vipPackages.add(vipPackage("vip-2", "净享尊享套餐", "499.00", 30));
        recharges.add(recharge("rc-1", "100", "110"));
        recharges.add(recharge("rc-2", "300", "350"));
        recharges.add(recharge("rc-3", "500", "600"));
        // Year card
        s.route("GET", "yearcard/categories", false, c -> yearCategories);
        s.route("POST", "yearcard/price", false, c -> map("comPrice", COM_PRICE, "powerPrice", COM_PRICE));
        s.route("GET", "yearcard/me/", true, c -> page(c, yearCardBeans(c.user)));
        s.route("POST", "yearcard/buy", true, this::buyYearCard);
        s.route("POST", "yearcard/redeem", true, this::redeem);
        s.route("POST", "yearcard/default/", true, this::setDefault);
        s.route("GET", "yearcard/share/", true, this::shareInfo);
        s.route("POST", "yearcard/shared/", true, this::sharedList);
        s.route("PUT", "yearcard/contacts/", true, this::contacts);
        s.route("POST", "yearcard/share-to/", true, this::shareTo);
        s.route("GET", "yearcard/me/records/", true, c -> page(c, purchases(c.user, "YEAR")));
        s.route("GET", "yearcard/me/usage/", true, c -> page(c, paidOrders(c.user, o -> o.yearCardPayAmount > 0)));
        // VIP package
        s.route("GET", "vip/packages", false, c -> vipPackages);
        s.route("POST", "vip/buy/", true, this::buyVip);
        s.route("GET", "vip/me/records/", true, c -> page(c, purchases(c.user, "VIP")));
        s.route("GET", "vip/me/usage/", true, c -> page(c, paidOrders(c.user, o -> o.vipFreeAmount > 0)));
        // Stored-value card (its balance, giftcard/me, is OrdersArea's)
        s.route("GET", "giftcard/categories", false, c -> recharges);
        s.route("POST", "giftcard/buy/", true, this::buyRecharge);
        s.route("GET", "giftcard/me/records/", true, c -> page(c, purchases(c.user, "RECHARGE")));
        s.route("GET", "giftcard/me/usage/", true, c -> page(c, paidOrders(c.user, o -> "1".equals(o.isGiftCard))));
    }

    // Java API for tests and other areas

    public synchronized List<YearCategory> yearCategories() {
        return new ArrayList<>(yearCategories);
    }

    /** A card password (as printed on a sold card) that redeems one card of this type, once. */
    public synchronized void addCardPassword(String password, String yearCategoryId) {
        cardPasswords.put(password, category(yearCategoryId));
    }

    /** A purchase paid at once (as if paid through WeChat or Alipay): its effect and its record. */
    public synchronized Purchase buyPaid(State.User u, String kind, String itemId) {
        Purchase p = newPurchase(u, kind, itemId);
        p.effect.run();
        purchases.add(p);
        return p;
    }

    /** The user's paid purchases of this kind ("YEAR", "VIP", "RECHARGE"; null for all), oldest first. */
    public synchronized List<Purchase> purchases(State.User u, String kind) {
        List<Purchase> out = new ArrayList<>();
        for (Purchase p : purchases) {
            if (p.userId.equals(u.userId) && (kind == null || kind.equals(p.kind))) {
                out.add(p);
            }
        }
        return out;
    }

    /** The purchase record with this id (for the invoice work), or null. */
    public synchronized Purchase purchase(String id) {
        for (Purchase p : purchases) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    // Endpoints

    /** POST_YEARCARD_ADD: AddYearCardLine{cardCategoryId} → PayInfoEntityBean; paid, a new own card. */
    private synchronized Object buyYearCard(StubServer.Call c) {
        return payInfo(newPurchase(c.user, "YEAR", c.str("cardCategoryId")), "GIFT_CARD_ORDER");
    }

    /** POST_YEARCARD_PASSWORD: AddYearCard{cardPassword} → an own card of the password's type; a password works once. */
    private synchronized Object redeem(StubServer.Call c) {
        YearCategory cat = cardPasswords.remove(c.str("cardPassword") == null ? "" : c.str("cardPassword").trim());
        if (cat == null) {
            throw new StubServer.Fail("400", "卡密无效或已使用");
        }
        OrdersArea.YearCard y = addOwnCard(c.user, cat);
        return map("relId", y.cardInfoId, "price", "0.00", "goodName", cat.name);
    }

    /** POST_YEARCARD_PAY{id}: this card pays by default, the user's others not. */
    private synchronized Object setDefault(StubServer.Call c) {
        String id = c.args.isEmpty() ? "" : c.args.get(0);
        boolean found = false;
        for (OrdersArea.YearCard y : orders().yearCards(c.user)) {
            found |= y.id.equals(id);
            info(y).ispaycard = y.id.equals(id) ? "1" : "0";
        }
        if (!found) {
            throw new StubServer.Fail("404", "no such card");
        }
        return null;
    }

    /** GET_YEARCARD_URL_SHARE_INFO{cardInfoId}: ShareBean, the card's share page for WeChat and Weibo. */
    private synchronized Object shareInfo(StubServer.Call c) {
        OrdersArea.YearCard y = ownCard(c.user, c.args.isEmpty() ? "" : c.args.get(0));
        String url = server.baseUrl() + "h5/yearcard_share.html?card=" + y.cardInfoId;
        return map("wxtitle", "送你一张" + y.name, "wxcontent", "懒得喜年卡，一起洗衣更省心", "wxweburl", url,
                "wximageurl", server.baseUrl() + "files/yearcard_share.png",
                "wbcontent", "送你一张" + y.name, "wbweburl", url);
    }

    /** POST_YEARCARD_SENDLIST{cardInfoId}/{size}/{page}: who holds a share of my card; endRow is their count. */
    private synchronized Object sharedList(StubServer.Call c) {
        if (c.args.size() != 3) {
            throw new StubServer.Fail("400", "expected /{cardInfoId}/{size}/{page}");
        }
        OrdersArea.YearCard mine = ownCard(c.user, c.args.get(0));
        List<Object> rows = new ArrayList<>();
        for (State.User u : server.state().users()) {
            for (OrdersArea.YearCard y : orders().yearCards(u)) {
                CardInfo info = cardInfos.get(y.cardInfoId);
                if (info != null && mine.cardInfoId.equals(info.sharedFrom)) {
                    rows.add(map("userId", u.userId, "userNikename", u.nickName, "userHeadimage", "",
                            "usageCount", info.buyallcount - y.quantity, "cardInfoId", y.cardInfoId, "name", y.name));
                }
            }
        }
        Map<String, Object> page = page(c.args.subList(1, 3), rows);
        page.put("endRow", rows.size());
        return page;
    }

    /** PUT_YEARCARDINFO_TELEPHONE{size}/{page}: my uploaded contacts; isuser "0" user, "1" not; isfollow "1" has a card from me
     * (userTxt "" then: the screen's note that TA has one; else the words the app shows for no intro, as none are kept). */
    private synchronized Object contacts(StubServer.Call c) {
        List<Object> rows = new ArrayList<>();
        for (MediaArea.Contact ct : server.area(MediaArea.class).contacts(c.user.userId)) {
            State.User u = server.state().user(ct.phone);
            if (u != null && u.userId.equals(c.user.userId)) {
                continue;
            }
            boolean hasMine = false;
            if (u != null) {
                for (OrdersArea.YearCard y : orders().yearCards(u)) {
                    hasMine |= info(y).sharedFrom != null && orders().yearCard(c.user, info(y).sharedFrom) != null;
                }
            }
            rows.add(map("userId", u == null ? "" : u.userId, "userNikename", u == null ? ct.phoneName : u.nickName,
                    "userHeadimage", "", "userTxt", hasMine ? "" : NO_INTRO, "phoneName", ct.phoneName, "phone", ct.phone,
                    "isfollow", hasMine ? "1" : "0", "isuser", u == null ? "0" : "1", "stype", ""));
        }
        return page(c.args, rows);
    }

    /** POST_YEARCARD_SHARE_TELEPHONE{cardInfoId}/{phone}: the contact (a user) gets a share of my card. */
    private synchronized Object shareTo(StubServer.Call c) {
        if (c.args.size() != 2) {
            throw new StubServer.Fail("400", "expected /{cardInfoId}/{phone}");
        }
        OrdersArea.YearCard mine = ownCard(c.user, c.args.get(0));
        State.User to = server.state().user(c.args.get(1));
        if (to == null || to.userId.equals(c.user.userId)) {
            throw new StubServer.Fail("400", "该用户不能接受分享");
        }
        for (OrdersArea.YearCard y : orders().yearCards(to)) {
            if (mine.cardInfoId.equals(info(y).sharedFrom)) {
                throw new StubServer.Fail("400", "TA已被分享过年卡");
            }
        }
        OrdersArea.YearCard shared = orders().addYearCard(to, mine.name, "0", mine.quantity, COM_PRICE);
        CardInfo info = info(shared);
        info.buyallcount = mine.quantity;
        info.endDate = info(mine).endDate;
        info.sharedFrom = mine.cardInfoId;
        info.ownerName = c.user.nickName == null ? "" : c.user.nickName;
        return null;
    }

    /** BUYVIP{id} → VipPayReponseBean; paid, the user is VIP with the package's pieces. */
    private synchronized Object buyVip(StubServer.Call c) {
        return payInfo(newPurchase(c.user, "VIP", c.args.isEmpty() ? "" : c.args.get(0)), "VIP_ORDER");
    }

    /** GET_GIFTCARDINFO_BUY{categoryId} → PayInfoEntityBean; paid, balance += addprice. */
    private synchronized Object buyRecharge(StubServer.Call c) {
        return payInfo(newPurchase(c.user, "RECHARGE", c.args.isEmpty() ? "" : c.args.get(0)), "GIFT_CARD_ORDER");
    }

    // Rules

    /**
     * A purchase of a year-card type ("YEAR"), a VIP package ("VIP") or a top-up ("RECHARGE") by
     * its id, with what paying it does: a new own card; VIP with the package's pieces added; the
     * balance raised by addprice.
     */
    private Purchase newPurchase(State.User u, String kind, String itemId) {
        Purchase p = new Purchase();
        p.id = server.state().newId();
        p.kind = kind;
        p.userId = u.userId;
        p.orderNo = "CD" + p.id;
        p.creDate = String.valueOf(System.currentTimeMillis());
        if (kind.equals("YEAR")) {
            YearCategory cat = category(itemId);
            p.name = cat.name;
            p.price = cat.price;
            p.quantity = cat.quantity;
            p.effect = () -> addOwnCard(u, cat);
        } else if (kind.equals("VIP")) {
            VipPackage pkg = find(vipPackages, x -> x.id.equals(itemId), "no such package");
            p.name = pkg.name;
            p.price = pkg.price;
            p.effect = () -> {
                long now = System.currentTimeMillis();
                int left = 0;
                if ("1".equals(u.isVip) && u.vipCard instanceof Map && ((Map<?, ?>) u.vipCard).get("surplusQuantity") instanceof Number) {
                    left = ((Number) ((Map<?, ?>) u.vipCard).get("surplusQuantity")).intValue();
                }
                u.isVip = "1";
                u.vipCard = map("id", pkg.id, "name", pkg.name, "surplusQuantity", left + pkg.limitedQuantity,
                        "startTime", String.valueOf(now), "endTime", String.valueOf(now + 365 * DAY), "status", "1");
            };
        } else {
            Recharge top = find(recharges, x -> x.id.equals(itemId), "no such top-up");
            p.name = "储值卡";
            p.price = top.price;
            p.addprice = top.addprice;
            p.effect = () -> u.balance = u.balance.add(new BigDecimal(top.addprice));
        }
        return p;
    }

    /**
     * A pending payment in OrdersArea for the purchase; when paid, its effect and its record. That
     * runs under OrdersArea's lock, so it takes no lock of this area (the lists it writes are
     * concurrent).
     */
    private Map<String, Object> payInfo(Purchase p, String category) {
        String relId = orders().addPayment(new BigDecimal(p.price), p.name, pay -> {
            p.effect.run();
            purchases.add(p);
        });
        return map("relId", relId, "price", p.price, "goodName", p.name, "orderCategory", category,
                "rltOdeNo", p.orderNo, "poundage", "0", "expireTime", String.valueOf(System.currentTimeMillis() + DAY));
    }

    private static <T> T find(List<T> list, Predicate<T> which, String missing) {
        for (T t : list) {
            if (which.test(t)) {
                return t;
            }
        }
        throw new StubServer.Fail("404", missing);
    }

    private OrdersArea.YearCard addOwnCard(State.User u, YearCategory cat) {
        OrdersArea.YearCard y = orders().addYearCard(u, cat.name, "1", cat.quantity, COM_PRICE);
        CardInfo info = info(y);
        info.buyallcount = cat.quantity;
        info.cardCategoryId = cat.id;
        info.endDate = String.valueOf(System.currentTimeMillis() + cat.endday * DAY);
        return y;
    }

    /** MyYearCardBeanT2 of each of the user's cards. */
    private List<Object> yearCardBeans(State.User u) {
        List<Object> list = new ArrayList<>();
        for (OrdersArea.YearCard y : orders().yearCards(u)) {
            CardInfo info = info(y);
            list.add(map("id", y.id, "cardInfoId", y.cardInfoId, "cardCategoryId", info.cardCategoryId, "name", y.name,
                    "isbuyer", y.isbuyer, "ispaycard", info.ispaycard, "quantity", y.quantity,
                    "buyallcount", info.buyallcount, "endDate", info.endDate, "unitPrice", y.unitPrice,
                    "isexperience", "0", "ispowercard", "0", "earnings", "0.00", "invitationCode", "",
                    "cardUsername", info.ownerName, "userId", u.userId));
        }
        return list;
    }

    /** Cards made elsewhere (OrdersArea.addYearCard) count their quantity as the total and last a year. */
    private CardInfo info(OrdersArea.YearCard y) {
        return cardInfos.computeIfAbsent(y.cardInfoId, k -> {
            CardInfo i = new CardInfo();
            i.buyallcount = Math.max(1, y.quantity);
            i.endDate = String.valueOf(System.currentTimeMillis() + 365 * DAY);
            return i;
        });
    }

    private OrdersArea.YearCard ownCard(State.User u, String cardInfoId) {
        OrdersArea.YearCard y = orders().yearCard(u, cardInfoId);
        if (y == null) {
            throw new StubServer.Fail("404", "no such card");
        }
        return y;
    }

    /** The user's paid orders that this card paid (XiaoFei*BeanT2), newest first. */
    private List<Object> paidOrders(State.User u, Predicate<OrdersArea.Order> paidBy) {
        List<Object> list = new ArrayList<>();
        for (OrdersArea.Order o : orders().orders(u)) {
            if (!OrdersArea.WAITING_FOR_PAYMENT.equals(o.status) && paidBy.test(o)) {
                list.add(0, map("id", o.id, "orderNo", o.orderNo, "buyerName", u.nickName, "creDate", o.creDate,
                        "payTime", o.payTime, "status", o.status, "totalCommodity", o.totalCommodity,
                        "totalPrice", o.totalPrice, "yearCardPayAmount", o.yearCardPayAmount,
                        "vipFreeAmount", o.vipFreeAmount, "giftCardPayPrice", o.giftCardPayPrice,
                        "isGiftCard", o.isGiftCard, "paymentChannel", o.paymentChannel));
            }
        }
        return list;
    }

    private YearCategory category(String id) {
        for (YearCategory y : yearCategories) {
            if (y.id.equals(id)) {
                return y;
            }
        }
        throw new StubServer.Fail("404", "no such card type " + id);
    }

    private OrdersArea orders() {
        return server.area(OrdersArea.class);
    }

    private Map<String, Object> page(StubServer.Call c, List<?> all) {
        return page(c.args, all);
    }

    /** A PageHelper page of {size}/{page} (the last two path segments). */
    private static Map<String, Object> page(List<String> args, List<?> all) {
        return StubServer.pageOf(args, args.size() - 2, 1, all);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static YearCategory yearCategory(String id, String name, String price, int quantity, int endday) {
        YearCategory y = new YearCategory();
        y.id = id;
        y.name = name;
        y.price = price;
        y.quantity = quantity;
        y.endday = endday;
        return y;
    }

    private static VipPackage vipPackage(String id, String name, String price, int limitedQuantity) {
        VipPackage v = new VipPackage();
        v.id = id;
        v.name = name;
        v.price = price;
        v.limitedQuantity = limitedQuantity;
        return v;
    }

    private static Recharge recharge(String id, String price, String addprice) {
        Recharge r = new Recharge();
        r.id = id;
        r.price = price;
        r.addprice = addprice;
        return r;
    }
}
