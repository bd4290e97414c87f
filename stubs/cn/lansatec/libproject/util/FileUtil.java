/* Stand-in for the face-liveness module's FileUtil (private module, not served): a file in a folder that is made if missing, and its content Uri through the app's FileProvider (authority <package>.fileProvider). */
package cn.lansatec.libproject.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtil {
    public static File getFilePath(String dir, String name) {
        File folder = new File(dir);
        folder.mkdirs();
        return new File(folder, name);
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }
}
