// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): a query's order and
// bounds. A null start or end name means no key bound.
package databasequery;

import snapshot.ChildPathFilter;
import snapshot.Node;

public class QueryParams {
    public static final QueryParams DEFAULT = new QueryParams();
    public ChildPathFilter index; // orders by this child; null for no order
    public Node startValue, endValue;
    public String startName, endName;

    public QueryParams copy() {
        QueryParams params = new QueryParams();
        params.index = index;
        params.startValue = startValue;
        params.startName = startName;
        params.endValue = endValue;
        params.endName = endName;
        return params;
    }

    public boolean hasStart() {
        return startValue != null;
    }

    public boolean hasEnd() {
        return endValue != null;
    }

    public boolean isValid() {
        return (index != null || !hasStart() && !hasEnd())
                && (!hasStart() || !hasEnd() || startValue.compareTo(endValue) <= 0);
    }
}
