/*
 * Declares no methods; implementing types only gain this type.
 */
package app.period.ui;

public interface MarkerInterface {
}
