/*
 * Plain data holder for one poll: question, option list, image URL, counts, type and id.
 */
package app.community.ui;

import java.util.ArrayList;

public final class PollData2
{
    public ArrayList options;
    public int order;
    public String question;
    public String imageUrl;
    public int votes;
    public String type;
    public int id;

    public PollData2()
    {
    }
}
