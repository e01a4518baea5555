// Stand-in for com.tangxiaolv.telegramgallery.GalleryActivity (the TelegramGallery library; not the real one): it is
// not served by the registries reachable here. It hands the choice to the system's document picker (one or several
// files of the configured MIME types), copies what was picked into the app's cache and returns the file paths as the
// "PHOTOS" extra (an ArrayList<String>), at most limitPickPhoto of them. It must be declared in the app's manifest.
package com.tangxiaolv.telegramgallery;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** Picks photos and returns their paths. */
public class GalleryActivity extends Activity {

    public static final String PHOTOS = "PHOTOS";
    static final String EXTRA_CONFIG = "GALLERY_CONFIG";
    private static final int REQUEST_PICK = 1;

    private GalleryConfig config;

    /** Starts the picker; the result comes to the activity under requestCode. */
    public static void openActivity(Activity activity, int requestCode, GalleryConfig config) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (GalleryConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new GalleryConfig.Build().build();
        }
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            String[] types = config.filterMimeTypes;
            pick.setType(types != null && types.length == 1 ? types[0] : "*/*");
            if (types != null && types.length > 1) {
                pick.putExtra(Intent.EXTRA_MIME_TYPES, types);
            }
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !config.singlePhoto);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int limit = config.singlePhoto ? 1 : Math.max(1, config.limitPickPhoto);
        if (uris.size() > limit) {
            if (config.hintOfPick != null) {
                Toast.makeText(this, config.hintOfPick, Toast.LENGTH_SHORT).show();
            }
            uris = new ArrayList<>(uris.subList(0, limit));
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = toPath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(PHOTOS, paths));
        finish();
    }

    /** A file path for the picked item: the file itself, or a copy in the cache. */
    private String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "gallery");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File copy = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
