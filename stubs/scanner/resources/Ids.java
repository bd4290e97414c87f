/* Stand-in for the scanner module's view ids (private module, not served): preview_view, viewfinder_view and hidden_view of the app's layouts. */
package scanner.resources;

public final class Ids {
    public static final int previewView = Resources.find("id", "preview_view");
    public static final int viewfinderView = Resources.find("id", "viewfinder_view");
    public static final int hiddenView = Resources.find("id", "hidden_view");
}
