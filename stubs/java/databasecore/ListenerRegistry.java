// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): the app's record
// of listener registrations, each key listing the registrations made under it.
package databasecore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenerRegistry {
    public static final ListenerRegistry INSTANCE = new ListenerRegistry();
    public final Map<EventRegistration, List<EventRegistration>> registrations = new HashMap<>();
}
