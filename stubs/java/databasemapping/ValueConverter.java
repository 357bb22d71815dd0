// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): gives a stored value
// as the class asked for.
package databasemapping;

import database.DatabaseException;

public class ValueConverter {
    public static <T> T convert(Object value, Class<T> type) {
        if (value != null && !type.isInstance(value)) {
            throw new DatabaseException("Failed to convert a value of type " + value.getClass().getName() + " to " + type.getName());
        }
        return type.cast(value);
    }
}
