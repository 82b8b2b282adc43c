/*
 * Plain data record of a label, a subtitle and three integer counters.
 */
package app.community.ui;

public final class InfoRecord {
    public String label;
    public String subtitle;
    public int total;
    public int index;
    public int count;
}
