/*
 * Wraps the application's object mapper to convert values between types. It also looks up MIME
 * types from file extensions, which openFile uses to open a local file in another app through a
 * chooser.
 */
package app.bridatro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.callevik.android.R;
import com.callevik.android.ApplicationFile;

import java.io.File;

public class FileUtils2 {

    /**
     * Maps the entity to a generic object first, then maps that result to clazz.
     */
    public static <T> T convertThroughJson(T entity, Class<T> clazz) {
        Object tmp = ApplicationFile.getInstance().getObjectMapper().convertValue(entity, Object.class);
        return ApplicationFile.getInstance().getObjectMapper().convertValue(tmp, clazz);
    }


    public static <T> T convertTo(Object entity, Class<T> clazz) {
        return ApplicationFile.getInstance().getObjectMapper().convertValue(entity, clazz);
    }

    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static void openFile(Context activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        // The extension is taken from the file URI; for example, /sdcard/report.pdf gives pdf and
        // application/pdf, while a name without a dot gives an empty extension.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (extension.equalsIgnoreCase("") || mimeType == null) {
            // if there is no extension or there is no definite mimetype, still try to open the file
            intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(activity, "com.callevik.android.provider", file) : Uri.fromFile(file), "text/*");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setDataAndType(FileProvider.getUriForFile(activity, "com.callevik.android.provider", file), mimeType);
            } else {
                intent.setDataAndType(Uri.fromFile(file), mimeType);
            }
        }
        // setFlags replaces every flag, so the read grant has to be added after it or it would be
        // lost.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.choose_an_application)));
    }
}
