package m2;

import android.os.Handler;

import java.util.concurrent.BlockingQueue;

/**
 * Replacement for the HTTP library's cache dispatcher: answers the requests of the cache queue
 * from the cache and passes the ones it can't answer to the network queue.
 */
public class d_2 extends Dispatcher {

    public final BlockingQueue<o_2<?>> networkQueue;

    public d_2(BlockingQueue<o_2<?>> cacheQueue, BlockingQueue<o_2<?>> networkQueue, n2.d_2 cache, Handler delivery) {
        super(cacheQueue, cache, delivery);
        this.networkQueue = networkQueue;
    }

    @Override
    protected void handle(o_2<?> request) {
        byte[] data = cache.get(request.url);
        if (data != null) {
            request.d("cache-hit");
            request.complete(data, null, delivery);
        } else {
            networkQueue.add(request);
        }
    }
}
