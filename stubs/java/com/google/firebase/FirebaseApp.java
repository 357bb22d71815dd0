// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): the default app,
// whose database URL is the app's string resource firebase_database_url.
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import database.DatabaseComponent;

public class FirebaseApp {
    private static FirebaseApp instance;
    public final Options options = new Options();
    public final ComponentRuntime componentRuntime = new ComponentRuntime();

    public static class Options {
        public String databaseUrl, projectId;
    }

    public static class ComponentRuntime {
        final Map<Class<?>, Object> components = new HashMap<>();

        public <T> T get(Class<T> type) {
            return type.cast(components.get(type));
        }
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp();
        int id = context.getResources().getIdentifier("firebase_database_url", "string", context.getPackageName());
        instance.options.databaseUrl = id == 0 ? null : context.getString(id);
        instance.componentRuntime.components.put(DatabaseComponent.class, new DatabaseComponent(instance));
        return instance;
    }

    public static FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized; call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public void checkNotDeleted() {
        // Apps are never deleted here, so there is nothing to check.
    }
}
