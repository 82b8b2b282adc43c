package com.zenrelix.common;

/**
 * Request of one server call run by CommunityTask (social events, lookups, articles): the
 * action code and the values that call sends.
 */
public class FacebookEventParams {
    public int action;
    public String apiKey;
    public String apiSecret;
    public int appId;
    public String key;
    public int voteId;
    public int up;
    public int otherUserId;
    public int id;
    public String searchQuery;
    public String text;
    public int commentId;
    public String name;
    public String email;
    public String password;
    public String thumbPath;
    public String gender;
    public String dob;
}
