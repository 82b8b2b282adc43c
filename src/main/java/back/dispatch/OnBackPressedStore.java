/*
 * A mutable holder for a single r0_2 reference, which is null until assigned.
 */
package back.dispatch;

import androidx.lifecycle.r0_2;

public final class OnBackPressedStore {
    public r0_2 viewModelStore;
}
