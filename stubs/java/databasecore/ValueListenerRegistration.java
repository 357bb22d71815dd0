// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): a value listener
// registered for a query on one repo.
package databasecore;

import database.ValueEventRegistration;
import databasequery.QuerySpec;

public class ValueListenerRegistration extends EventRegistration {
    public final Repo repo;
    public final ValueEventRegistration eventRegistration;
    public final QuerySpec querySpec;

    public ValueListenerRegistration(Repo repo, ValueEventRegistration eventRegistration, QuerySpec querySpec) {
        this.repo = repo;
        this.eventRegistration = eventRegistration;
        this.querySpec = querySpec;
    }

    @Override
    public QuerySpec getQuerySpec() {
        return querySpec;
    }

    @Override
    public EventRegistration copyFor(QuerySpec querySpec) {
        return new ValueListenerRegistration(repo, eventRegistration, querySpec);
    }
}
