// Stands in for AndroidVideoCache's default request headers: none are added.
package headers;

public class DefaultHeaderInjector {
}
