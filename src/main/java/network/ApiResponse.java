package network;

/**
 * An HTTP answer of the video API: body is the parsed reply, or null when the server refused the
 * call (a status outside 2xx).
 */
public class ApiResponse<T> {

    public T body;

    public ApiResponse(T body) {
        this.body = body;
    }
}
