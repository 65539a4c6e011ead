/** Stand-in for the unavailable chef.com.lib.framework library: build flags and the API host the app sets at start. */
package chef.com.lib.framework;

public class CustomBuildConfig {
    public static boolean DEBUG = false;
    public static String API_HOST = "";
    public static String API_HOST_PORT = "";
}
