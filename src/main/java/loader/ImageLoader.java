package loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows text that may hold HTML markup in a TextView; pictures named by img tags are loaded
 * in the background and drawn in place once they arrive.
 */
public class ImageLoader {

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }

    public void loadText(final TextView textView, String text) {
        if (text == null) {
            textView.setText(null);
            return;
        }
        textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                final UrlDrawable holder = new UrlDrawable();
                Glide.with(context).load(source).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        resource.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                        holder.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                        holder.drawable = resource;
                        // Re-set the text so the line heights take the picture's size.
                        textView.setText(textView.getText());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
                return holder;
            }
        }, null));
    }

    /** Stands in for a picture until it has been loaded. */
    private static final class UrlDrawable extends LayerDrawable {
        Drawable drawable;

        UrlDrawable() {
            super(new Drawable[0]);
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
