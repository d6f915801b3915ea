package m2;

import android.os.Handler;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;

/**
 * Replacement for the HTTP library's network dispatcher: sends the requests of the network queue,
 * caches answers the request lets the cache keep, and hands the outcome on.
 */
public class j_2 extends Dispatcher {

    public final n2.b_2 network;

    public j_2(BlockingQueue<o_2<?>> queue, n2.b_2 network, n2.d_2 cache, Handler delivery) {
        super(queue, cache, delivery);
        this.network = network;
    }

    @Override
    protected void handle(o_2<?> request) {
        request.d("network-queue-take");
        try {
            byte[] data = network.a(request);
            if (request.j) {
                cache.put(request.url, data);
            }
            request.complete(data, null, delivery);
        } catch (IOException e) {
            request.complete(null, e, delivery);
        }
    }
}
