/*
 * Contract for fragments that rewrite their displayed settings from current stored values on
 * request.
 */
package app.period.ui;

import android.content.Intent;

public interface Refreshable {
    void refresh(Intent intent);
}
