/*
 * Stand-in for the laundry app's file services: the app update file (UPAPPDATE's downloadUrl),
 * the OSS upload credentials (ALYUNOSS: a raw body, no envelope) and the object storage that the
 * Aliyun OSS SDK puts files to. The credentials name this server as the OSS endpoint, so the SDK
 * sends PUT /<bucket>/<key> here; the objects are kept in memory and served back by GET. Each
 * credentials request gets a fresh key id, secret and security token; a PUT is stored only when it
 * carries an issued key id (Authorization: OSS <keyId>:<signature>) and that key's token
 * (x-oss-security-token), and refused with 403 otherwise.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FilesArea {

    public static final String BUCKET = "laundry-oss";

    private final StubServer server;
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    /** The security token of each issued key id. */
    private final Map<String, String> tokens = new HashMap<>();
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
            if (!issued(c.headers.getFirst("Authorization"), c.headers.getFirst("x-oss-security-token"))) {
                return new StubServer.Raw(403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
            }
            putObject(String.join("/", c.args), c.bytes);
            return new StubServer.Raw(200, "text/plain", new byte[0]);
        });
        s.route("GET", BUCKET + "/", false, c -> {
            byte[] b = object(String.join("/", c.args));
            return b == null ? new StubServer.Raw(404, "text/plain", new byte[0])
                    : new StubServer.Raw(200, "application/octet-stream", b);
        });
    }

    /** AlYunOssBean: StatusCode "200" with fresh STS keys, this server as endpoint; "403" while refused. */
    private synchronized StubServer.Raw sts() {
        String endpoint = server.baseUrl().substring(0, server.baseUrl().length() - 1);
        String json = "{\"StatusCode\":\"403\"}";
        if (!stsRefused) {
            String keyId = "STS." + UUID.randomUUID().toString().replace("-", "");
            String token = UUID.randomUUID().toString();
            tokens.put(keyId, token);
            json = "{\"StatusCode\":\"200\",\"AccessKeyId\":\"" + keyId + "\",\"AccessKeySecret\":\"" + UUID.randomUUID()
                    + "\",\"SecurityToken\":\"" + token + "\",\"endpoint\":\"" + endpoint + "\",\"bucketName\":\"" + BUCKET + "\"}";
        }
        return new StubServer.Raw(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Whether "OSS <keyId>:<signature>" names an issued key id and token is that key's security token. */
    private synchronized boolean issued(String authorization, String token) {
        if (authorization == null || !authorization.startsWith("OSS ") || authorization.lastIndexOf(':') < 4) {
            return false;
        }
        String keyId = authorization.substring(4, authorization.lastIndexOf(':'));
        return token != null && token.equals(tokens.get(keyId));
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
