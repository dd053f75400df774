/*
 * Stand-in for the laundry app's backend: the invoice part of the StubServer. Invoice titles, the
 * paid orders that can still be invoiced, invoice applications (COMMITINVOICE) with their audit
 * steps, and the orders of an application. An application names purchases of one type: laundry
 * orders (OrdersArea's) or card purchases, whose area registers them as an invoiceable source.
 */
package stubserver;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class InvoicesArea {

    public static final String LAUNDRY_ORDER = "LAUNDRY_ORDER";
    public static final String VIP_RECHARGE = "VIP_RECHARGE";
    /** invoiceApplicationStatus of a purchase and status of an application. */
    public static final String APPLIED = "00";
    public static final String INVOICED = "01";
    public static final String REFUSED = "02";
    public static final String INVOICEABLE = "03";
    /** MYINVOICEAPPLICATIONLIST's ?type= values. */
    private static final Map<String, String> TYPE_CODES = new HashMap<>();

    static {
        TYPE_CODES.put("00", LAUNDRY_ORDER);
        TYPE_CODES.put("01", VIP_RECHARGE);
    }

    /** Purchases of one kind that can be invoiced (the card area adds one for VIP_RECHARGE). */
    public interface Source {
        /** The amount of this user's purchase with this id while it may be invoiced ("03"), else null. */
        BigDecimal invoiceable(State.User u, String id);

        /** Sets the purchase's invoiceApplicationStatus. */
        void setInvoiceStatus(String id, String status);
    }

    /** An invoice title (MyInvoiceBean): invoiceType "00" normal / "01" special, riseType "00" company / "01" personal. */
    public static final class Title {
        public String id;
        public String userId;
        public String invoiceRise = "";
        public String dutyParagraph = "";
        public String invoiceType = "00";
        public String riseType = "00";
        public String bankOfDeposit = "";
        public String bankAccount = "";
        public String companyAddress = "";
        public String companyTelephone = "";
        public String email = "";
        public String creDate;
    }

    /** An audit step (AuditHistoryBean). */
    public static final class Audit {
        public String action;
        public String actionTime;         // epoch ms
        public String remarks = "";
    }

    /** An invoice application (InvoiceHistoryBean): the title's fields, the purchases (relId) and their total. */
    public static final class Application {
        public String id;
        public String userId;
        public String userPhone;
        public String type;               // LAUNDRY_ORDER or VIP_RECHARGE
        public String relId;              // the purchases' ids, comma-joined
        public String invoiceId;
        public String status = APPLIED;
        public String creDate;
        public String invoicePrice;
        public String orderNum;
        public String invoiceRise;
        public String dutyParagraph;
        public String invoiceType;
        public String riseType;
        public String bankOfDeposit;
        public String bankAccount;
        public String companyAddress;
        public String companyTelephone;
        public String email;
        public String refusalReason;
        public List<Audit> auditHistorys = new ArrayList<>();
        transient Map<String, Source> sources = new LinkedHashMap<>();
    }

    private final StubServer server;
    private final Gson gson = new Gson();
    private final Map<String, Title> titles = new LinkedHashMap<>();
    private final Map<String, Application> applications = new LinkedHashMap<>();
    private final Map<String, List<Source>> sources = new HashMap<>();

    public InvoicesArea(StubServer s) {
        server = s;
        s.route("POST", "invoice/title", true, c -> saveTitle(c, null));
        s.route("PUT", "invoice/title/", true, c -> saveTitle(c, arg(c, 0)));
        s.route("DELETE", "invoice/title/", true, this::deleteTitle);
        s.route("GET", "invoice/titles/", true, c -> page(c, titles(c.user)));
        s.route("GET", "invoice/orders/", true, this::invoiceableOrders);
        s.route("POST", "invoice/apply", true, this::commit);
        s.route("GET", "invoice/applications/", true, this::applications);
        s.route("GET", "invoice/application-orders/", true, this::applicationOrders);
        addSource(LAUNDRY_ORDER, new Source() {
            @Override
            public BigDecimal invoiceable(State.User u, String id) {
                OrdersArea.Order o = server.area(OrdersArea.class).order(id);
                return o != null && o.userId.equals(u.userId) && INVOICEABLE.equals(invoiceStatus(o))
                        ? new BigDecimal(o.finalPrice) : null;
            }

            @Override
            public void setInvoiceStatus(String id, String status) {
                server.area(OrdersArea.class).order(id).invoiceApplicationStatus = status;
            }
        });
        addSource(VIP_RECHARGE, new Source() {
            @Override
            public BigDecimal invoiceable(State.User u, String id) {
                CardsArea.Purchase p = server.area(CardsArea.class).purchase(id);
                return p != null && p.userId.equals(u.userId) && INVOICEABLE.equals(p.invoiceApplicationStatus)
                        ? new BigDecimal(p.price) : null;
            }

            @Override
            public void setInvoiceStatus(String id, String status) {
                server.area(CardsArea.class).purchase(id).invoiceApplicationStatus = status;
            }
        });
    }

    // Java API for tests and other areas

    /** Registers purchases of this COMMITINVOICE type that applications may name. */
    public synchronized void addSource(String type, Source source) {
        sources.computeIfAbsent(type, k -> new ArrayList<>()).add(source);
    }

    /** A paid laundry order's invoice status: "03" until applied for (orders paid nothing have none). */
    public static String invoiceStatus(OrdersArea.Order o) {
        if (o.invoiceApplicationStatus != null || o.paymentChannel == null || "99".equals(o.status)
                || new BigDecimal(o.finalPrice).signum() == 0) {
            return o.invoiceApplicationStatus;
        }
        return INVOICEABLE;
    }

    public synchronized Title addTitle(State.User u, Title t) {
        t.id = server.state().newId();
        t.userId = u.userId;
        t.creDate = String.valueOf(System.currentTimeMillis());
        titles.put(t.id, t);
        return t;
    }

    public synchronized List<Title> titles(State.User u) {
        List<Title> list = new ArrayList<>();
        for (Title t : titles.values()) {
            if (t.userId.equals(u.userId)) {
                list.add(t);
            }
        }
        return list;
    }

    /** Applies for an invoice of these purchases (ids comma-joined) of one type with this title. */
    public synchronized Application apply(State.User u, String type, String ids, String titleId) {
        Title t = titles.get(titleId);
        if (t == null || !t.userId.equals(u.userId)) {
            throw new StubServer.Fail("400", "请选择发票抬头");
        }
        List<String> list = ids == null || ids.isEmpty() ? new ArrayList<>() : Arrays.asList(ids.split(","));
        if (list.isEmpty()) {
            throw new StubServer.Fail("400", "请选择开票订单");
        }
        Map<String, Source> named = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        for (String id : list) {
            for (Source s : sources.getOrDefault(type, new ArrayList<>())) {
                BigDecimal amount = s.invoiceable(u, id);
                if (amount != null && !named.containsKey(id)) {
                    named.put(id, s);
                    total = total.add(amount);
                }
            }
            if (!named.containsKey(id)) {
                throw new StubServer.Fail("400", "不可开票: " + id);
            }
        }
        Application a = new Application();
        a.id = server.state().newId();
        a.userId = u.userId;
        a.userPhone = u.phone;
        a.type = type;
        a.relId = String.join(",", named.keySet());
        a.invoiceId = t.id;
        a.creDate = String.valueOf(System.currentTimeMillis());
        a.invoicePrice = total.setScale(2, RoundingMode.HALF_UP).toPlainString();
        a.orderNum = String.valueOf(named.size());
        a.invoiceRise = t.invoiceRise;
        a.dutyParagraph = t.dutyParagraph;
        a.invoiceType = t.invoiceType;
        a.riseType = t.riseType;
        a.bankOfDeposit = t.bankOfDeposit;
        a.bankAccount = t.bankAccount;
        a.companyAddress = t.companyAddress;
        a.companyTelephone = t.companyTelephone;
        a.email = t.email;
        // The detail screen reads three steps by position: submitted, reviewed, where it stands now
        a.auditHistorys.addAll(Arrays.asList(audit("提交申请", ""), audit("待审核", ""), audit("开票中", "")));
        a.sources = named;
        named.forEach((id, s) -> s.setInvoiceStatus(id, APPLIED));
        applications.put(a.id, a);
        return a;
    }

    public synchronized List<Application> applications(State.User u) {
        List<Application> list = new ArrayList<>();
        for (Application a : applications.values()) {
            if (a.userId.equals(u.userId)) {
                list.add(a);
            }
        }
        return list;
    }

    /**
     * The back office's step: status "01" invoiced or "02" refused (remarks = the reason), passed on to the purchases;
     * its action is the review step and the current one.
     */
    public synchronized void audit(String applicationId, String status, String action, String remarks) {
        Application a = applications.get(applicationId);
        a.status = status;
        a.auditHistorys.set(1, audit(action, remarks));
        a.auditHistorys.set(2, audit(action, ""));
        if (REFUSED.equals(status)) {
            a.refusalReason = remarks;
        }
        a.sources.forEach((id, s) -> s.setInvoiceStatus(id, status));
    }

    // Endpoints

    /** INVOICE: POST invoice/title, PUT invoice/title/{id}: MyInvoiceBean, the user's own titles only. */
    private synchronized Object saveTitle(StubServer.Call c, String id) {
        Title t = gson.fromJson(c.body, Title.class);
        if (id == null) {
            return addTitle(c.user, t);
        }
        Title old = ownTitle(c.user, id);
        t.id = old.id;
        t.userId = old.userId;
        t.creDate = old.creDate;
        titles.put(t.id, t);
        return t;
    }

    private synchronized Object deleteTitle(StubServer.Call c) {
        titles.remove(ownTitle(c.user, arg(c, 0)).id);
        return null;
    }

    /** INVOICELIST: invoice/orders/{size}/{page}?invoiceStatus=, the user's paid orders in that invoice status, newest first. */
    private Object invoiceableOrders(StubServer.Call c) {
        String status = c.query.getOrDefault("invoiceStatus", INVOICEABLE);
        List<OrdersArea.Order> list = new ArrayList<>();
        for (OrdersArea.Order o : server.area(OrdersArea.class).orders(c.user)) {
            if (status.equals(invoiceStatus(o))) {
                list.add(0, o);
            }
        }
        return page(c, list);
    }

    /** COMMITINVOICE: CommitInvoiceBean{orderId: "id1,id2", invoiceId, type}. */
    private Object commit(StubServer.Call c) {
        String type = c.str("type") == null ? LAUNDRY_ORDER : c.str("type");
        apply(c.user, type, c.str("orderId"), c.str("invoiceId"));
        return null;
    }

    /** MYINVOICEAPPLICATIONLIST: invoice/applications/{size}/{page}?type=00 (orders) or 01 (cards), newest first. */
    private synchronized Object applications(StubServer.Call c) {
        String type = TYPE_CODES.get(c.query.get("type"));
        List<Application> list = new ArrayList<>();
        for (Application a : applications(c.user)) {
            if (type == null || type.equals(a.type)) {
                list.add(0, a);
            }
        }
        return page(c, list);
    }

    /** LAUNDRYORDERBYINVOICED: invoice/application-orders/{size}/{page}?invoiceid=, the orders one application names. */
    private synchronized Object applicationOrders(StubServer.Call c) {
        Application a = applications.get(c.query.get("invoiceid"));
        if (a == null || !a.userId.equals(c.user.userId)) {
            throw new StubServer.Fail("400", "no such invoice");
        }
        List<OrdersArea.Order> list = new ArrayList<>();
        if (LAUNDRY_ORDER.equals(a.type)) {
            for (String id : a.relId.split(",")) {
                list.add(server.area(OrdersArea.class).order(id));
            }
        }
        return page(c, list);
    }

    // Helpers

    private Title ownTitle(State.User u, String id) {
        Title t = id == null ? null : titles.get(id);
        if (t == null || !t.userId.equals(u.userId)) {
            throw new StubServer.Fail("400", "no such invoice title");
        }
        return t;
    }

    private static Audit audit(String action, String remarks) {
        Audit a = new Audit();
        a.action = action;
        a.actionTime = String.valueOf(System.currentTimeMillis());
        a.remarks = remarks == null ? "" : remarks;
        return a;
    }

    private static String arg(StubServer.Call c, int i) {
        return c.args.size() > i ? c.args.get(i) : null;
    }

    /** A page of /{size}/{page}. */
    private static Map<String, Object> page(StubServer.Call c, List<?> all) {
        return StubServer.pageOf(c.args, 0, 1, all);
    }
}
