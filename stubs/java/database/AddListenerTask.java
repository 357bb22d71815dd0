// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): runs a query once:
// GET <database>/<path>.json, keeps the children whose ordering child lies between the bounds (in key
// order) and hands the result, or the failure, to the listener on the main thread.
package database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import databasecore.ValueListenerRegistration;
import databasequery.QueryParams;
import snapshot.EmptyNode;
import snapshot.IndexedNode;
import snapshot.LongNode;
import snapshot.Node;
import snapshot.StringNode;

/**
 * Answers each registration once, not again on every later change as the public client does, and
 * filters only by the ordering child's value: startName and endName are ignored, so no key
 * tie-break applies.
 */
public class AddListenerTask implements Runnable {
    private final Query query;
    private final ValueListenerRegistration registration;

    public AddListenerTask(Query query, ValueListenerRegistration registration) {
        this.query = query;
        this.registration = registration;
    }

    @Override
    public void run() {
        ValueEventListener listener = registration.eventRegistration.listener;
        Handler main = new Handler(Looper.getMainLooper());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(query.repo.repoInfo + query.path + ".json").openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode() + " from " + connection.getURL());
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
            Node table = toNode(new JSONTokener(body).nextValue());
            QueryParams params = query.params;
            Node result = new Node(null);
            for (Map.Entry<String, Node> child : table.children.entrySet()) {
                Node value = params.index == null ? null : child.getValue().getChild(params.index.path);
                if ((!params.hasStart() || value.compareTo(params.startValue) >= 0)
                        && (!params.hasEnd() || value.compareTo(params.endValue) <= 0)) {
                    result.children.put(child.getKey(), child.getValue());
                }
            }
            DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(query.path), IndexedNode.from(result));
            main.post(() -> listener.onDataChange(snapshot));
        } catch (Exception e) {
            main.post(() -> listener.onCancelled(new DatabaseError(e.toString())));
        }
    }

    private static Node toNode(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Node node = new Node(null);
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                node.children.put(key, toNode(((JSONObject) json).get(key)));
            }
            return node;
        }
        if (json == JSONObject.NULL) {
            return EmptyNode.INSTANCE;
        }
        // Doubles and booleans become string nodes here, whereas the public client keeps them as
        // number and boolean values.
        if (json instanceof Integer || json instanceof Long) {
            return new LongNode(((Number) json).longValue());
        }
        return new StringNode(json.toString(), EmptyNode.INSTANCE);
    }
}
