package server;

import static server.ForumBackend.number;
import static server.ForumBackend.text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the news server (not served by any registry): the paths the news reader calls on
 * the feed, news and comments hosts, answered from articles held in memory, which a test or a try
 * puts there as a news desk would ({@link #publish}). It is the news part of one backend with the
 * forum: the users who comment are the forum's, and on the paths both call (putlike, removelike)
 * each part answers the keys it holds. apikey, apisecret and applicationid are not checked.
 * <ul>
 * <li>articles/&lt;stream&gt;: the stream's articles, newest (validfrom) first, those older than
 * the validfrom cursor (0: from the newest), rownum at a time; 204 when none are left.</li>
 * <li>favorites: the articles of ids, in that order, from the articleid'th on (the count the app
 * has), rownum at most.</li>
 * <li>search/&lt;stream&gt;, searchfavorites (ids): the articles whose title, subtitle or body holds
 * searchquery, newest first, from loadedsofar on, rownum at a time; 204 when none are left.
 * searchhint/&lt;stream&gt;, searchhintfavorites: the first rownum of them.</li>
 * <li>comments/&lt;lastid&gt;: the comments of the article userkey, newest first, those before the
 * comment lastid (0: from the newest), rownum at a time; 204 when none are left.</li>
 * <li>putcomment (userkey, userid, text; 401 for a user the forum does not know), putcommentlike
 * (commentid), putspamreport (commentid, userid), putlike/removelike (userkey).</li>
 * <li>home's count of new articles, which the forum part answers with its own counts
 * (newarticlescountforum): the articles published after lastarticletimestap.</li>
 * </ul>
 */
public final class NewsBackend {

    /** An article of a stream; its fields may be set until a request reads them. */
    public static final class Article {
        public int id;
        public int streamId;
        public String title;
        public String subtitle;
        public String body;
        public String categoryName;
        public String categoryThumb;
        /** Publication time (ms); streams are ordered and paged by it. */
        public long validFrom;
        public int pinned;
        public int likes;
        /** The picture, null for none: its thumbnail and full-size addresses and size. */
        public String thumbPath;
        public String fullPath;
        public int width;
        public int height;
        /** Newest first. */
        public final List<Comment> comments = new ArrayList<>();
    }

    /** A reader's comment on an article. */
    public static final class Comment {
        public int id;
        public int userId;
        public String text;
        public long timestamp;
        public int likes;
        public final Set<Integer> spamReports = new LinkedHashSet<>();
    }

    private final ForumBackend forum;
    private final Map<Integer, Article> articles = new HashMap<>();
    private final Map<Integer, Comment> comments = new HashMap<>();
    private int nextArticleId = 1;
    private int nextCommentId = 1;

    private NewsBackend(ForumBackend forum) {
        this.forum = forum;
    }

    /** Registers the news paths on server, next to the forum's (whose users comment). */
    public static NewsBackend on(LocalServer server, ForumBackend forum) {
        NewsBackend news = new NewsBackend(forum);
        server.answer("/articles", news::stream)
                .answer("/favorites", request -> news.page(news.favorites(request, ""), number(request, "articleid"), request, false))
                .answer("/search", request -> news.page(news.matching(request, news.inStream(request)), number(request, "loadedsofar"), request, false))
                .answer("/searchfavorites", request -> news.page(news.favorites(request, query(request)), number(request, "loadedsofar"), request, false))
                .answer("/searchhint", request -> news.page(news.matching(request, news.inStream(request)), 0, request, true))
                .answer("/searchhintfavorites", request -> news.page(news.favorites(request, query(request)), 0, request, true))
                .answer("/comments", news::comments)
                .answer("/putcomment", news::putComment)
                .answer("/putcommentlike", news::likeComment)
                .answer("/putspamreport", news::reportComment)
                .answer("/putlike", request -> news.like(request, 1))
                .answer("/removelike", request -> news.like(request, -1));
        ForumBackend.newArticles = news::countNewer;
        return news;
    }

    /** Puts a new article in the stream, published at validFrom; its other fields may follow. */
    public synchronized Article publish(int streamId, String title, long validFrom) {
        Article article = new Article();
        article.id = nextArticleId++;
        article.streamId = streamId;
        article.title = title;
        article.validFrom = validFrom;
        articles.put(article.id, article);
        return article;
    }

    public synchronized Article article(int id) {
        return articles.get(id);
    }

    public synchronized Comment comment(int id) {
        return comments.get(id);
    }

    /** The articles published after the given time (ms): home's count of new articles. */
    public synchronized int countNewer(long since) {
        int count = 0;
        for (Article article : articles.values()) {
            if (article.validFrom > since) {
                count++;
            }
        }
        return count;
    }

    private synchronized LocalServer.Response stream(LocalServer.Request request) throws JSONException {
        long cursor = Long.parseLong(request.param("validfrom"));
        List<Article> found = new ArrayList<>();
        for (Article article : inStream(request)) {
            if (cursor == 0 || article.validFrom < cursor) {
                found.add(article);
            }
        }
        return page(found, 0, request, false);
    }

    /** The articles of the stream named after the path's first segment, newest first. */
    private synchronized List<Article> inStream(LocalServer.Request request) {
        int streamId = Integer.parseInt(request.segment(2));
        List<Article> found = new ArrayList<>();
        for (Article article : articles.values()) {
            if (article.streamId == streamId) {
                found.add(article);
            }
        }
        found.sort((a, b) -> Long.compare(b.validFrom, a.validFrom));
        return found;
    }

    /** The articles of the ids parameter, in its order, that hold query ("" holds all). */
    private synchronized List<Article> favorites(LocalServer.Request request, String query) {
        List<Article> listed = new ArrayList<>();
        for (String id : text(request.param("ids")).split(",")) {
            Article article = id.isEmpty() ? null : articles.get(Integer.parseInt(id.trim()));
            if (article != null) {
                listed.add(article);
            }
        }
        return query.isEmpty() ? listed : matching(request, listed);
    }

    /** Those of the articles whose title, subtitle or body holds the searchquery parameter. */
    private synchronized List<Article> matching(LocalServer.Request request, List<Article> among) {
        String query = query(request);
        List<Article> found = new ArrayList<>();
        for (Article article : among) {
            String words = (article.title + " " + article.subtitle + " " + article.body).toLowerCase(Locale.ROOT);
            if (!query.isEmpty() && words.contains(query)) {
                found.add(article);
            }
        }
        return found;
    }

    private static String query(LocalServer.Request request) {
        return text(request.param("searchquery")).toLowerCase(Locale.ROOT);
    }

    /** rownum articles from skip on; 204 when none are left, or [] for hints. */
    private synchronized LocalServer.Response page(List<Article> found, int skip, LocalServer.Request request, boolean hints)
            throws JSONException {
        JSONArray answer = new JSONArray();
        for (int i = skip; i < found.size() && answer.length() < number(request, "rownum"); i++) {
            answer.put(json(found.get(i)));
        }
        return answer.length() == 0 && !hints ? new LocalServer.Response(204, null) : LocalServer.Response.ok(answer);
    }

    /** An article as the app parses it, with its picture and latest comment. */
    private JSONObject json(Article article) throws JSONException {
        JSONArray media = new JSONArray();
        if (article.thumbPath != null) {
            String width = String.valueOf(article.width);
            String height = String.valueOf(article.height);
            media.put(new JSONObject().put("mediatype", 0).put("thumbpath", article.thumbPath).put("thumbwidth", width)
                    .put("thumbheight", height).put("fullpath", article.fullPath).put("fullwidth", width)
                    .put("fullheight", height).put("microthumbpath", article.thumbPath)
                    .put("microthumbwidth", width).put("microthumbheight", height));
        }
        JSONArray latest = new JSONArray();
        if (!article.comments.isEmpty()) {
            latest.put(json(article.comments.get(0)));
        }
        return new JSONObject().put("articleid", article.id).put("title", nullable(article.title))
                .put("subtitle", nullable(article.subtitle)).put("pinned", article.pinned).put("body", nullable(article.body))
                .put("categoryname", nullable(article.categoryName)).put("datecreated", String.valueOf(article.validFrom))
                .put("validfrom", String.valueOf(article.validFrom)).put("categorythumb", nullable(article.categoryThumb))
                .put("likes", article.likes)
                .put("comments", article.comments.size()).put("media", media).put("commentstext", latest);
    }

    /** A field the article lacks goes as JSON null. */
    private static Object nullable(String value) {
        return value == null ? JSONObject.NULL : value;
    }

    private JSONObject json(Comment comment) throws JSONException {
        ForumBackend.User author = forum.user(comment.userId);
        return new JSONObject().put("idusers", String.valueOf(comment.userId)).put("idcomments", comment.id)
                .put("name", author.name).put("comment", comment.text).put("likes", comment.likes)
                .put("thumbpath", author.thumbPath).put("timestamp", String.valueOf(comment.timestamp));
    }

    private synchronized LocalServer.Response comments(LocalServer.Request request) throws JSONException {
        Article article = articles.get(number(request, "userkey"));
        int lastId = Integer.parseInt(request.segment(2));
        JSONArray answer = new JSONArray();
        for (int i = 0; article != null && i < article.comments.size() && answer.length() < number(request, "rownum"); i++) {
            Comment comment = article.comments.get(i);
            if (lastId == 0 || comment.id < lastId) {
                answer.put(json(comment));
            }
        }
        return answer.length() == 0 ? new LocalServer.Response(204, null) : LocalServer.Response.ok(answer);
    }

    private synchronized LocalServer.Response putComment(LocalServer.Request request) {
        Article article = articles.get(number(request, "userkey"));
        int userId = number(request, "userid");
        if (article == null) {
            return new LocalServer.Response(404, "no such article");
        }
        if (forum.user(userId) == null) {
            return new LocalServer.Response(401, "unknown user");
        }
        Comment comment = new Comment();
        comment.id = nextCommentId++;
        comment.userId = userId;
        comment.text = text(request.param("text"));
        comment.timestamp = System.currentTimeMillis();
        article.comments.add(0, comment);
        comments.put(comment.id, comment);
        return LocalServer.Response.ok("{}");
    }

    private synchronized LocalServer.Response likeComment(LocalServer.Request request) {
        Comment comment = comments.get(number(request, "commentid"));
        if (comment == null) {
            return new LocalServer.Response(404, "no such comment");
        }
        comment.likes++;
        return LocalServer.Response.ok("{}");
    }

    private synchronized LocalServer.Response reportComment(LocalServer.Request request) {
        Comment comment = comments.get(number(request, "commentid"));
        if (comment == null) {
            return new LocalServer.Response(404, "no such comment");
        }
        comment.spamReports.add(number(request, "userid"));
        return LocalServer.Response.ok("{}");
    }

    /** null for a key that names no article: the forum's post of that id, if any, takes it. */
    private synchronized LocalServer.Response like(LocalServer.Request request, int change) {
        Article article = articles.get(number(request, "userkey"));
        if (article == null) {
            return null;
        }
        article.likes = Math.max(0, article.likes + change);
        return LocalServer.Response.ok("{}");
    }
}
