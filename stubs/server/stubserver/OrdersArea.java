/*
 * Stand-in for the laundry app's backend: the ordering part of the StubServer. The category poster,
 * freight, placing laundry orders (priced from the price list, with the voucher, VIP-card and
 * year-card rules), the order detail, paying by balance or through WeChat/Alipay pre-orders, and the
 * few reads the order screens need from other areas (the balance, the year cards that can pay; the
 * addresses are AddressArea's). Tests read orders and report pre-orders paid through its methods.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import javax.imageio.ImageIO;

public final class OrdersArea {

    /** The message the app recognises (by exact text) for a wrong pay password. */
    public static final String WRONG_PAY_PASSWORD = "支付密码不正确400";
    public static final String WAITING_FOR_PAYMENT = "00";
    public static final String WAITING_FOR_THE_COURIER = "01";
    /** Top categories whose items the voucher, the VIP card and the year card cover. */
    public static final List<String> CARD_CATEGORIES = Arrays.asList("011", "013", "015");
    /** Freight: FREIGHT below FREE_FREIGHT_FROM of billed price, else free. */
    public static final BigDecimal FREIGHT = new BigDecimal("10");
    public static final BigDecimal FREE_FREIGHT_FROM = new BigDecimal("100");
    /** The WeChat app id pre-orders carry (the app's setting laundry.wx.appid). */
    public static final String WX_APP_ID = System.getProperty("laundry.wx.appid", "wx_laundry_app");

    /** An order line (OrderDetailBeanT20 / OrderItemBean). */
    public static final class Item {
        public String id;
        public String orderId;
        public int amount;
        public String cleaningCategoryCode;
        public String cleaningCategoryName;
        public String cleaningunit;
        public String image;
        public String unitPrice;          // "18.00"
        public String couponIds = "";
        public int freeAmount;            // 1 on the voucher line
        public String isYearCard = "0";
        public String isComYearCard = "0";
        public String isUseMembershipCard = "0";
        public String comCardUnitPrice;
        public String wardrobeIds = "";
        transient String parentCode;
    }

    /** An order as UPORDER returns it (OrderDetailBeanT1 for paying, OrderBean for the order screens). */
    public static final class Order {
        public String id;
        public String orderNo;
        public String userId;
        public String userPhone;
        public String status = WAITING_FOR_PAYMENT;
        public String creDate;            // epoch ms
        public String takingTime;         // "yyyy-MM-dd HH:mm:ss" as sent
        public String takingAddressId;
        public String deliveryAddressId;
        public String isUnifiedAddress;
        public Address takingAddressSnapshot;
        public Address deliveryAddressSnapshot;
        public String isCoupon = "0";
        public String couponIds = "";
        public String isUseMembershipCard = "0";
        public String isYearCard = "0";
        public String isComYearCard = "0";
        public String yearCardId = "";
        public String comYearCardId = "";
        public int vipFreeAmount;
        public int yearCardPayAmount;
        public String comYearCardPayAmount = "0";
        public int totalCommodity;
        public String totalPrice;         // all lines at list price
        public String preferentialPrice;  // what the voucher and cards took off
        public String freight;
        public String finalPrice;         // to pay
        public String isGiftCard = "0";
        public String couponPayPrice;     // what the voucher took off, if one was used
        public String giftCardPayPrice;   // paid from the balance, if it was
        public String paymentChannel;     // GIFT_CARD, WECHAT_PAY, ALIPAY, PAY_PASSWORD
        public String payTime;
        public String isEvaluated = "0";
        public int isCanCancelTheOrder = 1;
        public int isRefundMoney;
        public Object refundMoneyResponse;          // the price difference (OrderDetailBeanT26) while isRefundMoney is 1
        public Object laundryOrderUserOpResponse;   // the user's cancel request
        public String invoiceApplicationStatus;
        public List<Item> items = new ArrayList<>();
    }

    /** A delivery address (AddressResponseBean); isSf "1" = in the service area. */
    public static final class Address {
        public String id;
        public String userId;
        public String addressee;
        public String phone;
        public String gender = "0";
        public String country = "中国";
        public String province = "北京市";
        public String city = "北京市";
        public String county = "海淀区";
        public String deliveryAddress;
        public String houseNumber;
        public String latitude = "40.063655";
        public String longitude = "116.345031";
        public String isdefault = "0";
        public String isSf = "1";
    }

    /** A year card that can pay (MyYearCardBeanT2): isbuyer "1" bought by the user, "0" shared to them. */
    public static final class YearCard {
        public String id;
        public String cardInfoId;
        public String name;
        public String isbuyer;
        public Integer quantity;
        public String unitPrice;
    }

    /** A pending payment (relId) paid through a WeChat or Alipay pre-order. */
    public static final class Payment {
        public String relId;
        public BigDecimal amount;
        public String goodName;
        public String channel;            // WECHAT_PAY or ALIPAY once pre-ordered
        public String prepayId;
        public boolean paid;
        transient Consumer<Payment> onPaid;
    }

    private final StubServer server;
    private final Gson gson = new Gson();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Payment> payments = new LinkedHashMap<>();
    private final Map<String, List<YearCard>> yearCards = new HashMap<>();

    public OrdersArea(StubServer s) {
        server = s;
        s.route("GET", "category/poster", false, c -> poster(c.query.get("code")));
        s.route("GET", "order/freight", false, c -> freight(new BigDecimal(c.query.getOrDefault("totalPrice", "0"))));
        s.route("POST", "order/place", true, this::place);
        s.route("GET", "order/detail/", true, c -> ownOrder(c.user, c.args.isEmpty() ? null : c.args.get(0)));
        s.route("POST", "order/pay", true, this::pay);
        s.route("POST", "pay/wechat", true, c -> wechatPreOrder(c.str("orderId")));
        s.route("POST", "pay/alipay", true, c -> alipayPreOrder(c.str("orderId")));
        // Reads of other areas that the order screens need
        s.route("GET", "giftcard/me", true, this::giftCard);
        s.route("GET", "yearcard/me/payable/", true, this::payableYearCards);
    }

    // Java API for tests and other areas

    /** The user's orders, oldest first. */
    public synchronized List<Order> orders(State.User u) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId.equals(u.userId)) {
                out.add(o);
            }
        }
        return out;
    }

    public synchronized Order order(String id) {
        return orders.get(id);
    }

    /** Sets an order's status, e.g. for the courier, the laundry and delivery steps. */
    public synchronized void setStatus(String orderId, String status) {
        orders.get(orderId).status = status;
    }

    /** Adds an address (in the service area) for the user through AddressArea; a default one replaces any earlier default. */
    public synchronized Address addAddress(State.User u, String addressee, String phone, String deliveryAddress,
                                           String houseNumber, boolean isDefault) {
        Address a = new Address();
        a.addressee = addressee;
        a.phone = phone;
        a.deliveryAddress = deliveryAddress;
        a.houseNumber = houseNumber;
        a.isdefault = isDefault ? "1" : "0";
        Gson gson = new Gson();
        AddressArea.Address saved = server.area(AddressArea.class).save(u, null, gson.fromJson(gson.toJson(a), AddressArea.Address.class));
        return gson.fromJson(gson.toJson(saved), Address.class);
    }

    /** The user's addresses, as AddressArea keeps them. */
    public synchronized List<Address> addresses(State.User u) {
        Gson gson = new Gson();
        List<Address> list = new ArrayList<>();
        for (AddressArea.Address a : server.area(AddressArea.class).addresses(u)) {
            list.add(gson.fromJson(gson.toJson(a), Address.class));
        }
        return list;
    }

    /** Gives the user a year card that can pay: isbuyer "1" own, "0" shared (charged at unitPrice). */
    public synchronized YearCard addYearCard(State.User u, String name, String isbuyer, int quantity, String unitPrice) {
        YearCard y = new YearCard();
        y.id = server.state().newId();
        y.cardInfoId = server.state().newId();
        y.name = name;
        y.isbuyer = isbuyer;
        y.quantity = quantity;
        y.unitPrice = unitPrice;
        yearCards.computeIfAbsent(u.userId, k -> new ArrayList<>()).add(y);
        return y;
    }

    public synchronized List<YearCard> yearCards(State.User u) {
        return new ArrayList<>(yearCards.getOrDefault(u.userId, new ArrayList<>()));
    }

    /**
     * A pending payment that a WeChat or Alipay pre-order can pay (orders, and other purchases such as
     * cards); onPaid runs once when it is reported paid. Returns its relId.
     */
    public synchronized String addPayment(BigDecimal amount, String goodName, Consumer<Payment> onPaid) {
        Payment p = new Payment();
        p.relId = server.state().newId();
        p.amount = amount;
        p.goodName = goodName;
        p.onPaid = onPaid;
        payments.put(p.relId, p);
        return p.relId;
    }

    public synchronized Payment payment(String relId) {
        return payments.get(relId);
    }

    /** The WeChat app's part: the pre-order with this prepayid was paid. False if unknown or already paid. */
    public synchronized boolean reportWeChatPaid(String prepayId) {
        for (Payment p : payments.values()) {
            if (prepayId != null && prepayId.equals(p.prepayId)) {
                return settle(p);
            }
        }
        return false;
    }

    /** Alipay's part: the order string (from ALUNIFIEDAPP) was paid. False if unknown or already paid. */
    public synchronized boolean reportAlipayPaid(String orderInfo) {
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("out_trade_no=")) {
                Payment p = payments.get(pair.substring("out_trade_no=".length()));
                return p != null && "ALIPAY".equals(p.channel) && settle(p);
            }
        }
        return false;
    }

    /** COMPUTEFREIGHT's rule on the billed price. */
    public static BigDecimal freight(BigDecimal totalPrice) {
        return totalPrice.compareTo(FREE_FREIGHT_FROM) >= 0 ? BigDecimal.ZERO : FREIGHT;
    }

    // Endpoints

    /** POST_LAUNDRY_ORDER_V3_WAITING4_PAYMENT: PlaceOrderBean → the new order (status "00", or paid when free). */
    private Object place(StubServer.Call c) {
        State.User u = c.user;
        Order o = new Order();
        o.takingAddressSnapshot = ownAddress(u, c.str("takingAddressId"));
        o.deliveryAddressSnapshot = ownAddress(u, c.str("deliveryAddressId"));
        o.takingTime = c.str("takingTime");
        if (o.takingTime == null || o.takingTime.isEmpty()) {
            throw new StubServer.Fail("400", "请选择取衣时间");
        }
        o.takingAddressId = o.takingAddressSnapshot.id;
        o.deliveryAddressId = o.deliveryAddressSnapshot.id;
        o.isUnifiedAddress = flag(c.str("isUnifiedAddress"));
        o.isUseMembershipCard = flag(c.str("isUseMembershipCard"));
        o.isYearCard = flag(c.str("isYearCard"));
        o.isComYearCard = flag(c.str("isComYearCard"));
        JsonElement items = c.body.get("items");
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            throw new StubServer.Fail("400", "no items");
        }
        for (JsonElement e : items.getAsJsonArray()) {
            o.items.add(item(e.getAsJsonObject()));
        }
        synchronized (this) {
            price(u, o, c.str("yearCardId"), c.str("comYearCardId"));
            if (new BigDecimal(o.finalPrice).signum() == 0) {
                checkPayPassword(u, c.str("payPassword"));
            }
            o.id = server.state().newId();
            o.orderNo = "LD" + o.id;
            o.userId = u.userId;
            o.userPhone = u.phone;
            o.creDate = String.valueOf(System.currentTimeMillis());
            for (Item i : o.items) {
                i.id = server.state().newId();
                i.orderId = o.id;
            }
            useVoucher(u, o.couponIds);
            orders.put(o.id, o);
            if (new BigDecimal(o.finalPrice).signum() == 0) {
                markPaid(u, o, "PAY_PASSWORD");
            }
        }
        return o;
    }

    /** POST_LAUNDRY_ORDER_V3_PAYMENT: GoPayOrderBean → OrderBuyBean (relId for WeChat/Alipay). */
    private synchronized Object pay(StubServer.Call c) {
        State.User u = c.user;
        Order o = ownOrder(u, c.str("orderid"));
        if (!WAITING_FOR_PAYMENT.equals(o.status)) {
            throw new StubServer.Fail("400", "订单已支付");
        }
        boolean giftCard = "1".equals(c.str("isGiftCard"));
        if (giftCard || "1".equals(o.isYearCard) || "1".equals(o.isUseMembershipCard)) {
            checkPayPassword(u, c.str("payPassword"));
        }
        BigDecimal amount = new BigDecimal(o.finalPrice);
        Map<String, Object> buy = new LinkedHashMap<>();
        buy.put("price", o.finalPrice);
        buy.put("goodName", "洗衣订单" + o.orderNo);
        buy.put("orderCategory", "LAUNDRY_ORDER");
        buy.put("userId", u.userId);
        if (giftCard) {
            if (u.balance.compareTo(amount) < 0) {
                throw new StubServer.Fail("400", "余额不足");
            }
            u.balance = u.balance.subtract(amount);
            o.isGiftCard = "1";
            o.giftCardPayPrice = o.finalPrice;
            markPaid(u, o, "GIFT_CARD");
        } else {
            buy.put("relId", addPayment(amount, (String) buy.get("goodName"), p -> markPaid(u, o, p.channel)));
        }
        return buy;
    }

    /** UNIFIEDAPP: WXPreOrderBean{orderId: relId} → WXPreOrderRequestBean (the PayReq fields). */
    synchronized Map<String, Object> wechatPreOrder(String relId) {
        Payment p = pending(relId);
        p.channel = "WECHAT_PAY";
        p.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> req = new LinkedHashMap<>();
        req.put("appId", WX_APP_ID);
        req.put("partnerid", "1000000001");
        req.put("prepayid", p.prepayId);
        req.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        req.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        req.put("signType", "MD5");
        req.put("paySign", Integer.toHexString((p.prepayId + req.get("nonceStr")).hashCode()).toUpperCase());
        return req;
    }

    /** ALUNIFIEDAPP: the same body → the order string for PayTask.payV2. */
    synchronized String alipayPreOrder(String relId) {
        Payment p = pending(relId);
        p.channel = "ALIPAY";
        return "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + p.relId + "&total_amount="
                + p.amount.setScale(2, RoundingMode.HALF_UP) + "&subject=" + p.goodName;
    }

    /** GET_GIFTCARDINFO_ME: RechargeCardInfoBean with the balance. */
    private Object giftCard(StubServer.Call c) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", "giftcard-" + c.user.userId);
        card.put("userId", c.user.userId);
        card.put("balance", c.user.balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return card;
    }

    /** GET_YEARCARD_ME_CARDS2_PAY{size}/{page}: the user's year cards with quantity left, as list and records. */
    private synchronized Object payableYearCards(StubServer.Call c) {
        List<YearCard> list = new ArrayList<>();
        for (YearCard y : yearCards(c.user)) {
            if (y.quantity > 0) {
                list.add(y);
            }
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageNum", c.args.isEmpty() ? 1 : Integer.parseInt(c.args.get(c.args.size() - 1)));
        page.put("total", list.size());
        page.put("hasNextPage", false);
        page.put("list", list);
        page.put("records", list);
        return page;
    }

    // Rules

    /** An order line from LaundryOrderItemBean, priced from the price list (not from the app). */
    private Item item(JsonObject j) {
        Item i = new Item();
        i.cleaningCategoryCode = j.has("cleaningCategoryCode") ? j.get("cleaningCategoryCode").getAsString() : null;
        State.Category cat = category(i.cleaningCategoryCode);
        if (cat == null) {
            throw new StubServer.Fail("400", "unknown item " + i.cleaningCategoryCode);
        }
        i.amount = j.has("amount") ? j.get("amount").getAsInt() : 0;
        if (i.amount <= 0) {
            throw new StubServer.Fail("400", "bad amount");
        }
        i.cleaningCategoryName = cat.name;
        i.cleaningunit = cat.cleaningunit;
        i.image = cat.img;
        i.unitPrice = new BigDecimal(cat.price).setScale(2, RoundingMode.HALF_UP).toPlainString();
        i.parentCode = cat.parentCode;
        i.couponIds = str(j, "couponIds");
        i.wardrobeIds = str(j, "wardrobeIds");
        return i;
    }

    /**
     * The confirm screen's rules: a voucher line is billed one piece fewer; the VIP card or an own
     * year card makes the covered lines free, a shared year card charges them at its unit price; a
     * card needs 3 pieces, a covered piece and enough quantity, and makes freight 0.
     */
    private void price(State.User u, Order o, String yearCardId, String comYearCardId) {
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal billed = BigDecimal.ZERO;
        int pieces = 0;
        int covered = 0;
        for (Item i : o.items) {
            pieces += i.amount;
            if (CARD_CATEGORIES.contains(i.parentCode)) {
                covered += i.amount;
            }
        }
        boolean vip = "1".equals(o.isUseMembershipCard);
        YearCard card = null;
        if ("1".equals(o.isYearCard) || "1".equals(o.isComYearCard)) {
            card = yearCard(u, "1".equals(o.isYearCard) ? yearCardId : comYearCardId);
            if (card == null || !card.isbuyer.equals("1".equals(o.isYearCard) ? "1" : "0")) {
                throw new StubServer.Fail("400", "no such year card");
            }
            o.yearCardId = "1".equals(o.isYearCard) ? card.cardInfoId : "";
            o.comYearCardId = "1".equals(o.isComYearCard) ? card.cardInfoId : "";
        }
        if (vip || card != null) {
            int left = vip ? vipQuantity(u) : card.quantity;
            if (pieces < 3 || covered == 0 || left < covered) {
                throw new StubServer.Fail("400", "card cannot pay this order");
            }
        }
        for (Item i : o.items) {
            BigDecimal price = new BigDecimal(i.unitPrice);
            total = total.add(price.multiply(BigDecimal.valueOf(i.amount)));
            boolean isCovered = CARD_CATEGORIES.contains(i.parentCode);
            if (isCovered && vip) {
                i.isUseMembershipCard = "1";
                o.vipFreeAmount += i.amount;
            } else if (isCovered && card != null && "1".equals(card.isbuyer)) {
                i.isYearCard = "1";
                o.yearCardPayAmount += i.amount;
            } else if (isCovered && card != null) {
                i.isComYearCard = "1";
                i.comCardUnitPrice = card.unitPrice;
                billed = billed.add(new BigDecimal(card.unitPrice).multiply(BigDecimal.valueOf(i.amount)));
                o.comYearCardPayAmount = String.valueOf(Integer.parseInt(o.comYearCardPayAmount) + i.amount);
            } else if (!i.couponIds.isEmpty() && isCovered) {
                o.isCoupon = "1";
                o.couponIds = i.couponIds;
                i.freeAmount = 1;
                o.couponPayPrice = money(price);
                billed = billed.add(price.multiply(BigDecimal.valueOf(i.amount - 1)));
            } else {
                billed = billed.add(price.multiply(BigDecimal.valueOf(i.amount)));
            }
        }
        if ("1".equals(o.isCoupon) && !hasVoucher(u, o.couponIds)) {
            throw new StubServer.Fail("400", "no such voucher");
        }
        BigDecimal freight = vip || card != null ? BigDecimal.ZERO : freight(billed);
        o.totalCommodity = pieces;
        o.totalPrice = money(total);
        o.preferentialPrice = money(total.subtract(billed));
        o.freight = money(freight);
        o.finalPrice = money(billed.add(freight));
    }

    /** Paid: status "01", the card quantities used are taken off. */
    private void markPaid(State.User u, Order o, String channel) {
        o.status = WAITING_FOR_THE_COURIER;
        o.paymentChannel = channel;
        o.payTime = String.valueOf(System.currentTimeMillis());
        if (o.vipFreeAmount > 0) {
            JsonObject vipCard = gson.toJsonTree(u.vipCard).getAsJsonObject();
            vipCard.addProperty("surplusQuantity", vipQuantity(u) - o.vipFreeAmount);
            u.vipCard = gson.fromJson(vipCard, Map.class);
        }
        YearCard card = yearCard(u, "1".equals(o.isYearCard) ? o.yearCardId : o.comYearCardId);
        if (card != null) {
            card.quantity -= o.yearCardPayAmount + Integer.parseInt(o.comYearCardPayAmount);
        }
    }

    private boolean settle(Payment p) {
        if (p.paid || p.channel == null) {
            return false;
        }
        p.paid = true;
        p.onPaid.accept(p);
        return true;
    }

    private static void checkPayPassword(State.User u, String password) {
        if (u.payPassword == null) {
            throw new StubServer.Fail("400", "请先设置支付密码");
        }
        if (!u.payPassword.equals(password)) {
            throw new StubServer.Fail("400", WRONG_PAY_PASSWORD);
        }
    }

    private Payment pending(String relId) {
        Payment p = relId == null ? null : payments.get(relId);
        if (p == null || p.paid) {
            throw new StubServer.Fail("404", "no payment " + relId);
        }
        return p;
    }

    private synchronized Order ownOrder(State.User u, String id) {
        Order o = id == null ? null : orders.get(id);
        if (o == null || !o.userId.equals(u.userId)) {
            throw new StubServer.Fail("404", "no such order");
        }
        return o;
    }

    private synchronized Address ownAddress(State.User u, String id) {
        for (Address a : addresses(u)) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        throw new StubServer.Fail("400", "no such address " + id);
    }

    /** The user's year card with this id (bought or shared to them), or null. */
    YearCard yearCard(State.User u, String cardInfoId) {
        for (YearCard y : yearCards(u)) {
            if (y.cardInfoId.equals(cardInfoId)) {
                return y;
            }
        }
        return null;
    }

    private int vipQuantity(State.User u) {
        if (!"1".equals(u.isVip) || u.vipCard == null) {
            return 0;
        }
        JsonElement q = gson.toJsonTree(u.vipCard).getAsJsonObject().get("surplusQuantity");
        return q == null || q.isJsonNull() ? 0 : q.getAsInt();
    }

    /** Whether the user holds the free-wash voucher (laundryCoupons entry of type "02") with this id. */
    private boolean hasVoucher(State.User u, String id) {
        for (Object c : u.laundryCoupons) {
            JsonObject j = gson.toJsonTree(c).getAsJsonObject();
            if (id.equals(str(j, "id")) && "02".equals(str(j, "type"))) {
                return true;
            }
        }
        return false;
    }

    /** A used voucher leaves GETME's laundryCoupons. */
    private void useVoucher(State.User u, String id) {
        u.laundryCoupons.removeIf(c -> id.equals(str(gson.toJsonTree(c).getAsJsonObject(), "id")));
    }

    private State.Category category(String code) {
        for (State.Category top : server.state().categories("0")) {
            for (State.Category item : top.sonList) {
                if (item.code.equals(code)) {
                    return item;
                }
            }
        }
        return null;
    }

    private static String flag(String v) {
        return "1".equals(v) ? "1" : "0";
    }

    private static String str(JsonObject j, String key) {
        JsonElement e = j.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** GET_CLEANING_POSTER?code=: that category's poster (its name and code on it), which the share sheet shows and shares. */
    private StubServer.Raw poster(String code) throws IOException {
        State.Category cat = code == null ? null : category(code);
        if (cat == null) {
            return new StubServer.Raw(404, "text/plain", new byte[0]);
        }
        BufferedImage img = new BufferedImage(200, 260, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 200, 200);
        g.setColor(Color.CYAN);
        g.fillRect(0, 200, 200, 60);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        g.drawString(cat.name, 16, 110);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
        g.drawString(code, 16, 236);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new StubServer.Raw(200, "image/png", out.toByteArray());
    }
}
