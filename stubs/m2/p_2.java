package m2;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Replacement for the HTTP library's request queue, which its caller drives through the fields:
 * a the sequence counter, b the requests under way, c the cache queue, d the network queue, e the
 * cache, f the network, g delivery to the main thread, h the network dispatchers, i the cache
 * dispatcher.
 */
public class p_2 {

    public final AtomicInteger a = new AtomicInteger();
    public final Set<o_2<?>> b = new HashSet<>();
    public final PriorityBlockingQueue<o_2<?>> c = new PriorityBlockingQueue<>();
    public final PriorityBlockingQueue<o_2<?>> d = new PriorityBlockingQueue<>();
    public final n2.d_2 e;
    public final n2.b_2 f;
    public final Handler g = new Handler(Looper.getMainLooper());
    public final j_2[] h = new j_2[4];
    public d_2 i;

    public p_2(n2.d_2 cache, n2.b_2 network) {
        e = cache;
        f = network;
    }

    public void finish(o_2<?> request) {
        synchronized (b) {
            b.remove(request);
        }
    }
}
