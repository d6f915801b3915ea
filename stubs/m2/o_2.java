package m2;

import android.os.Handler;
import android.util.Log;

/**
 * Replacement for the HTTP library's request: a method (0 GET, 1 POST), a URL, a body and the
 * parse of the answer. h is its sequence number, i its queue, j whether the cache may answer it.
 */
public abstract class o_2<T> implements Comparable<o_2<?>> {

    public final int method;
    public final String url;
    public final ErrorListener errorListener;
    public int h;
    public p_2 i;
    public boolean j = true;

    public o_2(int method, String url, ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /** Logs a step of the request's life. */
    public void d(String marker) {
        Log.d("m2", h + " " + marker + " " + url);
    }

    public byte[] body() {
        return null;
    }

    protected abstract T parse(byte[] data) throws Exception;

    protected abstract void deliver(T response);

    /** Parses the answer, or takes the error, and hands the outcome on through delivery. */
    public void complete(byte[] data, Exception error, Handler delivery) {
        T response = null;
        if (error == null) {
            try {
                response = parse(data);
            } catch (Exception e) {
                error = e;
            }
        }
        final T parsed = response;
        final Exception failure = error;
        delivery.post(new Runnable() {
            @Override
            public void run() {
                d("done");
                if (i != null) {
                    i.finish(o_2.this);
                }
                if (failure == null) {
                    deliver(parsed);
                } else if (errorListener != null) {
                    errorListener.onErrorResponse(failure);
                }
            }
        });
    }

    @Override
    public int compareTo(o_2<?> other) {
        return Integer.compare(h, other.h);
    }
}
