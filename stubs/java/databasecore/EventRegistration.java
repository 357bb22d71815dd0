// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): a listener
// registered for a query.
package databasecore;

import databasequery.QuerySpec;

public abstract class EventRegistration {
    public boolean userInitiated;
    public ListenerRegistry zombieListener; // the registry that holds this registration

    public abstract QuerySpec getQuerySpec();

    public abstract EventRegistration copyFor(QuerySpec querySpec);

    public boolean isZombied() {
        return false; // no registration is zombied here
    }
}
