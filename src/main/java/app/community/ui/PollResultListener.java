package app.community.ui;

/** Marks the poll composer's choice list, which AnimatorVisibilityListener updates. */
public interface PollResultListener {
}
