/* Stand-in for the face-liveness module's StringUtil (private module, not served). */
package cn.lansatec.libproject.util;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
