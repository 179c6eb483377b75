package com.google.android.gms.b;

import com.google.android.gms.common.internal.z;

import java.util.concurrent.Executor;

/**
 * One-shot task result. Exactly one of setting a result or an exception may complete it, and the
 * complete flag never returns to false.
 */
final class h<TResult>
  extends b<TResult>
{
  private TResult result;
  private Exception exception;
  private final Object lock = new Object();
  private final g<TResult> listenerQueue = new g();
  private boolean complete;
  
  private final void checkNotComplete()
  {
    // Setting a second result or exception fails here instead of silently overwriting the first
    // one.
    z.a(!complete, "Task is already complete");
  }
  
  /**
   * Dispatch happens outside the lock, so listener code never runs while the lock is held.
   * Listeners added after completion are dispatched at once.
   */
  private final void dispatchIfComplete()
  {
    synchronized (lock)
    {
      if (!complete) {
        return;
      }
    }
    listenerQueue.a(this);
  }
  
  @Override
  public final b<TResult> a(Executor executor, a<TResult> listener)
  {
    listenerQueue.a(new d(executor, listener));
    dispatchIfComplete();
    return this;
  }
  
  public final void a(TResult result)
  {
    synchronized (lock)
    {
      checkNotComplete();
      complete = true;
      this.result = result;
    }
    listenerQueue.a(this);
  }
  
  public final void a(Exception exception)
  {
    z.a(exception, "Exception must not be null");
    synchronized (lock)
    {
      checkNotComplete();
      complete = true;
      this.exception = exception;
    }
    listenerQueue.a(this);
  }
  
  /**
   * This is the non-throwing variant. A second completion returns false instead of failing the
   * check in checkNotComplete().
   */
  public final boolean b(Exception exception)
  {
    z.a(exception, "Exception must not be null");
    synchronized (lock)
    {
      if (complete) {
        return false;
      }
      complete = true;
      this.exception = exception;
    }
    listenerQueue.a(this);
    return true;
  }
  
  @Override
  public final boolean a()
  {
    synchronized (lock)
    {
      // Success means complete with no exception. A null result still counts as success.
      return complete && exception == null;
    }
  }
  
  @Override
  public final Exception b()
  {
    synchronized (lock)
    {
      return exception;
    }
  }
}
