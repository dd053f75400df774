/*
 * Stand-in for the laundry app's backend: the wardrobe part of the StubServer. Each piece of a
 * finished laundry order (OrdersArea status "06") becomes a garment of its user, with the order
 * line's image as its cover photo; garments ordered again from the wardrobe (wardrobeIds) stay the
 * same garments. Garments have up to four photos, label markers on the photos (at most three per
 * photo), labels of their own, and the user keeps the dictionary of the labels used.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WardrobeArea {

    public static final String FINISHED = "06";
    public static final int MAX_IMAGES = 4;
    public static final int MAX_MARKERS = 3;
    /** PicActivity joins new label names with this. */
    public static final String NAME_SEPARATOR = "#@#LDX#@#";
    /** WARDROBESYSLABEL's suggestions. */
    public static final List<String> SYSTEM_LABELS = Arrays.asList("白色", "黑色", "真丝", "羊毛", "正装", "儿童");

    /** A label of the user's dictionary (TagReponseBean / MyTagReponseBean). */
    public static final class Label {
        public String id;
        public String name;
        public String userId;
    }

    /** A label marker on a photo (WardrobeLableReponseBean); labelx/labely are fractions of the photo. */
    public static final class Marker {
        public String id;
        public String labelId;
        public String showLabelName;
        public String labelx = "0";
        public String labely = "0";
        public String imgId;
        public String wardrobeId;
    }

    /** A photo of a garment (WardrobePicReponseBean); isTop "1" = the cover. */
    public static final class Image {
        public String id;
        public String wardrobeId;
        public String imgUrl;
        public String isTop = "0";
        public String isFactory = "0";
        public String isDel = "0";
        public List<Marker> wardrobeLabels = new ArrayList<>();
    }

    /** A garment (MyWardrobeReponseBean); img is the cover's URL. */
    public static final class Garment {
        public String id;
        public String userId;
        public String cleaningCategoryCode;
        public String cleaningCategoryName;
        public String img;
        public String status = "1";
        public String creDate;
        public List<Label> clothesLabels = new ArrayList<>();
        transient String parentCode;
        transient List<Image> images = new ArrayList<>();
    }

    private final StubServer server;
    private final Map<String, Garment> garments = new LinkedHashMap<>();
    private final Map<String, List<Label>> dictionaries = new LinkedHashMap<>();
    private final Set<String> ordersTaken = new HashSet<>();

    public WardrobeArea(StubServer s) {
        server = s;
        s.route("GET", "wardrobe/count", true, c -> counts(c.user, c.query.get("labelId")));
        s.route("GET", "wardrobe/tags", true, c -> labels(c.user));
        s.route("GET", "wardrobe/categories", true, c -> categories(c.user, c.query.get("parentCode"), c.query.get("labelId")));
        s.route("GET", "wardrobe/list/", true, this::page);
        s.route("POST", "wardrobe/item/", true, this::addLabels);
        s.route("PUT", "wardrobe/item/", true, this::removeLabel);
        s.route("GET", "wardrobe/images/", true, c -> images(own(c.user, arg(c, 0))));
        s.route("POST", "wardrobe/image", true, this::addImage);
        s.route("DELETE", "wardrobe/image/", true, c -> deleteImage(c.user, arg(c, 0)));
        s.route("POST", "wardrobe/image-top/", true, c -> setCover(own(c.user, arg(c, 0)), arg(c, 1)));
        s.route("PUT", "wardrobe/image-labels", true, this::moveMarkers);
        s.route("GET", "wardrobe/labels/system", true, c -> systemLabels());
        s.route("GET", "wardrobe/labels/mine", true, c -> labels(c.user));
    }

    // Java API for tests

    /** The user's garments (those of finished orders taken in first), oldest first. */
    public synchronized List<Garment> garments(State.User u) {
        takeFinishedOrders(u);
        List<Garment> out = new ArrayList<>();
        for (Garment g : garments.values()) {
            if (g.userId.equals(u.userId)) {
                out.add(g);
            }
        }
        return out;
    }

    /** Puts a label of this name on the garment (as the label editors do). */
    public synchronized Label addLabel(Garment g, String name) {
        return labelOf(g, name);
    }

    public synchronized List<Label> labels(State.User u) {
        return new ArrayList<>(dictionaries.getOrDefault(u.userId, new ArrayList<>()));
    }

    // Endpoints

    /** COUNTBYCLEANINGCATEGORYALL: the top categories holding the user's garments (with the label). */
    private synchronized Object counts(State.User u, String labelId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Category top : server.state().categories("0")) {
            int n = 0;
            for (Garment g : garments(u)) {
                if (top.code.equals(g.parentCode) && hasLabel(g, labelId)) {
                    n++;
                }
            }
            if (n > 0) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("code", top.code);
                m.put("name", top.name);
                m.put("wardrobeNum", n);
                out.add(m);
            }
        }
        return out;
    }

    /** CLEANNINGCATIEGORYS: the items of a top category that hold the user's garments (with the label). */
    private synchronized Object categories(State.User u, String parentCode, String labelId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Category item : server.state().categories(parentCode == null ? "" : parentCode)) {
            List<Garment> list = new ArrayList<>();
            for (Garment g : garments(u)) {
                if (item.code.equals(g.cleaningCategoryCode) && hasLabel(g, labelId)) {
                    list.add(g);
                }
            }
            if (!list.isEmpty()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", item.id);
                m.put("code", item.code);
                m.put("name", item.name);
                m.put("parentCode", item.parentCode);
                m.put("price", item.price);
                m.put("img", item.img);
                m.put("cleaningunit", item.cleaningunit);
                m.put("wardrobeList", list);
                out.add(m);
            }
        }
        return out;
    }

    /** MYWARDROBE{size}/{page}?cleaningCategoryCode=: zero-based pages of the garments of one item. */
    private synchronized Object page(StubServer.Call c) {
        List<Garment> all = new ArrayList<>();
        for (Garment g : garments(c.user)) {
            if (g.cleaningCategoryCode.equals(c.query.get("cleaningCategoryCode"))) {
                all.add(g);
            }
        }
        return StubServer.pageOf(c.args, 0, 0, all);
    }

    /**
     * POST LABALE{wId}/addLabel (TagBean: a new label, or labelId's renamed), LABALE{wId}/addLabelList
     * (names joined by NAME_SEPARATOR; answers the garment's labels) and WARDROBEADDLABEL
     * {wId}/image/{imgId}/label (AddTagBean: a marker on the photo).
     */
    private synchronized Object addLabels(StubServer.Call c) {
        Garment g = own(c.user, arg(c, 0));
        String name = c.str("labelName");
        if (c.args.size() == 4 && "image".equals(c.args.get(1)) && "label".equals(c.args.get(3))) {
            Image img = image(g, c.args.get(2));
            if (blank(name)) {
                throw new StubServer.Fail("400", "请输入标签");
            }
            if (img.wardrobeLabels.size() >= MAX_MARKERS) {
                throw new StubServer.Fail("400", "最多添加3个标签");
            }
            Label l = labelOf(g, name);
            Marker m = new Marker();
            m.id = server.state().newId();
            m.labelId = l.id;
            m.showLabelName = l.name;
            m.imgId = img.id;
            m.wardrobeId = g.id;
            m.labelx = "0.1"; // one under the other, clear of the screen's title bar
            m.labely = String.valueOf((2 + img.wardrobeLabels.size()) / 10f);
            img.wardrobeLabels.add(m);
            return null;
        }
        if (c.args.size() == 2 && "addLabel".equals(c.args.get(1))) {
            String labelId = c.str("labelId");
            Label old = blank(labelId) ? null : find(g.clothesLabels, labelId);
            if (old != null) {
                g.clothesLabels.remove(old);
            }
            if (!blank(name)) {
                labelOf(g, name);
            }
            return null;
        }
        if (c.args.size() == 2 && "addLabelList".equals(c.args.get(1))) {
            for (String n : name == null ? new String[0] : name.split(NAME_SEPARATOR, -1)) {
                if (!blank(n)) {
                    labelOf(g, n);
                }
            }
            return g.clothesLabels;
        }
        throw new StubServer.Fail("404", "no endpoint");
    }

    /** PUT clothesLabel{wId}/delLabel (a label of the garment) or {wId}/{imgId}/delLabel (a marker of the photo). */
    private synchronized Object removeLabel(StubServer.Call c) {
        Garment g = own(c.user, arg(c, 0));
        String id = c.str("labelId");
        if (c.args.size() == 2 && "delLabel".equals(c.args.get(1))) {
            Label l = find(g.clothesLabels, id);
            if (l == null) {
                throw new StubServer.Fail("404", "no such label");
            }
            g.clothesLabels.remove(l);
            for (Image img : g.images) {
                img.wardrobeLabels.removeIf(m -> m.labelId.equals(l.id));
            }
            return null;
        }
        if (c.args.size() == 3 && "delLabel".equals(c.args.get(2))) {
            Image img = image(g, c.args.get(1));
            Marker m = null;
            for (Marker x : img.wardrobeLabels) {
                if (x.id.equals(id)) {
                    m = x;
                }
            }
            if (m == null) {
                throw new StubServer.Fail("404", "no such label");
            }
            img.wardrobeLabels.remove(m);
            if (!markerUses(g, m.labelId)) {
                g.clothesLabels.remove(find(g.clothesLabels, m.labelId));
            }
            return null;
        }
        throw new StubServer.Fail("404", "no endpoint");
    }

    /** WARDROBEIMG{wId}: the photos, the cover first. */
    public synchronized List<Image> images(Garment g) {
        List<Image> out = new ArrayList<>();
        for (Image img : g.images) {
            if ("1".equals(img.isTop)) {
                out.add(0, img);
            } else {
                out.add(img);
            }
        }
        return out;
    }

    /** ADDWARDROBEIMAGE: AddWImageBean{wardrobeId, imgUrl: the OSS key the app uploaded}. */
    private synchronized Object addImage(StubServer.Call c) {
        Garment g = own(c.user, c.str("wardrobeId"));
        String key = c.str("imgUrl");
        if (blank(key) || server.area(FilesArea.class).object(key) == null) {
            throw new StubServer.Fail("400", "图片未上传");
        }
        if (g.images.size() >= MAX_IMAGES) {
            throw new StubServer.Fail("400", "最多4张照片");
        }
        addImage(g, server.baseUrl() + FilesArea.BUCKET + "/" + key);
        return null;
    }

    /** DELETEWARDROBEIMAGE{imgId}: a photo that is not the cover, with its markers. */
    private synchronized Object deleteImage(State.User u, String imageId) {
        for (Garment g : garments(u)) {
            for (Image img : g.images) {
                if (img.id.equals(imageId)) {
                    if ("1".equals(img.isTop)) {
                        throw new StubServer.Fail("400", "封面不能删除");
                    }
                    g.images.remove(img);
                    for (Marker m : img.wardrobeLabels) {
                        if (!markerUses(g, m.labelId)) {
                            g.clothesLabels.remove(find(g.clothesLabels, m.labelId));
                        }
                    }
                    return null;
                }
            }
        }
        throw new StubServer.Fail("404", "no such image");
    }

    /** SETWARDROBEIMAGETOP{wId}/{imgId}: this photo becomes the cover and the garment's img. */
    private synchronized Object setCover(Garment g, String imageId) {
        Image cover = image(g, imageId);
        for (Image img : g.images) {
            img.isTop = img == cover ? "1" : "0";
        }
        g.img = cover.imgUrl;
        return null;
    }

    /** MOVEWARDROBETAG: MoveTagBean{imgLabelWzList:[{imglabelId, labelx, labely}]} of the user's markers. */
    private synchronized Object moveMarkers(StubServer.Call c) {
        Map<String, Marker> markers = new LinkedHashMap<>();
        for (Garment g : garments(c.user)) {
            for (Image img : g.images) {
                for (Marker m : img.wardrobeLabels) {
                    markers.put(m.id, m);
                }
            }
        }
        if (!c.body.has("imgLabelWzList") || !c.body.get("imgLabelWzList").isJsonArray()) {
            throw new StubServer.Fail("400", "imgLabelWzList required");
        }
        c.body.getAsJsonArray("imgLabelWzList").forEach(e -> {
            Marker m = markers.get(e.getAsJsonObject().get("imglabelId").getAsString());
            if (m == null) {
                throw new StubServer.Fail("404", "no such label");
            }
            m.labelx = fraction(e.getAsJsonObject().get("labelx").getAsString());
            m.labely = fraction(e.getAsJsonObject().get("labely").getAsString());
        });
        return null;
    }

    private Object systemLabels() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < SYSTEM_LABELS.size(); i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", "sys" + (i + 1));
            m.put("labelname", SYSTEM_LABELS.get(i));
            m.put("status", "1");
            out.add(m);
        }
        return out;
    }

    // Rules

    /** Each piece of the user's finished orders not ordered from the wardrobe becomes a garment, once. */
    private void takeFinishedOrders(State.User u) {
        for (OrdersArea.Order o : server.area(OrdersArea.class).orders(u)) {
            if (!FINISHED.equals(o.status) || !ordersTaken.add(o.id)) {
                continue;
            }
            for (OrdersArea.Item i : o.items) {
                if (i.wardrobeIds != null && !i.wardrobeIds.isEmpty()) {
                    continue;
                }
                for (int n = 0; n < i.amount; n++) {
                    Garment g = new Garment();
                    g.id = server.state().newId();
                    g.userId = u.userId;
                    g.cleaningCategoryCode = i.cleaningCategoryCode;
                    g.cleaningCategoryName = i.cleaningCategoryName;
                    g.parentCode = parentCode(i.cleaningCategoryCode);
                    g.creDate = String.valueOf(System.currentTimeMillis());
                    garments.put(g.id, g);
                    setCover(g, addImage(g, i.image).id);
                }
            }
        }
    }

    private Image addImage(Garment g, String url) {
        Image img = new Image();
        img.id = server.state().newId();
        img.wardrobeId = g.id;
        img.imgUrl = url;
        g.images.add(img);
        return img;
    }

    /** The garment's label of this name, taken from (or added to) the user's dictionary. */
    private Label labelOf(Garment g, String name) {
        List<Label> dict = dictionaries.computeIfAbsent(g.userId, k -> new ArrayList<>());
        Label l = null;
        for (Label x : dict) {
            if (x.name.equals(name.trim())) {
                l = x;
            }
        }
        if (l == null) {
            l = new Label();
            l.id = server.state().newId();
            l.name = name.trim();
            l.userId = g.userId;
            dict.add(l);
        }
        if (find(g.clothesLabels, l.id) == null) {
            g.clothesLabels.add(l);
        }
        return l;
    }

    private static boolean markerUses(Garment g, String labelId) {
        for (Image img : g.images) {
            for (Marker m : img.wardrobeLabels) {
                if (m.labelId.equals(labelId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasLabel(Garment g, String labelId) {
        return blank(labelId) || find(g.clothesLabels, labelId) != null;
    }

    private static Label find(List<Label> labels, String id) {
        for (Label l : labels) {
            if (l.id.equals(id)) {
                return l;
            }
        }
        return null;
    }

    private Garment own(State.User u, String id) {
        takeFinishedOrders(u);
        Garment g = id == null ? null : garments.get(id);
        if (g == null || !g.userId.equals(u.userId)) {
            throw new StubServer.Fail("404", "no such garment");
        }
        return g;
    }

    private static Image image(Garment g, String id) {
        for (Image img : g.images) {
            if (img.id.equals(id)) {
                return img;
            }
        }
        throw new StubServer.Fail("404", "no such image");
    }

    private String parentCode(String code) {
        for (State.Category top : server.state().categories("0")) {
            for (State.Category item : top.sonList) {
                if (item.code.equals(code)) {
                    return top.code;
                }
            }
        }
        return null;
    }

    /** A coordinate as a fraction of the photo, 0..1. */
    private static String fraction(String v) {
        try {
            float f = Float.parseFloat(v);
            if (f >= 0 && f <= 1) {
                return v;
            }
        } catch (NumberFormatException e) {
            // below
        }
        throw new StubServer.Fail("400", "bad position " + v);
    }

    private static String arg(StubServer.Call c, int i) {
        return c.args.size() > i ? c.args.get(i) : null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
