package network;

/**
 * The answer of an enqueued ApiCall, given on the main thread.
 */
public interface ApiCallback<T> {

    void onResponse(ApiCall<T> call, ApiResponse<T> response);

    void onFailure(ApiCall<T> call, Throwable t);
}
