package utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds an ACTION_SEND intent and offers it in the system chooser.
 */
public class ShareIntentBuilder {

    private final Activity activity;
    private final Intent intent = new Intent(Intent.ACTION_SEND);

    private ShareIntentBuilder(Activity activity) {
        this.activity = activity;
    }

    public static ShareIntentBuilder from(Activity activity) {
        return new ShareIntentBuilder(activity);
    }

    public ShareIntentBuilder setType(String mimeType) {
        intent.setType(mimeType);
        return this;
    }

    public ShareIntentBuilder setText(CharSequence text) {
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }

    public ShareIntentBuilder setStream(Uri uri) {
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        return this;
    }

    public ShareIntentBuilder addFlag(int flag) {
        intent.addFlags(flag);
        return this;
    }

    public ShareIntentBuilder addFlags(int flags) {
        intent.addFlags(flags);
        return this;
    }

    public void start() {
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
