/*
 * Stand-in for the Tencent Map web service the address screens call (ApiManager SELECTTTMAP,
 * TTDISTRICT, TTCHILDDISTRICT, served under "ws/"): place suggestions, the district list and a
 * district's children, over the small data file districts.json next to this class. Answers the
 * service's raw JSON {status, message, ...} (status 0 = ok) without the app's envelope. The key
 * must be the setting laundry.ttmap.key, as the app sends it.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MapArea {

    /** The data file: on the class path next to this class, else under the project's stubs/server. */
    private static final String DATA = "districts.json";
    private static final String DATA_FILE = "stubs/server/stubserver/" + DATA;

    private static final class Location {
        double lat;
        double lng;
    }

    /** A district of the data file (province, city, county, street); children are the next level. */
    private static final class District {
        String id;
        String name;
        String fullname;
        Location location;
        List<District> children = new ArrayList<>();
    }

    /** A place as the suggestion call returns it (the app's TTMapListBean). */
    private static final class Place {
        String title;
        String address;
        String category;
        Location location;
        String adcode;
        String province;
        String city;
        String district;
    }

    /** One district in an answer (TTMapDistrictListBean); cidx: the range of its children in the next level. */
    private static final class Entry {
        String id;
        String name;
        String fullname;
        Location location;
        int[] cidx;

        Entry(District d) {
            id = d.id;
            name = d.name;
            fullname = d.fullname;
            location = d.location;
        }
    }

    private static final class Data {
        List<District> districts = new ArrayList<>();
        List<Place> places = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final Data data;

    public MapArea(StubServer s) {
        data = load();
        s.route("GET", "ws/place/suggest", false, c -> answer(c, suggest(c.query.get("keyword"))));
        s.route("GET", "ws/district/list", false, c -> answer(c, districts()));
        s.route("GET", "ws/district/children", false, c -> answer(c, children(c.query.get("id"))));
    }

    private Data load() {
        try {
            InputStream in = MapArea.class.getResourceAsStream(DATA);
            if (in == null) {
                in = Files.newInputStream(Paths.get(DATA_FILE));
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return gson.fromJson(r, Data.class);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The places whose title shares the most with the keyword (at least 2 characters), best first, at most 10. */
    private List<Place> suggest(String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return null;
        }
        List<Place> out = new ArrayList<>();
        Map<Place, Integer> score = new LinkedHashMap<>();
        for (Place p : data.places) {
            int n = common(keyword, p.title);
            if (n >= Math.min(2, keyword.length())) {
                score.put(p, n);
                out.add(p);
            }
        }
        out.sort((a, b) -> score.get(b) - score.get(a));
        return out.subList(0, Math.min(10, out.size()));
    }

    /** The first three levels of districts, each a flat list; a district's cidx spans its children in the next. */
    private List<List<Entry>> districts() {
        List<List<Entry>> levels = new ArrayList<>();
        List<District> level = data.districts;
        for (int depth = 0; depth < 3 && !level.isEmpty(); depth++) {
            List<Entry> entries = new ArrayList<>();
            List<District> next = new ArrayList<>();
            for (District d : level) {
                Entry e = new Entry(d);
                if (depth < 2 && !d.children.isEmpty()) {
                    e.cidx = new int[]{next.size(), next.size() + d.children.size() - 1};
                    next.addAll(d.children);
                }
                entries.add(e);
            }
            levels.add(entries);
            level = next;
        }
        return levels;
    }

    /** The district's children as one level, or null for an unknown id. */
    private List<List<Entry>> children(String id) {
        District d = find(data.districts, id);
        if (d == null) {
            return null;
        }
        List<Entry> entries = new ArrayList<>();
        for (District child : d.children) {
            entries.add(new Entry(child));
        }
        List<List<Entry>> levels = new ArrayList<>();
        levels.add(entries);
        return levels;
    }

    private static District find(List<District> list, String id) {
        for (District d : list) {
            District found = id == null ? null : id.equals(d.id) ? d : find(d.children, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The length of the longest run of characters both strings hold. */
    private static int common(String a, String b) {
        int best = 0;
        int[][] run = new int[a.length() + 1][b.length() + 1];
        for (int i = 1; i <= a.length(); i++) {
            for (int j = 1; j <= b.length(); j++) {
                if (a.charAt(i - 1) == b.charAt(j - 1)) {
                    run[i][j] = run[i - 1][j - 1] + 1;
                    best = Math.max(best, run[i][j]);
                }
            }
        }
        return best;
    }

    /** The service's answer: a place list under data, districts under result; status 311 for a wrong key, 310 for a bad parameter. */
    private StubServer.Raw answer(StubServer.Call c, List<?> list) {
        Map<String, Object> body = new LinkedHashMap<>();
        if (!System.getProperty("laundry.ttmap.key", "TTMAP_KEY").equals(c.query.get("key"))) {
            body.put("status", 311);
            body.put("message", "key error");
        } else if (list == null) {
            body.put("status", 310);
            body.put("message", "bad parameter");
        } else {
            body.put("status", 0);
            body.put("message", "query ok");
            body.put("count", list.size());
            body.put(c.path.startsWith("ws/place") ? "data" : "result", list);
        }
        return new StubServer.Raw(200, "application/json; charset=utf-8",
                gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
