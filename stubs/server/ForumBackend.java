/*
 * Keeps users, groups, posts, poll choices, reply notifications and uploaded images in in-memory
 * maps, and answers the forum paths registered by on() from them. One counter, nextId, starting at
 * 100, numbers users, groups, posts, choices, notifications and stored image files alike, so no
 * two of them share an id. tick() makes each new lastActivity at least one greater than the one
 * before, even within the same millisecond, so the cursors in posts() never see a tie. Posts sent
 * with published 0 stay out of listings and counts until finishPost or publish() marks them. on()
 * resets the static newArticles to zero, so a news part must be plugged in after the forum is
 * registered.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.LongUnaryOperator;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the forum server (not served by any registry): the paths the app calls on the
 * forum hosts, answered from memory on a {@link LocalServer}. Path parameters are the
 * "/name/value" pairs the app sends; apikey and apisecret are not checked (the app sends
 * placeholders), applicationid is the forum category.
 * <ul>
 * <li>adduser2: signs a user in by e-mail (or the Facebook id sent as password), a new user on
 * first sight: {"userid", "name", "blocked_list": [{"blocked_user"}]}.</li>
 * <li>groups: the groups of a category, made on first use from the default names.</li>
 * <li>postsv11/postsv12 /&lt;groupid&gt;: published posts of a group (parentpost 0, newest
 * activity first) or the replies of a thread (oldest first), from the lastactivity cursor, rownum
 * at a time; 204 when none are left. postsv12 leaves out users the caller blocked or muted.</li>
 * <li>sendpost (published 0 until finishpost when images follow), sendpostimage (multipart,
 * x-postid), sendpoll, sendpolloption2 (x-postid, x-optiontext), finishpost. A reply bumps its
 * thread and notifies the thread's author.</li>
 * <li>putlike/removelike (userkey = post id; other keys are left to the news part,
 * {@link NewsBackend}), putcommunityvote (voteid, up), reports, block,
 * unblock, mute, putdeletecomment, deletepost (own posts only, else 403).</li>
 * <li>updateusername: 403 for a reserved or too short name, 422 for one another user has.</li>
 * <li>searchcommunity, searchhintcommunity, useractivityv11, postcount, notificationcount,
 * notificationsv11 (lastid paging; reading marks them read), alertcount (unread, all
 * categories).</li>
 * <li>uploadphoto (x-userid): the user's new avatar. Uploaded images are kept and served back
 * under /forummedia/.</li>
 * <li>updategcmid: keeps the user's push token (gcmid).</li>
 * <li>newarticlescountforum (home's counts): communitylive 1, postcount the published posts of
 * all categories written after lastcommunitytimestamp, count the news articles after
 * lastarticletimestap as {@link #newArticles} gives them.</li>
 * </ul>
 */
public final class ForumBackend {
    public static final String MEDIA_HOST = "https://forum.appvendor.example";
    public static final List<String> DEFAULT_GROUPS = List.of("General", "Questions", "Stories");
    private static final List<String> RESERVED_NAMES = List.of("admin", "moderator", "support");
    /** The news articles newer than a time (ms); the news stand-in plugs its count in here, none till then. */
    public static LongUnaryOperator newArticles = since -> 0;

    /** A forum user. */
    public static final class User {
        public int id;
        public String name;
        public String email;
        public String password;
        public String thumbPath;
        /** The push token the app last sent (updategcmid). */
        public String gcmId;
        public final Set<Integer> blocked = new LinkedHashSet<>();
        public final Set<Integer> muted = new LinkedHashSet<>();
        public final Set<Integer> reportedBy = new LinkedHashSet<>();
    }

    /** A post, poll or reply. */
    public static final class Post {
        public int id;
        public int type;
        public int appId;
        public int groupId;
        public int parentId;
        public int postedBy;
        public String title;
        public String body;
        public String links;
        public long created;
        public long lastActivity;
        public boolean published;
        public int likes;
        public final List<String> media = new ArrayList<>();
        public final List<int[]> mediaSizes = new ArrayList<>();
        public final List<Choice> choices = new ArrayList<>();
        public final Set<Integer> spamReports = new LinkedHashSet<>();
    }

    /** A poll choice. */
    public static final class Choice {
        public int id;
        public int pollId;
        public String title;
        public String image;
        public int votes;
    }

    /** A reply notification for a thread's author. */
    public static final class Notification {
        public int id;
        public int userId;
        public int fromUser;
        public int postId;
        public long timestamp;
        public boolean read;
    }

    private final Map<Integer, User> users = new HashMap<>();
    private final Map<Integer, List<Integer>> groupsByApp = new HashMap<>();
    private final Map<Integer, String> groupNames = new HashMap<>();
    private final Map<Integer, Integer> groupApps = new HashMap<>();
    private final Map<Integer, Post> posts = new HashMap<>();
    private final Map<Integer, Choice> choices = new HashMap<>();
    private final List<Notification> notifications = new ArrayList<>();
    private final Map<String, byte[]> mediaFiles = new HashMap<>();
    private int nextId = 100;
    private long activityClock = System.currentTimeMillis();

    private ForumBackend() {
    }

    /** Registers the forum paths on server. */
    public static ForumBackend on(LocalServer server) {
        ForumBackend forum = new ForumBackend();
        // a new backend has no news part until one is registered with it
        newArticles = since -> 0;
        server.answer("/adduser2", forum::addUser)
                .answer("/groups", forum::groups)
                .answer("/postsv11", forum::posts)
                .answer("/postsv12", forum::posts)
                .answer("/sendpost", forum::sendPost)
                .answer("/sendpostimage", forum::sendPostImage)
                .answer("/finishpost", forum::finishPost)
                .answer("/sendpoll", forum::sendPoll)
                .answer("/sendpolloption2", forum::sendPollOption)
                .answer("/putlike", request -> forum.like(request, 1))
                .answer("/removelike", request -> forum.like(request, -1))
                .answer("/putcommunityvote", forum::vote)
                .answer("/putcommunityspamreport", forum::reportPost)
                .answer("/putblockuser", request -> forum.userAction(request, "block"))
                .answer("/putunblockuser", request -> forum.userAction(request, "unblock"))
                .answer("/putmuteuser", request -> forum.userAction(request, "mute"))
                .answer("/putreportuser", forum::reportUser)
                .answer("/putdeletecomment", forum::deleteComment)
                .answer("/deletepost", forum::deletePost)
                .answer("/updateusername", forum::rename)
                .answer("/searchcommunity", forum::search)
                .answer("/searchhintcommunity", forum::searchHints)
                .answer("/useractivityv11", forum::userActivity)
                .answer("/postcount", forum::postCount)
                .answer("/notificationcount", forum::notificationCount)
                .answer("/notificationsv11", forum::notifications)
                .answer("/alertcount", forum::alertCount)
                .answer("/uploadphoto", forum::uploadPhoto)
                .answer("/updategcmid", forum::updateGcmId)
                .answer("/newarticlescountforum", forum::newCounts)
                .answer("/updatebanned", request -> LocalServer.Response.ok("{}"))
                .answer("/updatetransaction", request -> LocalServer.Response.ok("{}"))
                .answer("/forummedia/", forum::media);
        return forum;
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    public synchronized Post post(int id) {
        return posts.get(id);
    }

    /** Keeps an image as an upload does and serves it back; returns its address. */
    public synchronized String serve(byte[] image) {
        return store(image);
    }

    /** The ids of the category's groups, made from DEFAULT_GROUPS on first use. */
    public synchronized List<Integer> groupIds(int appId) {
        List<Integer> ids = groupsByApp.get(appId);
        if (ids == null) {
            ids = new ArrayList<>();
            for (String name : DEFAULT_GROUPS) {
                int id = nextId++;
                ids.add(id);
                groupNames.put(id, name);
                groupApps.put(id, appId);
            }
            groupsByApp.put(appId, ids);
        }
        return ids;
    }

    private synchronized LocalServer.Response addUser(LocalServer.Request request) throws JSONException {
        String email = text(request.param("email"));
        String password = text(request.param("password"));
        User user = null;
        for (User known : users.values()) {
            if (!email.isEmpty() ? email.equalsIgnoreCase(known.email) : !password.isEmpty() && password.equals(known.password)) {
                user = known;
            }
        }
        if (user == null) {
            user = new User();
            user.id = nextId++;
            user.name = text(request.param("name"));
            user.email = email;
            user.password = password;
            users.put(user.id, user);
        }
        user.thumbPath = text(request.param("thumbpath"));
        JSONArray blockedList = new JSONArray();
        for (int blocked : user.blocked) {
            blockedList.put(new JSONObject().put("blocked_user", blocked));
        }
        return LocalServer.Response.ok(new JSONObject().put("userid", user.id).put("name", user.name)
                .put("blocked_list", blockedList));
    }

    private synchronized LocalServer.Response groups(LocalServer.Request request) throws JSONException {
        JSONArray answer = new JSONArray();
        int position = 0;
        for (int id : groupIds(number(request, "applicationid"))) {
            answer.put(new JSONObject().put("groupid", id).put("groupname", groupNames.get(id))
                    .put("createdby", 0).put("type", 0).put("position", position++));
        }
        return LocalServer.Response.ok(answer);
    }

    private synchronized LocalServer.Response posts(LocalServer.Request request) throws JSONException {
        int groupId = Integer.parseInt(request.segment(2));
        int parentId = number(request, "parentpost");
        long cursor = Long.parseLong(request.param("lastactivity"));
        User reader = users.get(number(request, "userid"));
        List<Post> found = new ArrayList<>();
        for (Post post : posts.values()) {
            boolean hidden = reader != null && (reader.blocked.contains(post.postedBy) || reader.muted.contains(post.postedBy));
            if (post.published && !hidden && post.parentId == parentId && (parentId != 0 || post.groupId == groupId)
                    && (cursor == 0 || (parentId == 0 ? post.lastActivity < cursor : post.lastActivity > cursor))) {
                found.add(post);
            }
        }
        found.sort((a, b) -> parentId == 0 ? Long.compare(b.lastActivity, a.lastActivity) : Long.compare(a.lastActivity, b.lastActivity));
        return page(found, 0, number(request, "rownum"));
    }

    private synchronized LocalServer.Response sendPost(LocalServer.Request request) throws JSONException {
        User user = users.get(number(request, "userid"));
        if (user == null) {
            return new LocalServer.Response(401, "unknown user");
        }
        Post post = newPost(request, user, 0);
        post.parentId = number(request, "parentpost");
        post.title = text(request.param("title"));
        post.body = text(request.param("body"));
        post.links = text(request.param("links"));
        Post parent = posts.get(post.parentId);
        if (parent != null) {
            post.groupId = parent.groupId;
        }
        if (number(request, "published") == 1) {
            publish(post);
        }
        return LocalServer.Response.ok(new JSONObject().put("postid", post.id));
    }

    private synchronized LocalServer.Response sendPoll(LocalServer.Request request) throws JSONException {
        User user = users.get(number(request, "userid"));
        if (user == null) {
            return new LocalServer.Response(401, "unknown user");
        }
        Post poll = newPost(request, user, 1);
        poll.title = text(request.param("title"));
        return LocalServer.Response.ok(new JSONObject().put("pollid", poll.id));
    }

    private Post newPost(LocalServer.Request request, User user, int type) {
        Post post = new Post();
        post.id = nextId++;
        post.type = type;
        post.appId = number(request, "applicationid");
        post.groupId = number(request, "groupid");
        post.postedBy = user.id;
        post.created = System.currentTimeMillis();
        post.lastActivity = tick();
        posts.put(post.id, post);
        return post;
    }

    private synchronized LocalServer.Response sendPostImage(LocalServer.Request request) throws JSONException {
        Post post = posts.get(headerNumber(request, "x-postid"));
        byte[] image = upload(request);
        if (post == null || image.length == 0) {
            return new LocalServer.Response(400, "post and image needed");
        }
        String url = store(image);
        post.media.add(url);
        post.mediaSizes.add(size(image));
        return LocalServer.Response.ok(new JSONObject().put("fullpath", url));
    }

    private synchronized LocalServer.Response sendPollOption(LocalServer.Request request) throws JSONException {
        Post poll = posts.get(headerNumber(request, "x-postid"));
        if (poll == null || poll.type != 1) {
            return new LocalServer.Response(400, "poll needed");
        }
        byte[] image = upload(request);
        Choice choice = new Choice();
        choice.id = nextId++;
        choice.pollId = poll.id;
        choice.title = uriDecode(request.header("x-optiontext"));
        choice.image = image.length == 0 ? "null" : store(image);
        poll.choices.add(choice);
        choices.put(choice.id, choice);
        return LocalServer.Response.ok(new JSONObject().put("fullpath", choice.image).put("pollchoiceid", choice.id));
    }

    private synchronized LocalServer.Response finishPost(LocalServer.Request request) {
        Post post = posts.get(number(request, "postid"));
        if (post == null) {
            return new LocalServer.Response(404, "no such post");
        }
        publish(post);
        return LocalServer.Response.ok("{}");
    }

    /** Shows the post; a reply bumps its thread and tells the thread's author. */
    private void publish(Post post) {
        post.published = true;
        post.lastActivity = tick();
        Post parent = posts.get(post.parentId);
        if (parent != null) {
            parent.lastActivity = tick();
            if (parent.postedBy != post.postedBy) {
                Notification notification = new Notification();
                notification.id = nextId++;
                notification.userId = parent.postedBy;
                notification.fromUser = post.postedBy;
                notification.postId = parent.id;
                notification.timestamp = post.created;
                notifications.add(notification);
            }
        }
    }

    private synchronized LocalServer.Response like(LocalServer.Request request, int change) {
        Post post = posts.get(number(request, "userkey"));
        if (post == null) {
            // not a post: another part of the backend (the news) may hold the key
            return null;
        }
        post.likes = Math.max(0, post.likes + change);
        return LocalServer.Response.ok("{}");
    }

    private synchronized LocalServer.Response vote(LocalServer.Request request) {
        Choice choice = choices.get(number(request, "voteid"));
        if (choice == null) {
            return new LocalServer.Response(404, "no such choice");
        }
        choice.votes = Math.max(0, choice.votes + (number(request, "up") == 1 ? 1 : -1));
        return LocalServer.Response.ok("{}");
    }

    private synchronized LocalServer.Response reportPost(LocalServer.Request request) {
        Post post = posts.get(number(request, "postid"));
        if (post != null) {
            post.spamReports.add(number(request, "userid"));
        }
        return LocalServer.Response.ok("{}");
    }

    private synchronized LocalServer.Response userAction(LocalServer.Request request, String action) {
        User user = users.get(number(request, "userid"));
        int other = number(request, "blockedid");
        if (user == null) {
            return new LocalServer.Response(401, "unknown user");
        }
        if (action.equals("block")) {
            user.blocked.add(other);
        } else if (action.equals("unblock")) {
            user.blocked.remove(other);
            user.muted.remove(other);
        } else {
            user.muted.add(other);
        }
        return LocalServer.Response.ok("{}");
    }

    private synchronized LocalServer.Response reportUser(LocalServer.Request request) {
        User reported = users.get(number(request, "reportedid"));
        if (reported != null) {
            reported.reportedBy.add(number(request, "userid"));
        }
        return LocalServer.Response.ok("{}");
    }

    /** A reply goes when its author or the thread's author asks. */
    private synchronized LocalServer.Response deleteComment(LocalServer.Request request) {
        Post reply = posts.get(number(request, "postid"));
        int userId = number(request, "userid");
        Post parent = reply == null ? null : posts.get(reply.parentId);
        if (reply == null || (reply.postedBy != userId && (parent == null || parent.postedBy != userId))) {
            return new LocalServer.Response(403, "not yours");
        }
        remove(reply);
        return LocalServer.Response.ok("{}");
    }

    private synchronized LocalServer.Response deletePost(LocalServer.Request request) {
        Post post = posts.get(number(request, "postid"));
        if (post == null || post.postedBy != number(request, "userid")) {
            return new LocalServer.Response(403, "not yours");
        }
        remove(post);
        return LocalServer.Response.ok("{}");
    }

    private void remove(Post post) {
        posts.remove(post.id);
        for (Post reply : new ArrayList<>(posts.values())) {
            if (reply.parentId == post.id) {
                posts.remove(reply.id);
            }
        }
        notifications.removeIf(notification -> !posts.containsKey(notification.postId));
    }

    private synchronized LocalServer.Response rename(LocalServer.Request request) {
        User user = users.get(number(request, "userid"));
        String name = text(request.param("name")).trim();
        if (user == null) {
            return new LocalServer.Response(401, "unknown user");
        }
        String lower = name.toLowerCase(Locale.ROOT);
        for (String reserved : RESERVED_NAMES) {
            if (lower.contains(reserved)) {
                return new LocalServer.Response(403, "usernameForbidden");
            }
        }
        if (name.length() < 3) {
            return new LocalServer.Response(403, "usernameForbidden");
        }
        for (User other : users.values()) {
            if (other != user && other.name.equalsIgnoreCase(name)) {
                return new LocalServer.Response(422, "usernameTaken");
            }
        }
        user.name = name;
        return LocalServer.Response.ok("success");
    }

    private synchronized LocalServer.Response search(LocalServer.Request request) throws JSONException {
        return page(matching(request), number(request, "loadedsofar"), number(request, "rownum"));
    }

    private synchronized LocalServer.Response searchHints(LocalServer.Request request) throws JSONException {
        List<Post> found = matching(request);
        JSONArray answer = new JSONArray();
        for (int i = 0; i < found.size() && i < number(request, "rownum"); i++) {
            answer.put(json(found.get(i), true));
        }
        return LocalServer.Response.ok(answer);
    }

    /** Published threads of the category whose title or body holds the query, newest first. */
    private List<Post> matching(LocalServer.Request request) {
        String query = text(request.param("searchquery")).toLowerCase(Locale.ROOT);
        int appId = number(request, "applicationid");
        List<Post> found = new ArrayList<>();
        for (Post post : posts.values()) {
            String text = (post.title + " " + post.body).toLowerCase(Locale.ROOT);
            if (post.published && post.parentId == 0 && post.appId == appId && !query.isEmpty() && text.contains(query)) {
                found.add(post);
            }
        }
        found.sort((a, b) -> Long.compare(b.created, a.created));
        return found;
    }

    private synchronized LocalServer.Response userActivity(LocalServer.Request request) throws JSONException {
        return page(activity(request), number(request, "loadedsofar"), number(request, "rownum"));
    }

    private synchronized LocalServer.Response postCount(LocalServer.Request request) throws JSONException {
        return LocalServer.Response.ok(new JSONObject().put("postcount", activity(request).size()));
    }

    /** The user's published posts, polls and replies in the category, newest first. */
    private List<Post> activity(LocalServer.Request request) {
        int userId = number(request, "userid");
        int appId = number(request, "applicationid");
        List<Post> found = new ArrayList<>();
        for (Post post : posts.values()) {
            if (post.published && post.postedBy == userId && post.appId == appId) {
                found.add(post);
            }
        }
        found.sort((a, b) -> Long.compare(b.created, a.created));
        return found;
    }

    private synchronized LocalServer.Response notificationCount(LocalServer.Request request) throws JSONException {
        return LocalServer.Response.ok(new JSONObject().put("notificationcount", unread(number(request, "userid"), number(request, "applicationid"))));
    }

    /** The alarm's count: its applicationid is a placeholder, so every category counts. */
    private synchronized LocalServer.Response alertCount(LocalServer.Request request) throws JSONException {
        return LocalServer.Response.ok(new JSONObject().put("alertcount", unread(number(request, "userid"), 0)));
    }

    private int unread(int userId, int appId) {
        int count = 0;
        for (Notification notification : notifications) {
            Post post = posts.get(notification.postId);
            if (notification.userId == userId && !notification.read && (appId == 0 || post.appId == appId)) {
                count++;
            }
        }
        return count;
    }

    private synchronized LocalServer.Response notifications(LocalServer.Request request) throws JSONException {
        int userId = number(request, "userid");
        int appId = number(request, "applicationid");
        long lastId = Long.parseLong(request.param("lastid"));
        int rows = number(request, "rownum");
        JSONArray answer = new JSONArray();
        for (int i = notifications.size() - 1; i >= 0 && answer.length() < rows; i--) {
            Notification notification = notifications.get(i);
            Post post = posts.get(notification.postId);
            if (notification.userId == userId && post.appId == appId && (lastId == 0 || notification.id < lastId)) {
                notification.read = true;
                User from = users.get(notification.fromUser);
                answer.put(new JSONObject().put("notificationid", notification.id).put("thumbpath", from.thumbPath)
                        .put("timestamp", String.valueOf(notification.timestamp)).put("groupname", groupNames.get(post.groupId))
                        .put("groupid", post.groupId).put("username", from.name)
                        .put("parentpost", new JSONArray().put(json(post, false))));
            }
        }
        return answer.length() == 0 ? new LocalServer.Response(204, null) : LocalServer.Response.ok(answer);
    }

    private synchronized LocalServer.Response uploadPhoto(LocalServer.Request request) throws JSONException {
        User user = users.get(headerNumber(request, "x-userid"));
        byte[] image = upload(request);
        if (user == null || image.length == 0) {
            return new LocalServer.Response(400, "user and image needed");
        }
        user.thumbPath = store(image);
        return LocalServer.Response.ok(new JSONObject().put("fullpath", user.thumbPath));
    }

    private synchronized LocalServer.Response updateGcmId(LocalServer.Request request) {
        User user = users.get(number(request, "userid"));
        if (user == null) {
            return new LocalServer.Response(401, "unknown user");
        }
        user.gcmId = text(request.param("gcmid"));
        return LocalServer.Response.ok("{}");
    }

    private synchronized LocalServer.Response newCounts(LocalServer.Request request) throws JSONException {
        long since = Long.parseLong(request.param("lastcommunitytimestamp"));
        int count = 0;
        for (Post post : posts.values()) {
            if (post.published && post.created > since) {
                count++;
            }
        }
        return LocalServer.Response.ok(new JSONObject().put("communitylive", 1).put("postcount", count)
                .put("count", newArticles.applyAsLong(Long.parseLong(request.param("lastarticletimestap")))));
    }

    private synchronized LocalServer.Response media(LocalServer.Request request) {
        byte[] image = mediaFiles.get(request.segment(2));
        if (image == null) {
            return new LocalServer.Response(404, "no such file");
        }
        return LocalServer.Response.bytes(200, image);
    }

    /** rows posts from skip on, as the app's Post objects; 204 when none are left. */
    private LocalServer.Response page(List<Post> found, int skip, int rows) throws JSONException {
        JSONArray answer = new JSONArray();
        for (int i = skip; i < found.size() && answer.length() < rows; i++) {
            answer.put(json(found.get(i), true));
        }
        return answer.length() == 0 ? new LocalServer.Response(204, null) : LocalServer.Response.ok(answer);
    }

    /** A post as the app parses it; withThread adds its parent and its latest reply. */
    private JSONObject json(Post post, boolean withThread) throws JSONException {
        User author = users.get(post.postedBy);
        int replies = 0;
        Post latest = null;
        for (Post reply : posts.values()) {
            if (reply.parentId == post.id && reply.published) {
                replies++;
                latest = latest == null || reply.created >= latest.created ? reply : latest;
            }
        }
        JSONObject json = new JSONObject().put("posttype", post.type).put("post_id", post.id)
                .put("title", post.title).put("body", post.body == null ? "" : post.body)
                .put("links", post.links == null ? "none" : post.links).put("applicationid", post.appId)
                .put("explicit", 0).put("groupid", post.groupId).put("groupname", groupNames.get(post.groupId))
                .put("lastactivity", String.valueOf(post.lastActivity)).put("datecreated", String.valueOf(post.created))
                .put("postedby", post.postedBy).put("thumbpath", author.thumbPath).put("name", author.name)
                .put("likes", post.likes).put("childposts", replies);
        JSONArray media = new JSONArray();
        for (int i = 0; i < post.media.size(); i++) {
            String url = post.media.get(i);
            String width = String.valueOf(post.mediaSizes.get(i)[0]);
            String height = String.valueOf(post.mediaSizes.get(i)[1]);
            media.put(new JSONObject().put("mediatype", 0).put("thumbpath", url).put("thumbwidth", width)
                    .put("thumbheight", height).put("fullpath", url).put("fullwidth", width).put("fullheight", height)
                    .put("microthumbpath", url).put("microthumbwidth", width).put("microthumbheight", height));
        }
        JSONArray pollData = new JSONArray();
        for (Choice choice : post.choices) {
            pollData.put(new JSONObject().put("id", choice.id).put("option_title", choice.title)
                    .put("option_image", choice.image).put("votes", choice.votes).put("post_id", post.id));
        }
        json.put("media", media).put("polldata", pollData);
        JSONArray parent = new JSONArray();
        JSONArray postsText = new JSONArray();
        if (withThread) {
            Post parentPost = posts.get(post.parentId);
            if (parentPost != null) {
                parent.put(json(parentPost, false));
            }
            if (latest != null) {
                User replier = users.get(latest.postedBy);
                postsText.put(new JSONObject().put("name", replier.name).put("thumbpath", replier.thumbPath)
                        .put("title", latest.title).put("body", latest.body).put("datecreated", String.valueOf(latest.created)));
            }
        }
        return json.put("parentpost", parent).put("poststext", postsText);
    }

    private String store(byte[] image) {
        String name = (nextId++) + ".jpg";
        mediaFiles.put(name, image);
        return MEDIA_HOST + "/forummedia/" + name;
    }

    /** Width and height of an image, 0 x 0 when it does not decode. */
    private static int[] size(byte[] image) {
        try {
            BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(image));
            return decoded == null ? new int[] {0, 0} : new int[] {decoded.getWidth(), decoded.getHeight()};
        } catch (Exception e) {
            return new int[] {0, 0};
        }
    }

    /** The file part of a multipart/form-data body (the app sends one), empty when it has none. */
    private static byte[] upload(LocalServer.Request request) {
        String type = request.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        byte[] body = request.body;
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        int end = indexOf(body, ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1), start < 0 ? 0 : start);
        if (start < 0 || end < 0) {
            return new byte[0];
        }
        byte[] part = new byte[end - start - 4];
        System.arraycopy(body, start + 4, part, 0, part.length);
        return part;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private long tick() {
        activityClock = Math.max(activityClock + 1, System.currentTimeMillis());
        return activityClock;
    }

    static int number(LocalServer.Request request, String name) {
        try {
            return Integer.parseInt(request.param(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int headerNumber(LocalServer.Request request, String name) {
        try {
            return Integer.parseInt(request.header(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A header the app wrote with Uri.encode. */
    private static String uriDecode(String value) {
        try {
            return java.net.URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** A text parameter, "" for a missing one or the literal "null" that Uri.encode(null) gives. */
    static String text(String value) {
        return value == null || value.equals("null") ? "" : value;
    }
}
