/*
 * Stand-in for the laundry app's file services: the app update file (UPAPPDATE's downloadUrl),
 * the OSS upload credentials (ALYUNOSS: a raw body, no envelope) and the object storage that the
 * Aliyun OSS SDK puts files to. The credentials name this server as the OSS endpoint, so the SDK
 * sends PUT /<bucket>/<key> here; the objects are kept in memory and served back by GET.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FilesArea {

    public static final String BUCKET = "laundry-oss";

    private final StubServer server;
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final byte[] apk = new byte[64 * 1024];
    private boolean stsRefused;

    public FilesArea(StubServer s) {
        server = s;
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        s.route("GET", "files/app.apk", false, c -> new StubServer.Raw(200, "application/vnd.android.package-archive", apk));
        s.route("GET", "oss/sts", false, c -> sts());
        s.route("PUT", BUCKET + "/", false, c -> {
            putObject(String.join("/", c.args), c.bytes);
            return new StubServer.Raw(200, "text/plain", new byte[0]);
        });
        s.route("GET", BUCKET + "/", false, c -> {
            byte[] b = object(String.join("/", c.args));
            return b == null ? new StubServer.Raw(404, "text/plain", new byte[0])
                    : new StubServer.Raw(200, "application/octet-stream", b);
        });
    }

    /** AlYunOssBean: StatusCode "200" with STS keys, this server as endpoint; "403" while refused. */
    private synchronized StubServer.Raw sts() {
        String endpoint = server.baseUrl().substring(0, server.baseUrl().length() - 1);
        String json = stsRefused ? "{\"StatusCode\":\"403\"}"
                : "{\"StatusCode\":\"200\",\"AccessKeyId\":\"STS.local\",\"AccessKeySecret\":\"local-secret\","
                + "\"SecurityToken\":\"local-token\",\"endpoint\":\"" + endpoint + "\",\"bucketName\":\"" + BUCKET + "\"}";
        return new StubServer.Raw(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The bytes the app update download serves. */
    public byte[] apk() {
        return apk.clone();
    }

    /** Makes ALYUNOSS answer StatusCode "403" (no credentials) or "200" again. */
    public synchronized void setStsRefused(boolean refused) {
        stsRefused = refused;
    }

    public synchronized void putObject(String key, byte[] bytes) {
        objects.put(key, bytes);
    }

    /** The stored object under key, or null. */
    public synchronized byte[] object(String key) {
        return objects.get(key);
    }

    /** The keys of the stored objects, in upload order. */
    public synchronized List<String> keys() {
        return new ArrayList<>(objects.keySet());
    }
}
