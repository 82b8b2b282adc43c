/*
 * Contract for a card that saves its input and names its tag and indices.
 */
package app.period.ui;

import android.content.Intent;

public interface CardProvider {
    boolean saveInput();

    String getCardTag();

    int[] getCardIndices();

    void handleIntent(Intent intent);
}
