package com.google.android.gms.internal.ads;

/**
 * Stand-in for Google Play services' API descriptor (not served by any registry): only its name.
 */
public class q90 {
    public final String name;

    public q90(String name) {
        this.name = name;
    }
}
