package unnamed;

/**
 * Callbacks of one HttpClient request, all on the main thread: onStart, then onSuccess (status
 * below 300) or onFailure, then onFinish.
 */
public abstract class ResponseHandler {
    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(int statusCode, HttpHeader[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, HttpHeader[] headers, byte[] responseBody, Throwable error);
}
