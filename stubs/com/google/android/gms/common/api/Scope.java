package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' OAuth scope (not served by any registry): a scope URI,
 * equal by its text.
 */
public class Scope {
    public final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Scope && uri.equals(((Scope) other).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return uri;
    }
}
