// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): a text leaf.
package snapshot;

public class StringNode extends Node {
    public StringNode(String value, Node priority) {
        super(value); // priorities are not kept here
    }
}
