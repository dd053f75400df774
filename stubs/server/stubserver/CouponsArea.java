/*
 * Stand-in for the backend's vouchers: redeemable codes held as data (marked used once redeemed),
 * each user's vouchers by status, and COUPON, COUPON_PASSWORD and POST_COUPON_PWD_ALL. A user's
 * usable vouchers are also GETME's laundryCoupons, which order confirmation reads.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CouponsArea {

    /** Statuses as MyManager.getCouponType sends them (tabs 0..2). */
    public static final String USABLE = "00";
    public static final String USED = "01";
    public static final String EXPIRED = "02";
    /** Types as MyManager.getCounponType labels them; order confirmation counts only FREE_WASH. */
    public static final String FULL_REDUCTION = "01";
    public static final String FREE_WASH = "02";

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** A voucher as COUPON lists it (CouponReponseBean) and laundryCoupons hold it (CouponRequestBean). */
    public static final class Coupon {
        public String id;
        public String userId;
        public String type;
        public int amount;
        public int fullReductionAmount;
        public String usageRule;
        public String usageDescription;
        public String useDesc;
        public String effectiveDate;  // epoch ms
        public String expirationDate; // epoch ms, required
        public String status;
        public String creDate;
        public String useTime;
    }

    private static final class Code {
        final String type;
        final int amount;
        boolean used;

        Code(String type, int amount) {
            this.type = type;
            this.amount = amount;
        }
    }

    private final StubServer server;
    private final Map<String, Code> codes = new HashMap<>();
    private final List<Coupon> coupons = new ArrayList<>();

    public CouponsArea(StubServer s) {
        server = s;
        s.route("GET", "coupon/me/", true, this::list);
        s.route("POST", "coupon/redeem", true, c -> redeem(c.user, c.str("cardpassword")));
        s.route("POST", "code/redeem", true, c -> redeem(c.user, c.str("cardpassword")));
        addCode("WASH2024", FREE_WASH, 0);
        addCode("MINUS2024", FULL_REDUCTION, 10);
    }

    /** Adds a code that redeems once for a voucher of this type (amount off for FULL_REDUCTION). */
    public synchronized void addCode(String code, String type, int amount) {
        codes.put(code, new Code(type, amount));
    }

    public synchronized boolean isUsed(String code) {
        Code k = codes.get(code);
        return k != null && k.used;
    }

    /** Gives the user a voucher of this type and status, valid 30 days from now. */
    public synchronized Coupon addCoupon(State.User u, String type, int amount, String status) {
        long now = System.currentTimeMillis();
        Coupon v = new Coupon();
        v.id = server.state().newId();
        v.userId = u.userId;
        v.type = type;
        v.amount = amount;
        if (FREE_WASH.equals(type)) {
            v.usageRule = "免洗一件";
            v.usageDescription = "下单时抵扣一件衣物的洗涤费";
        } else {
            v.fullReductionAmount = amount * 10;
            v.usageRule = "满" + v.fullReductionAmount + "减" + amount;
            v.usageDescription = "订单满" + v.fullReductionAmount + "元可用";
        }
        v.useDesc = "有效期内使用\n每单限用一张";
        v.effectiveDate = String.valueOf(now);
        v.expirationDate = String.valueOf(now + 30 * DAY);
        v.creDate = v.effectiveDate;
        v.status = status;
        coupons.add(v);
        syncUser(u);
        return v;
    }

    /** The user's vouchers with this status, newest first. */
    public synchronized List<Coupon> coupons(State.User u, String status) {
        List<Coupon> out = new ArrayList<>();
        for (int i = coupons.size() - 1; i >= 0; i--) {
            Coupon v = coupons.get(i);
            if (v.userId.equals(u.userId) && v.status.equals(status)) {
                out.add(v);
            }
        }
        return out;
    }

    /** The user's usable vouchers (what GETME's laundryCoupons hold). */
    public List<Coupon> usable(State.User u) {
        return coupons(u, USABLE);
    }

    /** Uses one of the user's usable vouchers (e.g. for an order); false if it has none such. */
    public synchronized boolean use(State.User u, String couponId) {
        for (Coupon v : usable(u)) {
            if (v.id.equals(couponId)) {
                v.status = USED;
                v.useTime = String.valueOf(System.currentTimeMillis());
                syncUser(u);
                return true;
            }
        }
        return false;
    }

    private void syncUser(State.User u) {
        u.laundryCoupons = new ArrayList<>(usable(u));
    }

    /** COUPON: coupon/me/{size}/{page}?status=, a page of the user's vouchers of that status. */
    private Object list(StubServer.Call c) {
        return StubServer.pageOf(c.args, 0, 1, coupons(c.user, c.query.getOrDefault("status", USABLE)));
    }

    /** COUPON_PASSWORD and POST_COUPON_PWD_ALL: a known, unused code gives the user its voucher. */
    private synchronized Coupon redeem(State.User u, String code) {
        Code k = code == null ? null : codes.get(code.trim());
        if (k == null) {
            throw new StubServer.Fail("400", "兑换码不存在");
        }
        if (k.used) {
            throw new StubServer.Fail("400", "兑换码已被使用");
        }
        k.used = true;
        return addCoupon(u, k.type, k.amount, USABLE);
    }
}
