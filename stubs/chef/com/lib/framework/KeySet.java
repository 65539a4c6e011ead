/** Stand-in for the unavailable chef.com.lib.framework library: marker interface of list screens (no members are used). */
package chef.com.lib.framework;

public interface KeySet {
}
