package imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads an image given by its url and shows it as the content of a TextView (the text is
 * replaced by the picture).
 */
public class ImageLoader {
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader forContext(Context context) {
        return new ImageLoader(context);
    }

    public void loadInto(final TextView textView, final String url) {
        textView.setTag(url);
        textView.setText("");
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The view may have been rebound to another item meanwhile.
                if (url.equals(textView.getTag())) {
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(resource, null, null, null);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                if (url.equals(textView.getTag())) {
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(placeholder, null, null, null);
                }
            }
        });
    }
}
