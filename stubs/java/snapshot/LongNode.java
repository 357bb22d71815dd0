// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): a whole-number leaf.
package snapshot;

public class LongNode extends Node {
    public LongNode(long value) {
        super(value);
    }
}
