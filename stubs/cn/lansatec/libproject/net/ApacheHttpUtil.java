/* Stand-in for the face-liveness module's ApacheHttpUtil (private module, not served): a url with the params added as an encoded query. */
package cn.lansatec.libproject.net;

import android.net.Uri;

import java.util.Map;

public class ApacheHttpUtil {
    public static String generateUrl(String url, Map<?, ?> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<?, ?> param : params.entrySet()) {
                builder.appendQueryParameter(String.valueOf(param.getKey()), param.getValue() == null ? "" : String.valueOf(param.getValue()));
            }
        }
        return builder.build().toString();
    }
}
