package com.google.android.gms.b;

import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' task: adds a completion listener, tells success, gives the failure.
 */
public abstract class b<TResult> {

    public abstract b<TResult> a(Executor executor, a<TResult> listener);

    public abstract boolean a();

    public abstract Exception b();
}
