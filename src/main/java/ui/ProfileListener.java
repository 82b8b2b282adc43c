package ui;

/**
 * Marks a profile screen (UserProfileActivity). Nothing is called through it.
 */
public interface ProfileListener {
}
