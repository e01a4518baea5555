/*
 * Reads the result file path string extra from an intent.
 */
package app.result;

import android.content.Intent;

public class FilePathExtras {

    public static String getResultFilePath(Intent intent) {
        return intent.getStringExtra("result_file_path");
    }

}
