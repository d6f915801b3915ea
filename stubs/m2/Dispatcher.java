package m2;

import android.os.Handler;

import java.util.concurrent.BlockingQueue;

/**
 * Replacement for the HTTP library's dispatcher threads: each takes requests off its queue and
 * handles them; f set and an interrupt make it quit.
 */
public abstract class Dispatcher extends Thread {

    public volatile boolean f;
    public final BlockingQueue<o_2<?>> queue;
    public final n2.d_2 cache;
    public final Handler delivery;

    public Dispatcher(BlockingQueue<o_2<?>> queue, n2.d_2 cache, Handler delivery) {
        this.queue = queue;
        this.cache = cache;
        this.delivery = delivery;
    }

    protected abstract void handle(o_2<?> request);

    @Override
    public void run() {
        while (!f) {
            try {
                handle(queue.take());
            } catch (InterruptedException e) {
                // f tells whether to quit.
            }
        }
    }
}
