/*
 * Stand-in for the laundry app's backend, the social "discover" area (ApiManager's media/social
 * URLs): media posts, likes, comments, follows and uploaded contacts, on the users of State.
 * The uploaded media files are FilesArea's OSS objects.
 * Lists answer in the PageHelper shape ({pageNum, pageSize, total, hasNextPage, list}).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import com.google.gson.Gson;

public final class MediaArea {

    /** A media post as stored; mediaurl and mediaimage are OSS keys or full URLs. */
    public static final class Media {
        public String id;
        public String userId;
        public String titlev;
        public String content;
        public String remark;
        public String mediatype;   // "0" image, "1" video
        public String mediaurl;
        public String mediaimage;
        public String mediawidth;
        public String mediaheight;
        public String creDate;     // epoch ms
        final Set<String> likers = new HashSet<>();

        public int likecount() {
            return likers.size();
        }
    }

    /** A comment on a media post (the app only reads them). */
    public static final class Comment {
        public String id;
        public String mediaId;
        public String userId;
        public String comment;
        public String creDate;
    }

    /** One entry of a user's uploaded contact book. */
    public static final class Contact {
        public String phoneName;
        public String phone;
    }

    private final StubServer s;
    private final List<Media> media = new ArrayList<>();           // oldest first
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, Set<String>> following = new LinkedHashMap<>(); // userId -> followed ids
    private final Map<String, List<Contact>> contacts = new LinkedHashMap<>(); // userId -> contacts

    public MediaArea(StubServer s) {
        this.s = s;
        s.route("GET", "media/feed/", false, this::feed);
        s.route("GET", "media/user/", true, this::userMedia);
        s.route("GET", "media/liked/", true, this::likedMedia);
        s.route("POST", "media/post", true, this::post);
        s.route("POST", "media/like/", true, this::like);
        s.route("POST", "media/comments/", false, this::comments);
        s.route("POST", "social/follow/", true, c -> {
            follow(c.user, user(arg(c.args, 0)));
            return null;
        });
        s.route("POST", "social/unfollow/", true, c -> {
            unfollow(c.user, user(arg(c.args, 0)));
            return null;
        });
        s.route("GET", "social/user/", true, this::followList);
        s.route("GET", "social/recommend/", true, this::recommend);
        s.route("POST", "social/contacts", true, this::postContacts);
        s.route("GET", "social/contacts/", true, this::contactList);
    }

    // Java API for tests

    /** A post by owner, newest in the feed; key is an OSS key or a full URL. */
    public synchronized Media addMedia(State.User owner, String title, String mediatype, String key) {
        Media m = new Media();
        m.id = s.state().newId();
        m.userId = owner.userId;
        m.titlev = title;
        m.content = "";
        m.remark = "";
        m.mediatype = mediatype;
        m.mediaurl = key;
        m.mediaimage = key;
        m.mediawidth = "200";
        m.mediaheight = "200";
        m.creDate = String.valueOf(System.currentTimeMillis());
        media.add(m);
        return m;
    }

    /** The posts of this user, newest first. */
    public synchronized List<Media> mediaOf(String userId) {
        return visible(m -> m.userId.equals(userId));
    }

    public synchronized Media media(String id) {
        for (Media m : media) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    public synchronized boolean liked(String userId, String mediaId) {
        Media m = media(mediaId);
        return m != null && m.likers.contains(userId);
    }

    /** user likes the post; a second like of the same post is refused. */
    public synchronized void like(State.User user, String mediaId) {
        Media m = media(mediaId);
        if (m == null) {
            throw new StubServer.Fail("404", "no such media");
        }
        if (!m.likers.add(user.userId)) {
            throw new StubServer.Fail("400", "already liked");
        }
    }

    public synchronized Comment addComment(String mediaId, State.User author, String text) {
        Comment cm = new Comment();
        cm.id = s.state().newId();
        cm.mediaId = mediaId;
        cm.userId = author.userId;
        cm.comment = text;
        cm.creDate = String.valueOf(System.currentTimeMillis());
        comments.add(cm);
        return cm;
    }

    public synchronized boolean follows(String fromId, String toId) {
        return following.getOrDefault(fromId, Collections.emptySet()).contains(toId);
    }

    public synchronized void follow(State.User from, State.User to) {
        if (from.userId.equals(to.userId)) {
            throw new StubServer.Fail("400", "cannot follow yourself");
        }
        following.computeIfAbsent(from.userId, k -> new HashSet<>()).add(to.userId);
    }

    public synchronized void unfollow(State.User from, State.User to) {
        following.getOrDefault(from.userId, new HashSet<>()).remove(to.userId);
    }

    /** The contact book this user uploaded last. */
    public synchronized List<Contact> contacts(String userId) {
        return new ArrayList<>(contacts.getOrDefault(userId, Collections.emptyList()));
    }

    /** The OSS keys uploaded so far. */
    public synchronized Set<String> uploads() {
        return new HashSet<>(s.area(FilesArea.class).keys());
    }

    // Endpoints

    /** GET_MEDIAINFO_page: media/feed/{size}/{page}, every post, newest first. */
    private synchronized Object feed(StubServer.Call c) {
        return page(c.args, 0, visible(null), m -> view(m, c.user));
    }

    /** GET_MEDIALIKE_MYLIKE: media/liked/{userId}/{size}/{page}, the posts the user liked. */
    private synchronized Object likedMedia(StubServer.Call c) {
        String uid = user(arg(c.args, 0)).userId;
        return page(c.args, 1, visible(m -> m.likers.contains(uid)), m -> view(m, c.user));
    }

    /** GET_MEDIAINFO_ME: media/user/{userId} is the user's page header (UserCenterBean); with /{size}/{page}, the user's works. */
    private synchronized Object userMedia(StubServer.Call c) {
        State.User u = user(arg(c.args, 0));
        if (c.args.size() > 1) {
            return page(c.args, 1, mediaOf(u.userId), m -> view(m, c.user));
        }
        int likes = 0;
        int liked = 0;
        for (Media m : media) {
            if (m.userId.equals(u.userId)) {
                likes += m.likecount();
            }
            if (m.likers.contains(u.userId)) {
                liked++;
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("userId", u.userId);
        b.put("nickName", u.nickName);
        b.put("headPortrait", u.headPortrait);
        b.put("phone", u.phone);
        b.put("sex", u.sex);
        b.put("userTxt", "");
        b.put("isfollow", relation(c.user, u));
        b.put("followcount", following.getOrDefault(u.userId, Collections.emptySet()).size());
        b.put("fanscount", fans(u.userId).size());
        b.put("likecount", likes);
        b.put("likemediacount", liked);
        b.put("mediacount", mediaOf(u.userId).size());
        b.put("phonecount", contacts(u.userId).size());
        return b;
    }

    /** POST_MEDIAINFO (AddMediaInfoBeanT1): a post by the session's user; the media must be an uploaded key or a URL. */
    private synchronized Object post(StubServer.Call c) {
        String url = c.str("mediaurl");
        if (url == null || !(s.area(FilesArea.class).object(url) != null || url.startsWith("http"))) {
            throw new StubServer.Fail("400", "no such media file");
        }
        String type = c.str("mediatype");
        if (!"0".equals(type) && !"1".equals(type)) {
            throw new StubServer.Fail("400", "mediatype must be 0 or 1");
        }
        Media m = addMedia(c.user, c.str("titlev"), type, url);
        m.content = c.str("content") == null ? "" : c.str("content");
        m.remark = c.str("remark");
        String image = c.str("mediaimage");
        if (image != null && !image.isEmpty()) {
            m.mediaimage = image; // else the file itself is the picture
        }
        if (c.str("mediawidth") != null) {
            m.mediawidth = c.str("mediawidth");
            m.mediaheight = c.str("mediaheight");
        }
        return null;
    }

    /** POST_MEDIALIKE: media/like/{mediaId}. */
    private Object like(StubServer.Call c) {
        like(c.user, arg(c.args, 0));
        return null;
    }

    /** POST_MEDIACOMMENT_LIST: media/comments/{mediaId}/{size}/{page}, oldest first (CmtResponseBeanT2). */
    private synchronized Object comments(StubServer.Call c) {
        String id = arg(c.args, 0);
        if (media(id) == null) {
            throw new StubServer.Fail("404", "no such media");
        }
        List<Comment> list = new ArrayList<>();
        for (Comment cm : comments) {
            if (cm.mediaId.equals(id)) {
                list.add(cm);
            }
        }
        return page(c.args, 1, list, cm -> {
            State.User u = userOrNull(cm.userId);
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("id", cm.id);
            b.put("mediaId", cm.mediaId);
            b.put("comment", cm.comment);
            b.put("creDate", cm.creDate);
            b.put("userId", cm.userId);
            b.put("userNikename", u == null ? "" : u.nickName);
            b.put("userHeadimage", u == null ? "" : u.headPortrait);
            b.put("commentlikecount", 0);
            b.put("mediaCommentList", new ArrayList<>());
            return b;
        });
    }

    /** GET_MEDIAUSERFOLLOW_FOLLOW: social/user/{userId}/follow|fans/{size}/{page} (UserInfoFansResponse). */
    private synchronized Object followList(StubServer.Call c) {
        State.User u = user(arg(c.args, 0));
        String which = arg(c.args, 1);
        List<State.User> list = new ArrayList<>();
        if (which.equals("follow")) {
            for (String id : following.getOrDefault(u.userId, Collections.emptySet())) {
                list.add(userOrNull(id));
            }
        } else if (which.equals("fans")) {
            list = fans(u.userId);
        } else {
            throw new StubServer.Fail("404", "expected follow or fans");
        }
        return page(c.args, 2, list, f -> userRow(f, c.user));
    }

    /** GET_MEDIAUSERTELEPHONE_RECOMMEND: social/recommend/{size}/{page}, every other user, newest first. */
    private synchronized Object recommend(StubServer.Call c) {
        List<State.User> list = new ArrayList<>();
        for (State.User u : s.state().users()) {
            if (!u.userId.equals(c.user.userId)) {
                list.add(u);
            }
        }
        list.sort((a, b) -> Long.compare(Long.parseLong(b.userId), Long.parseLong(a.userId)));
        return page(c.args, 0, list, u -> {
            Map<String, Object> b = userRow(u, c.user);
            b.put("phone", "");
            b.put("phoneName", "");
            b.put("isuser", "1");
            b.put("stype", "");
            return b;
        });
    }

    /** POST_MEDIAUSERTELEPHONE (TelephoneBeanT1): replaces the session user's contact book. */
    private synchronized Object postContacts(StubServer.Call c) {
        Contact[] list = new Gson().fromJson(c.body.get("telephones"), Contact[].class);
        List<Contact> kept = new ArrayList<>();
        for (Contact ct : list == null ? new Contact[0] : list) {
            if (ct.phone != null && !ct.phone.isEmpty()) {
                kept.add(ct);
            }
        }
        contacts.put(c.user.userId, kept);
        return null;
    }

    /** GET_MEDIAUSERTELEPHONE_TELEPHONE: social/contacts/{size}/{page}, my contacts; isuser "1" when the phone is a user's. */
    private synchronized Object contactList(StubServer.Call c) {
        List<Contact> list = new ArrayList<>();
        for (Contact ct : contacts(c.user.userId)) {
            if (!ct.phone.equals(c.user.phone)) {
                list.add(ct);
            }
        }
        return page(c.args, 0, list, ct -> {
            State.User u = s.state().user(ct.phone);
            Map<String, Object> b = u == null ? new LinkedHashMap<>() : userRow(u, c.user);
            if (u == null) {
                b.put("userId", "");
                b.put("userNikename", ct.phoneName);
                b.put("userHeadimage", "");
                b.put("userTxt", "");
                b.put("isfollow", "0");
            }
            b.put("phone", ct.phone);
            b.put("phoneName", ct.phoneName);
            b.put("isuser", u == null ? "0" : "1");
            b.put("stype", "");
            return b;
        });
    }

    private static String arg(List<String> args, int i) {
        if (args.size() <= i) {
            throw new StubServer.Fail("400", "missing path segment " + (i + 1));
        }
        return args.get(i);
    }

    private State.User userOrNull(String userId) {
        for (State.User u : s.state().users()) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    private State.User user(String userId) {
        State.User u = userOrNull(userId);
        if (u == null) {
            throw new StubServer.Fail("404", "no such user");
        }
        return u;
    }

    private List<State.User> fans(String userId) {
        List<State.User> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : following.entrySet()) {
            if (e.getValue().contains(userId)) {
                list.add(userOrNull(e.getKey()));
            }
        }
        return list;
    }

    /** The posts matching the filter (all when null), newest first. */
    private List<Media> visible(java.util.function.Predicate<Media> filter) {
        List<Media> list = new ArrayList<>();
        for (int i = media.size() - 1; i >= 0; i--) {
            if (filter == null || filter.test(media.get(i))) {
                list.add(media.get(i));
            }
        }
        return list;
    }

    /** isfollow of other as the viewer sees it: 0 none, 1 I follow, 2 follows me, 3 both; "100" is the viewer. */
    private String relation(State.User viewer, State.User other) {
        if (viewer == null) {
            return "0";
        }
        if (viewer.userId.equals(other.userId)) {
            return "100";
        }
        boolean mine = follows(viewer.userId, other.userId);
        boolean theirs = follows(other.userId, viewer.userId);
        return mine ? (theirs ? "3" : "1") : (theirs ? "2" : "0");
    }

    private Map<String, Object> userRow(State.User u, State.User viewer) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("userId", u.userId);
        b.put("userNikename", u.nickName);
        b.put("userHeadimage", u.headPortrait);
        b.put("userTxt", "");
        b.put("isfollow", relation(viewer, u));
        return b;
    }

    private String url(String keyOrUrl) {
        return keyOrUrl == null || keyOrUrl.startsWith("http") ? keyOrUrl : s.baseUrl() + FilesArea.BUCKET + "/" + keyOrUrl;
    }

    /** A media item as ListMediaInfoResponse reads it. */
    private Map<String, Object> view(Media m, State.User viewer) {
        State.User owner = userOrNull(m.userId);
        int count = 0;
        for (Comment cm : comments) {
            if (cm.mediaId.equals(m.id)) {
                count++;
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", m.id);
        b.put("userId", m.userId);
        b.put("userNikename", owner.nickName);
        b.put("userHeadimage", owner.headPortrait);
        b.put("titlev", m.titlev);
        b.put("content", m.content);
        b.put("remark", m.remark);
        b.put("mediatype", m.mediatype);
        b.put("mediaurl", url(m.mediaurl));
        b.put("mediaimage", url(m.mediaimage));
        b.put("mediashowurl", url(m.mediaurl));
        b.put("mediawidth", m.mediawidth);
        b.put("mediaheight", m.mediaheight);
        b.put("likecount", m.likecount());
        b.put("commentcount", count);
        b.put("isfollow", relation(viewer, owner));
        b.put("creDate", m.creDate);
        b.put("stutas", "1");
        b.put("isdelete", "0");
        return b;
    }

    /** A PageHelper page of items, with size and page read from args[from] and args[from + 1]. */
    @SuppressWarnings("unchecked")
    private <T> Map<String, Object> page(List<String> args, int from, List<T> all, Function<T, Object> row) {
        Map<String, Object> p = StubServer.pageOf(args, from, 1, all);
        List<Object> list = new ArrayList<>();
        for (Object t : (List<?>) p.get("list")) {
            list.add(row.apply((T) t));
        }
        p.put("size", list.size());
        p.put("list", list);
        return p;
    }
}
