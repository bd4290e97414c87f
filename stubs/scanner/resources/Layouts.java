/* Stand-in for the scanner module's layouts (private module, not served): the app's capture layout. */
package scanner.resources;

public final class Layouts {
    public static final int capture = Resources.find("layout", "capture");
}
