/* Stand-in for the scanner module's resource tables (private module, not served): its ids and layouts are looked up by name among the app's resources, 0 when the app has none. */
package scanner.resources;

final class Resources {
    static int find(String type, String name) {
        try {
            return Class.forName("com.qx.coach.R$" + type).getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
