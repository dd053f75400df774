/*
 * Stand-in for the app's delivery-address endpoints (ApiManager getDELIVERYADDRESSLIST(),
 * DELIVERYADDRESS, getDELIVERYADDRESS1(), GET_GETDEFAULT): each user's addresses in memory.
 * At most one address is the default. An address is in the service area (isSf "1") when its
 * province is served; only those can be picked for an order.
 */
package stubserver;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AddressArea {

    /** An address as the list returns it (AddressResponseBean). */
    public static final class Address {
        public String id;
        public String userId;
        public String addressee;
        public String gender;
        public String phone;
        public String country;
        public String province;
        public String city;
        public String county;
        public String deliveryAddress;
        public String houseNumber;
        public String latitude;
        public String longitude;
        public String isdefault = "0";
        public String isSf = "0";
        public String creDate;
    }

    private final StubServer s;
    private final Gson gson = new Gson();
    private final Set<String> servedProvinces = new HashSet<>(Collections.singletonList("北京市"));
    private final Map<String, List<Address>> byUser = new HashMap<>();

    public AddressArea(StubServer s) {
        this.s = s;
        s.route("GET", "address/list", true, c -> Collections.singletonMap("list", addresses(c.user)));
        s.route("GET", "address/default", true, c -> defaultAddress(c.user));
        s.route("POST", "address", true, c -> save(c.user, null, gson.fromJson(c.body, Address.class)));
        s.route("PUT", "address/", true, c -> save(c.user, id(c), gson.fromJson(c.body, Address.class)));
        s.route("DELETE", "address/", true, c -> {
            delete(c.user, id(c));
            return null;
        });
    }

    /** The user's addresses, oldest first. */
    public synchronized List<Address> addresses(State.User u) {
        return new ArrayList<>(mine(u));
    }

    /** The user's default address, or null. */
    public synchronized Address defaultAddress(State.User u) {
        for (Address a : mine(u)) {
            if ("1".equals(a.isdefault)) {
                return a;
            }
        }
        return null;
    }

    /** Adds (id null) or replaces the user's address with a's fields (an AddressBean); returns it. */
    public synchronized Address save(State.User u, String id, Address a) {
        List<Address> list = mine(u);
        int at = -1;
        for (int i = 0; id != null && i < list.size(); i++) {
            at = list.get(i).id.equals(id) ? i : at;
        }
        if (id != null && at < 0) {
            throw new StubServer.Fail("404", "no such address");
        }
        a.id = id != null ? id : s.state().newId();
        a.userId = u.userId;
        a.creDate = at < 0 ? String.valueOf(System.currentTimeMillis()) : list.get(at).creDate;
        a.isdefault = "1".equals(a.isdefault) ? "1" : "0";
        a.isSf = servedProvinces.contains(a.province) ? "1" : "0";
        if (a.isdefault.equals("1")) {
            list.forEach(o -> o.isdefault = "0");
        }
        if (at < 0) {
            list.add(a);
        } else {
            list.set(at, a);
        }
        return a;
    }

    /** Removes the user's address with this id. */
    public synchronized void delete(State.User u, String id) {
        if (!mine(u).removeIf(a -> a.id.equals(id))) {
            throw new StubServer.Fail("404", "no such address");
        }
    }

    private synchronized List<Address> mine(State.User u) {
        return byUser.computeIfAbsent(u.userId, k -> new ArrayList<>());
    }

    private static String id(StubServer.Call c) {
        if (c.args.size() != 1) {
            throw new StubServer.Fail("400", "expected /{id}");
        }
        return c.args.get(0);
    }
}
