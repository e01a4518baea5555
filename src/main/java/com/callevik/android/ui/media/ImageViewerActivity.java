package com.callevik.android.ui.media;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util3.MediaImageLoader;

import com.callevik.android.R;

import java.util.ArrayList;

/**
 * Pages through the image addresses in the "MEDIA_URLS_ARRAY" extra, opening at the
 * "com.nostra13.example.universalimageloader.IMAGE_POSITION" extra (MediaImageLoader starts it
 * when a loaded image is tapped).
 */
public class ImageViewerActivity extends ImageViewerInjectingActivity {

    static final String EXTRA_IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
    static final String EXTRA_MEDIA_URLS = "MEDIA_URLS_ARRAY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        ArrayList<String> imageUrls = getIntent().getStringArrayListExtra(EXTRA_MEDIA_URLS);
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(EXTRA_IMAGE_POSITION, 0);

        ViewPager pager = findViewById(R.id.image_viewer_pager);
        pager.setAdapter(new ImagePagerAdapter(imageUrls));
        pager.setCurrentItem(position);
    }

    @Override
    public String getScreenName() {
        return "ImageViewerActivity";
    }

    private static class ImagePagerAdapter extends PagerAdapter {
        private final ArrayList<String> imageUrls;

        ImagePagerAdapter(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            MediaImageLoader.displayImageWithDefaults(imageUrls.get(position), imageView, null, container.getContext(), false);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
