package network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * One request of the video API: a GET, or a form POST when form fields are given (name, value
 * pairs; a null value is left out). enqueue runs it on a background thread and answers on the main
 * thread: a 2xx answer's JSON is parsed into the body, another answer gives a null body, and a
 * network or parse error goes to onFailure.
 */
public class ApiCall<T> {

    public interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    public String url;
    public Parser<T> parser;
    public String[] form;

    public ApiCall(String url, Parser<T> parser, String... form) {
        this.url = url;
        this.parser = parser;
        this.form = form;
    }

    public void enqueue(ApiCallback<T> callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (form.length > 0) {
                    StringBuilder body = new StringBuilder();
                    for (int i = 0; i < form.length; i += 2) {
                        if (form[i + 1] != null) {
                            body.append(body.length() > 0 ? "&" : "").append(form[i]).append('=')
                                    .append(URLEncoder.encode(form[i + 1], "UTF-8"));
                        }
                    }
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                }
                int code = connection.getResponseCode();
                T result = null;
                if (code >= 200 && code < 300) {
                    result = parser.parse(new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next()));
                }
                ApiResponse<T> response = new ApiResponse<>(result);
                handler.post(() -> callback.onResponse(this, response));
            } catch (Exception e) {
                handler.post(() -> callback.onFailure(this, e));
            }
        }).start();
    }
}
