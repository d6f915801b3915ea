package m2;

/**
 * Replacement for the HTTP library's answer listener: gets the parsed answer on the main thread.
 */
public interface Listener<T> {
    void onResponse(T response);
}
