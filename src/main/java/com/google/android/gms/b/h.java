package com.google.android.gms.b;

import com.google.android.gms.common.internal.z;

import java.util.concurrent.Executor;

/**
 * One-shot task result. Exactly one of setting a result or an exception may complete it, and the
 * flag c never returns to false.
 */
final class h<TResult>
  extends b<TResult>
{
  private TResult d;
  private Exception e;
  private final Object a = new Object();
  private final g<TResult> b = new g();
  private boolean c;
  
  private final void c()
  {
    // Setting a second result or exception fails here instead of silently overwriting the first
    // one.
    z.a(!c, "Task is already complete");
  }
  
  /**
   * Dispatch happens outside the lock, so listener code never runs while a is held. Listeners
   * added after completion are dispatched at once.
   */
  private final void d()
  {
    synchronized (a)
    {
      if (!c) {
        return;
      }
    }
    b.a(this);
  }
  
  @Override
  public final b<TResult> a(Executor executor, a<TResult> listener)
  {
    b.a(new d(executor, listener));
    d();
    return this;
  }
  
  public final void a(TResult result)
  {
    synchronized (a)
    {
      c();
      c = true;
      d = result;
    }
    b.a(this);
  }
  
  public final void a(Exception exception)
  {
    z.a(exception, "Exception must not be null");
    synchronized (a)
    {
      c();
      c = true;
      e = exception;
    }
    b.a(this);
  }
  
  /**
   * This is the non-throwing variant. A second completion returns false instead of failing the
   * check in c().
   */
  public final boolean b(Exception exception)
  {
    z.a(exception, "Exception must not be null");
    synchronized (a)
    {
      if (c) {
        return false;
      }
      c = true;
      e = exception;
    }
    b.a(this);
    return true;
  }
  
  @Override
  public final boolean a()
  {
    synchronized (a)
    {
      boolean complete = c;
      boolean successful;
      // Success means complete with no exception. A null result still counts as success.
      if ((complete) && (e == null)) {
        successful = true;
      } else {
        successful = false;
      }
      return successful;
    }
  }
  
  @Override
  public final Exception b()
  {
    synchronized (a)
    {
      Exception exception = e;
      return exception;
    }
  }
}
