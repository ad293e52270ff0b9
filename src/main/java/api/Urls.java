package api;

/**
 * Where the data files come from. The start command and the tests point these at this machine.
 */
public class Urls {
    /** Base URL of the data files; a file name is appended. */
    public static String dataUrl = "https://pse.example/assets/data/android/";
    /** The server's versions manifest. */
    public static String versionsUrl = dataUrl + "versions.json";
    /** Host whose name must resolve before the data server is asked. */
    public static String reachabilityHost = "mobiledata.example";
}
