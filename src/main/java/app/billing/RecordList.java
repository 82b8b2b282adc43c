/*
 * Wraps an untyped list of records in one mutable field.
 */
package app.billing;

import java.util.ArrayList;

public final class RecordList {
    public ArrayList records;
}
