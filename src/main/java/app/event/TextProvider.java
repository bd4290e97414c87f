/*
 * getText is typed as String, but its body throws NullPointerException through throw null.
 */
package app.event;

public class TextProvider {

    public String getText() {
        throw null;
    }
}
