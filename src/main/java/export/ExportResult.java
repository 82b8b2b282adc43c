package export;

/**
 * One exported month: the HTML text and its title (the month and year).
 */
public final class ExportResult {
    public String text;
    public String title;
}
