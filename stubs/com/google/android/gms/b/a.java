package com.google.android.gms.b;

/**
 * Stand-in for Play services' task completion listener.
 */
public interface a<TResult> {
    void a(b<TResult> task);
}
