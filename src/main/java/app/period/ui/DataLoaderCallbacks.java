package app.period.ui;

/**
 * Marks the content fragments that DetailsDialogActivity shows (charts and the month pager).
 * Declares no members.
 */
public interface DataLoaderCallbacks {
}
