/*
 * Stand-in for the laundry app's help and feedback services: the feedback types (DICTIONARIES,
 * dict?type=FEEDBACK_TYPE), the feedback the app sends (FEEDBACK), and the storage its photos go to:
 * OSS credentials (ALYUNOSS, a raw body without the envelope) that name this server as the OSS
 * endpoint, and the Aliyun OSS SDK's PUT /<bucket>/<key>, whose keys are kept.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class HelpArea {

    public static final String BUCKET = "laundry-oss";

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

    private final StubServer server;
    private final List<DictEntry> types = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final List<String> objectKeys = new ArrayList<>();
    private boolean stsRefused;

    public HelpArea(StubServer s) {
        server = s;
        type("ORDER", "订单问题");
        type("PAY", "支付问题");
        type("SUGGEST", "功能建议");
        type("OTHER", "其他");
        s.route("GET", "dict", false, c -> "FEEDBACK_TYPE".equals(c.query.get("type")) ? types() : new ArrayList<>());
        s.route("POST", "feedback", true, this::feedback);
        s.route("GET", "oss/sts", false, c -> sts());
        s.route("PUT", BUCKET + "/", false, c -> {
            putObject(String.join("/", c.args));
            return new StubServer.Raw(200, "text/plain", new byte[0]);
        });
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

    /** AlYunOssBean: StatusCode "200" with STS keys and this server as endpoint; "403" while refused. */
    private synchronized StubServer.Raw sts() {
        String endpoint = server.baseUrl().substring(0, server.baseUrl().length() - 1);
        String json = stsRefused ? "{\"StatusCode\":\"403\"}"
                : "{\"StatusCode\":\"200\",\"AccessKeyId\":\"STS.local\",\"AccessKeySecret\":\"local-secret\","
                + "\"SecurityToken\":\"local-token\",\"endpoint\":\"" + endpoint + "\",\"bucketName\":\"" + BUCKET + "\"}";
        return new StubServer.Raw(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The feedback types DICTIONARIES returns, in order. */
    public synchronized List<DictEntry> types() {
        return new ArrayList<>(types);
    }

    /** The feedbacks sent so far. */
    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Makes ALYUNOSS answer StatusCode "403" (no credentials) or "200" again. */
    public synchronized void setStsRefused(boolean refused) {
        stsRefused = refused;
    }

    private synchronized void putObject(String key) {
        objectKeys.add(key);
    }

    /** The keys of the objects put so far, in upload order. */
    public synchronized List<String> objectKeys() {
        return new ArrayList<>(objectKeys);
    }
}
