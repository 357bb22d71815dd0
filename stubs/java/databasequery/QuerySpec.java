// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): a query: where and how.
package databasequery;

import databasecore.Path;

public class QuerySpec {
    public final Path path;
    public final QueryParams params;

    public QuerySpec(Path path, QueryParams params) {
        this.path = path;
        this.params = params;
    }

    public static QuerySpec defaultFor(Path path) {
        return new QuerySpec(path, QueryParams.DEFAULT);
    }

    public boolean isDefault() {
        return params.index == null && !params.hasStart() && !params.hasEnd();
    }
}
