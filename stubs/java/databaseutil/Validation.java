// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): checks of paths and keys.
package databaseutil;

import database.DatabaseException;

public class Validation {
    public static void validatePath(String path) {
        if (path.matches(".*[.#$\\[\\]].*")) {
            throw new DatabaseException("Invalid path: " + path + ". Paths must not contain '.', '#', '$', '[', or ']'");
        }
    }

    public static void validateRootPath(String path) {
        validatePath(path);
    }

    public static void validateNullableKey(String key) {
        if (key != null && (key.isEmpty() || key.matches(".*[/.#$\\[\\]].*"))) {
            throw new DatabaseException("Invalid key: " + key + ". Keys must not be empty or contain '/', '.', '#', '$', '[', or ']'");
        }
    }
}
