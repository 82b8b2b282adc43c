/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package app.period.ui;

public interface ExportListener {
}
