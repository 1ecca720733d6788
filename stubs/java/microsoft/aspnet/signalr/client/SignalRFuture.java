// Stand-in for the SignalR Java client's SignalRFuture: a one-shot result that get() waits for.
package microsoft.aspnet.signalr.client;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public class SignalRFuture<V> {

    private final CountDownLatch done = new CountDownLatch(1);
    private V result;
    private Throwable error;

    /**
     * Completes the future with a result. Only the first completion counts.
     */
    public synchronized boolean setResult(V value) {
        if (isDone()) {
            return false;
        }
        result = value;
        done.countDown();
        return true;
    }

    /**
     * Completes the future with an error, which get() throws wrapped in an ExecutionException.
     */
    public synchronized boolean setError(Throwable throwable) {
        if (isDone()) {
            return false;
        }
        error = throwable;
        done.countDown();
        return true;
    }

    public boolean isDone() {
        return done.getCount() == 0;
    }

    public V get() throws InterruptedException, ExecutionException {
        done.await();
        synchronized (this) {
            if (error != null) {
                throw new ExecutionException(error);
            }
            return result;
        }
    }
}
