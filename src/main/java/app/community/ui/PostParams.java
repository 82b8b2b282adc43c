package app.community.ui;

import java.util.ArrayList;

/** Request of CommunityTask type 5 (send a post or a reply, with its images and links). */
public final class PostParams {
    public String apiKey;
    public String apiSecret;
    public int appId;
    public int userId;
    public int groupId;
    public int parentPostId;
    public String title;
    public String body;
    public ArrayList<BitmapHolder> images;
    public ArrayList<TextHolder> links;
}
