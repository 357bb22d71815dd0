// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): the node with no data.
package snapshot;

public class EmptyNode extends Node {
    public static final EmptyNode INSTANCE = new EmptyNode();

    private EmptyNode() {
        super(null);
    }
}
