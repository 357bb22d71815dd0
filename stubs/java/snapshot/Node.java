// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): a node of data: a leaf
// with a value, or a branch with children in key order, or empty. Nodes order as a missing value,
// then numbers, then strings, then branches.
package snapshot;

import java.util.Map;
import java.util.TreeMap;

import databasecore.Path;

public class Node implements Comparable<Node> {
    public final Object value; // a leaf's value; null for a branch or the empty node
    public final TreeMap<String, Node> children = new TreeMap<>();

    public Node(Object value) {
        this.value = value;
    }

    public boolean isLeafNode() {
        return value != null;
    }

    public boolean isEmpty() {
        return value == null && children.isEmpty();
    }

    public Node getChild(Path path) {
        Node node = this;
        for (String name : path.names) {
            node = node.children.get(name);
            if (node == null) {
                return EmptyNode.INSTANCE;
            }
        }
        return node;
    }

    public Object getValue() {
        if (isLeafNode() || isEmpty()) {
            return value;
        }
        Map<String, Object> values = new TreeMap<>();
        for (Map.Entry<String, Node> child : children.entrySet()) {
            values.put(child.getKey(), child.getValue().getValue());
        }
        return values;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compareTo(Node other) {
        int rank = rank() - other.rank();
        return rank != 0 || !isLeafNode() ? rank : ((Comparable<Object>) value).compareTo(other.value);
    }

    private int rank() {
        return isEmpty() ? 0 : this instanceof LongNode ? 1 : isLeafNode() ? 2 : 3;
    }
}
