// Stands in for the dynamic-links service (Firebase Dynamic Links): hands out link builders.
package links;

public class DynamicLinks {

    public static DynamicLinks getInstance() {
        return new DynamicLinks();
    }

    public DynamicLinkBuilder createDynamicLink() {
        return new DynamicLinkBuilder();
    }
}
