/*
 * Stand-in for the laundry app's help and feedback services: the feedback types (DICTIONARIES,
 * dict?type=FEEDBACK_TYPE) and the feedback the app sends (FEEDBACK). Its photos go to FilesArea's OSS.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

public final class HelpArea {

    /** A feedback type as DICTIONARIES returns it (HelpTypeRequestBean); code comes back as FEEDBACK's type. */
    public static final class DictEntry {
        public String id;
        public String type = "FEEDBACK_TYPE";
        public String code;
        public String name;
        public String value;
    }

    /** A feedback as FEEDBACK sent it (FeedbackBean), with the sender. */
    public static final class Feedback {
        public String userId;
        public String type;
        public String suggestion;
        public String contactInformation;
        public List<String> images = new ArrayList<>();
    }

    private final List<DictEntry> types = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();

    public HelpArea(StubServer s) {
        type("ORDER", "订单问题");
        type("PAY", "支付问题");
        type("SUGGEST", "功能建议");
        type("OTHER", "其他");
        s.route("GET", "dict", false, c -> "FEEDBACK_TYPE".equals(c.query.get("type")) ? types() : new ArrayList<>());
        s.route("POST", "feedback", true, this::feedback);
    }

    private void type(String code, String name) {
        DictEntry e = new DictEntry();
        e.id = code;
        e.code = code;
        e.name = name;
        e.value = name;
        types.add(e);
    }

    /** FEEDBACK: a known type is required; images is "key1,key2" (or empty). */
    private synchronized Object feedback(StubServer.Call c) {
        String type = c.str("type");
        if (types.stream().noneMatch(t -> t.code.equals(type))) {
            throw new StubServer.Fail("400", "unknown feedback type");
        }
        Feedback f = new Feedback();
        f.userId = c.user.userId;
        f.type = type;
        f.suggestion = c.str("suggestion");
        f.contactInformation = c.str("contactInformation");
        String images = c.str("images");
        for (String key : images == null ? new String[0] : images.split(",")) {
            if (!key.isEmpty()) {
                f.images.add(key);
            }
        }
        feedbacks.add(f);
        return null;
    }

    /** The feedback types DICTIONARIES returns, in order. */
    public synchronized List<DictEntry> types() {
        return new ArrayList<>(types);
    }

    /** The feedbacks sent so far. */
    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }
}
