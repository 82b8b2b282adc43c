package app.community.ui;

/** Marks the poll composer (CreatePollActivity), which PostSender reports to. */
public interface CardHost {
}
