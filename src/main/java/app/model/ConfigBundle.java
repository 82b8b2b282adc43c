/*
 * Holds a time range, an item list, a provider and a label in final fields; the list is stored as
 * passed, not copied.
 */
package app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConfigBundle
{
    public static final int DEFAULT_FLAGS = 0;

    public final Range timeRange;

    public final List items;

    public final Provider provider;
    
    public final String label;

    static
    {
        Collections.unmodifiableList(new ArrayList());
    }

    public ConfigBundle(Range timeRange, List items, Provider provider, String label)
    {
        this.timeRange = timeRange;
        this.items = items;
        this.provider = provider;
        this.label = label;
    }
}
