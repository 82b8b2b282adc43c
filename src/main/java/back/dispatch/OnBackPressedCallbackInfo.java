/*
 * A value key that pairs a back-pressed callback with its owner. equals and hashCode both use the
 * two fields, so two infos built from the same pair match in hash-based collections.
 */
package back.dispatch;

import androidx.fragment.app.l0_2;
import androidx.lifecycle.r_2;

import util.Checks;

public final class OnBackPressedCallbackInfo {

    public final l0_2 callback;

    public final Object owner;

    public OnBackPressedCallbackInfo(l0_2 callback, r_2 owner) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OnBackPressedCallbackInfo) {
                OnBackPressedCallbackInfo callbackInfo = (OnBackPressedCallbackInfo) obj;
                // The callback is compared with Checks.areEqual, but owner.equals is called
                // directly, so a null owner throws NullPointerException here, as does a null
                // callback in hashCode.
                if (Checks.areEqual(this.callback, callbackInfo.callback) && this.owner.equals(callbackInfo.owner)) {
                    return true;
                }
            }
            boolean result = false;
            return result;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hasher = this.callback.hashCode();
        // This is the usual two-field mix, 31 × callback hash + owner hash, consistent with
        // equals.
        return this.owner.hashCode() + (hasher * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("OnBackPressedCallbackInfo(callback=");
        sb.append(this.callback);
        sb.append(", owner=");
        sb.append(this.owner);
        sb.append(')');
        return sb.toString();
    }
}
