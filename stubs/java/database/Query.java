// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): a query on one location.
package database;

import databasecore.Path;
import databasecore.Repo;
import databasequery.QueryParams;

public class Query {
    public final Repo repo;
    public final Path path;
    public final QueryParams params;

    public Query(Repo repo, Path path, QueryParams params, boolean orderByCalled) {
        this.repo = repo;
        this.path = path;
        this.params = params;
    }

    public void validateLimit(QueryParams params) {
        // Queries here have no limits, so there is nothing to check.
    }

    public void validateEndpoints(QueryParams params) {
        if (!params.isValid()) {
            throw new IllegalArgumentException("Query bounds need an order, and the start must not be after the end");
        }
    }
}
