/*
 * Stand-in for the laundry app's backend: the "my orders" part of the StubServer. The user's order
 * list by status and the status counts, cancelling (directly, or with a reason once picked up),
 * paying a price difference, the order-detail advert and order ratings. It works on the orders
 * OrdersArea keeps; tests move an order along (picked up, washed, finished) with
 * OrdersArea.setStatus and ask for a price difference with setPriceDifference.
 */
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MyOrdersArea {

    /** Status codes after payment, as MyManager names them and its tabs ask for them. */
    public static final String PICKED_UP = "03";
    public static final String ON_LAUNDRY = "04";
    public static final String LAUNDRY_FINISH = "05";
    public static final String FINISHED = "06";
    public static final String CANCELLED = "99";
    /** ORDERCOUNT's names, in the app's badge order, and the code each counts. */
    private static final String[][] COUNTED = {
            {"WAITING_FOR_PAYMENT", OrdersArea.WAITING_FOR_PAYMENT},
            {"WAITING_FOR_THE_COURIER_TO_COME", OrdersArea.WAITING_FOR_THE_COURIER},
            {"ON_LAUNDRY", ON_LAUNDRY},
            {"LAUNDRY_FINISH", LAUNDRY_FINISH}};
    /** The cancel-reason dictionary; the first one needs the user's own words. */
    public static final List<String> CANCEL_REASONS = Arrays.asList("其他原因", "不想洗了", "取件时间有变", "下错单了");

    /** A rating as LAUNDRYORDEREVALUATION returns it (EvaluateBean). */
    public static final class Evaluation {
        public String id;
        public String orderId;
        public String userId;
        public String desc;
        public String images;             // the photos' OSS URLs, comma separated
        public String ratingStar;         // "1".."5"
        public String creDate;
    }

    private final StubServer server;
    private final Map<String, Evaluation> evaluations = new HashMap<>();
    private List<State.Advert> makeupAdverts;

    public MyOrdersArea(StubServer s) {
        server = s;
        s.route("GET", "order/me/", true, this::list);
        s.route("GET", "order/count", true, c -> counts(c.user));
        s.route("PUT", "order/cancel/", true, c -> cancel(c.user, c.args.isEmpty() ? null : c.args.get(0)));
        s.route("GET", "order/cancel-reasons", true, c -> reasons());
        s.route("POST", "order/cancel-request", true, this::cancelWithReason);
        s.route("POST", "order/remedy", true, this::remedy);
        s.route("GET", "ad/makeup", false, c -> makeupAdverts());
        s.route("POST", "order/evaluation", true, this::evaluate);
        s.route("GET", "order/evaluation/", true, c -> {
            Evaluation e = evaluation(ownOrder(c.user, c.args.isEmpty() ? null : c.args.get(0)).id);
            if (e == null) {
                throw new StubServer.Fail("404", "no evaluation");
            }
            return e;
        });
    }

    private OrdersArea orders() {
        return server.area(OrdersArea.class);
    }

    // Java API for tests

    /** The laundry found the order needs this much more: the detail shows it until it is paid. */
    public synchronized void setPriceDifference(String orderId, BigDecimal amount, String remark) {
        OrdersArea.Order o = orders().order(orderId);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", server.state().newId());
        r.put("userId", o.userId);
        r.put("orderno", o.orderNo);
        r.put("paytype", "");
        r.put("inout", "in");
        r.put("balance", money(amount));
        r.put("remark", remark);
        r.put("status", "00");
        o.isRefundMoney = 1;
        o.refundMoneyResponse = r;
    }

    /** The order's rating, or null. */
    public synchronized Evaluation evaluation(String orderId) {
        return evaluations.get(orderId);
    }

    /** GET_INDEX_MAKEUP_GETHD: the order detail's price-difference advert (one by default). */
    public synchronized List<State.Advert> makeupAdverts() {
        if (makeupAdverts == null) {
            State.Advert ad = new State.Advert();
            ad.id = "makeup";
            ad.image = server.baseUrl() + "files/ad/makeup.png";
            ad.webUrl = server.baseUrl() + "h5/makeup.html";
            ad.extend0 = "Price difference";
            makeupAdverts = new ArrayList<>(Collections.singletonList(ad));
        }
        return new ArrayList<>(makeupAdverts);
    }

    public synchronized void setMakeupAdverts(List<State.Advert> list) {
        makeupAdverts = new ArrayList<>(list);
    }

    // Endpoints

    /** ORDERME{size}/{page}?status=: the user's orders, newest first; an empty status is all. */
    private Object list(StubServer.Call c) {
        String status = c.query.getOrDefault("status", "");
        List<OrdersArea.Order> all = new ArrayList<>();
        for (OrdersArea.Order o : orders().orders(c.user)) {
            if (status.isEmpty() || status.equals(tab(o.status))) {
                all.add(o);
            }
        }
        Collections.reverse(all);
        return StubServer.pageOf(c.args, 0, 1, all);
    }

    /** ORDERCOUNT: how many of the user's orders each badge's status holds. */
    private List<State.OrderCount> counts(State.User u) {
        List<State.OrderCount> out = new ArrayList<>();
        for (String[] named : COUNTED) {
            int n = 0;
            for (OrdersArea.Order o : orders().orders(u)) {
                if (named[1].equals(tab(o.status))) {
                    n++;
                }
            }
            out.add(new State.OrderCount(named[0], n));
        }
        return out;
    }

    /** The tab and badge an order's status is in: a picked-up order is with those being washed. */
    private static String tab(String status) {
        return PICKED_UP.equals(status) ? ON_LAUNDRY : status;
    }

    /** CANCELORDER{id}: an order not yet picked up is cancelled; a balance payment goes back. */
    private synchronized Object cancel(State.User u, String id) {
        OrdersArea.Order o = ownOrder(u, id);
        if (!OrdersArea.WAITING_FOR_PAYMENT.equals(o.status) && !OrdersArea.WAITING_FOR_THE_COURIER.equals(o.status)) {
            throw new StubServer.Fail("400", "订单不能取消");
        }
        cancelled(u, o);
        return null;
    }

    /** GET_LAUNDRY_ORDER_OP: [OrderCancleReasonBean]. */
    private List<Map<String, String>> reasons() {
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = 0; i < CANCEL_REASONS.size(); i++) {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("id", "reason-" + i);
            r.put("opText", CANCEL_REASONS.get(i));
            r.put("opType", "CANCEL");
            r.put("status", "1");
            out.add(r);
        }
        return out;
    }

    /** POST_LAUNDRY_ORDER_OP_ADD: GoCancleReasonBean; a picked-up order the laundry lets go is cancelled, the reason kept. */
    private synchronized Object cancelWithReason(StubServer.Call c) {
        OrdersArea.Order o = ownOrder(c.user, c.str("orderId"));
        if (!PICKED_UP.equals(o.status) || o.isCanCancelTheOrder != 1) {
            throw new StubServer.Fail("400", "订单不能取消");
        }
        String opText = c.str("opText");
        if (opText == null || opText.isEmpty()) {
            throw new StubServer.Fail("400", "请选择取消原因");
        }
        Map<String, Object> op = new LinkedHashMap<>();
        op.put("orderId", o.id);
        op.put("isPickup", c.str("isPickup"));
        op.put("opText", opText);
        op.put("creDate", String.valueOf(System.currentTimeMillis()));
        o.laundryOrderUserOpResponse = op;
        cancelled(c.user, o);
        return null;
    }

    /** POST_LAUNDRY_REMEDYORDER_ADD: BuJiaBean{orderid} → BuJiaBeanT1 with the relId WeChat or Alipay pays. */
    private synchronized Object remedy(StubServer.Call c) {
        OrdersArea.Order o = ownOrder(c.user, c.str("orderid"));
        if (o.isRefundMoney != 1) {
            throw new StubServer.Fail("400", "无需补差价");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> r = (Map<String, Object>) o.refundMoneyResponse;
        BigDecimal amount = new BigDecimal((String) r.get("balance"));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("goodName", "补差价" + o.orderNo);
        b.put("relId", orders().addPayment(amount, (String) b.get("goodName"), p -> {
            o.isRefundMoney = 0;
            r.put("paytype", p.channel);
            r.put("status", "01");
        }));
        b.put("price", money(amount));
        b.put("poundage", "0.00");
        b.put("goodsTag", "REMEDY");
        b.put("expireTime", String.valueOf(System.currentTimeMillis() + 30L * 60 * 1000));
        b.put("orderCategory", "REMEDY_ORDER");
        b.put("rltOdeNo", o.orderNo);
        b.put("tradeType", "APP");
        return b;
    }

    /** ORDEREVALUATION: LaundryOrderEvaluationBean, once, for a finished order. */
    private synchronized Object evaluate(StubServer.Call c) {
        OrdersArea.Order o = ownOrder(c.user, c.str("orderId"));
        if (!FINISHED.equals(o.status) || "1".equals(o.isEvaluated)) {
            throw new StubServer.Fail("400", "订单不能评价");
        }
        int stars = c.body.has("ratingStar") ? c.body.get("ratingStar").getAsInt() : 0;
        if (stars < 1 || stars > 5) {
            throw new StubServer.Fail("400", "bad ratingStar");
        }
        Evaluation e = new Evaluation();
        e.id = server.state().newId();
        e.orderId = o.id;
        e.userId = c.user.userId;
        e.desc = c.str("desc");
        List<String> urls = new ArrayList<>();
        for (String key : (c.str("images") == null ? "" : c.str("images")).split(",")) {
            if (!key.isEmpty()) {
                urls.add(server.area(AccountArea.class).objectUrl(key));
            }
        }
        e.images = String.join(",", urls);
        e.ratingStar = String.valueOf(stars);
        e.creDate = String.valueOf(System.currentTimeMillis());
        evaluations.put(o.id, e);
        o.isEvaluated = "1";
        return null;
    }

    // Rules

    private void cancelled(State.User u, OrdersArea.Order o) {
        if ("1".equals(o.isGiftCard) && !OrdersArea.WAITING_FOR_PAYMENT.equals(o.status)) {
            u.balance = u.balance.add(new BigDecimal(o.giftCardPayPrice));
        }
        orders().setStatus(o.id, CANCELLED);
    }

    private OrdersArea.Order ownOrder(State.User u, String id) {
        OrdersArea.Order o = id == null ? null : orders().order(id);
        if (o == null || !o.userId.equals(u.userId)) {
            throw new StubServer.Fail("404", "no such order");
        }
        return o;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
