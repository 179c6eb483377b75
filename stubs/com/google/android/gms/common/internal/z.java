package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' internal precondition checks.
 */
public final class z {

    /** Checks a state; throws IllegalStateException with the message when it is false. */
    public static void a(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /** Checks a reference; throws NullPointerException with the message when it is null. */
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
