package app.period.ui;

/**
 * Marks an activity that hosts the home pages (HomeActivity). Declares no members; year pages
 * keep their host only when it carries this type.
 */
public interface FragmentHost {
}
