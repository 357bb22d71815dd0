// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): a node whose children
// are walked in key order.
package snapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IndexedNode implements Iterable<DataEntry> {
    public final Node node;

    private IndexedNode(Node node) {
        this.node = node;
    }

    public static IndexedNode from(Node node) {
        return new IndexedNode(node);
    }

    @Override
    public Iterator<DataEntry> iterator() {
        List<DataEntry> entries = new ArrayList<>();
        for (Map.Entry<String, Node> child : node.children.entrySet()) {
            entries.add(new DataEntry(child.getKey(), child.getValue()));
        }
        return entries.iterator();
    }
}
