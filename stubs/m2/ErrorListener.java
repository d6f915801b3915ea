package m2;

/**
 * Replacement for the HTTP library's error listener: gets a failed request's error on the main
 * thread.
 */
public interface ErrorListener {
    void onErrorResponse(Exception error);
}
