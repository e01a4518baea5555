/*
 * Full-screen swipe viewer for a list of media paths. onCreateView takes the list and a
 * directoryId from the hosting activity's intent extras and sets the layout's toolbar as the
 * action bar with an up arrow. It then hands the list to ImagePagerAdapter and takes the starting
 * page from the fragment's own arguments. The adapter inflates one page per path and loads images
 * into a zoomable PhotoView with a spinner. Video pages get a play overlay and open the file on
 * tap.
 */
package com.callevik.android.Fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.callevik.android.R;

import app.util3.FileUtilities;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerFragment  extends Fragment {

    private FragmentManager fragmentManager;
    private String directoryId;
    @BindView(R.id.pager) ViewPager pager;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.deleteBtn) ImageButton deleteButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_page, container, false);
        ButterKnife.bind(this,rootView);
        ((AppCompatActivity)requireActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The media list comes from the activity's intent, not from this fragment's arguments, so
        // the activity must be started with extras holding a MEDIA_URLS_ARRAY list for getCount to
        // have something to size.
        Bundle bundle= requireActivity().getIntent().getExtras();
        ArrayList<String> imageUrls = bundle.getStringArrayList("MEDIA_URLS_ARRAY");
        directoryId = bundle.getString("directoryId");

        pager.setAdapter(new ImagePagerAdapter(requireActivity() , imageUrls));
        Bundle arguments=getArguments();
        // getArguments must be non-null. When the position key is absent the pager opens on page
        // 0, and ViewPager clamps an index past the end to the last page.
        pager.setCurrentItem(arguments.getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0));
        return rootView;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    private static class ImagePagerAdapter extends PagerAdapter {

        /**
         * Static, so it is shared by every adapter instance and each constructor replaces it for
         * all of them.
         */
        private static ArrayList<String> imagePaths;
        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;

        ImagePagerAdapter(Context context, ArrayList<String> imagePaths) {
            inflater = LayoutInflater.from(context);
            this.imagePaths = imagePaths;
            // Empty URIs and failed loads both show image_icon, and the recycled view is cleared
            // before each load. RGB_565 uses two bytes per pixel instead of four, EXACTLY scales
            // to the target size, and each image fades in over 300 ms.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.image_icon)
                    .showImageOnFail(R.drawable.image_icon)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the inflated layout itself, which is why it can be removed
            // directly and why isViewFromObject compares with equals.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            PhotoView imageView = imageLayout.findViewById(R.id.image);
            ImageView playButtonView = imageLayout.findViewById(R.id.playButtonView);
            final ProgressBar spinner = imageLayout.findViewById(R.id.loading);

            final String imagePath = imagePaths.get(position);
            String fileType = FileUtilities.getFileType(imagePath);
            // Media kind is decided by a substring match on the type string from FileUtilities; a
            // path matching neither kind gets a page with no load started.
            if(fileType.contains("image")){
                playButtonView.setVisibility(View.GONE);
                final String finalUri;
                if(imagePath.contains("http"))
                    finalUri = imagePath;
                else {
                    File file = new File(imagePath);
                    if(file.exists())
                        finalUri = Uri.decode(Uri.fromFile(file).toString());
                    else
                        finalUri = imagePath;
                }
                ImageLoader.getInstance().displayImage(finalUri, imageView, displayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Each handled fail type maps to a short toast text, and the spinner is
                        // hidden on failure as it is on success.
                        String message = null;
                        switch (failReason.getType()) {
                            case IO_ERROR:
                                message = "Input/Output error";
                                break;
                            case DECODING_ERROR:
                                message = "Image can't be decoded";
                                break;
                            case NETWORK_DENIED:
                                message = "Downloads are denied";
                                break;
                            case OUT_OF_MEMORY:
                                message = "Out Of Memory error";
                                break;
                            case UNKNOWN:
                                message = "Unknown error";
                                break;
                        }
                        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                        spinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        spinner.setVisibility(View.GONE);
                    }
                });
            }else if(fileType.contains("video")){
                playButtonView.setVisibility(View.VISIBLE);
                imageView.setZoomable(false);
                final String videoUri;
                // Unlike the image branch, the video URI is not checked for "http". Only the
                // file's existence is tested, and an existing file becomes a decoded file URI.
                File file = new File(imagePath);
                if(file.exists())
                    videoUri = Uri.decode(Uri.fromFile(file).toString());
                else
                    videoUri = imagePath;

                // The tap opens the original path, not the URI built above.
                imageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileUtilities.openFile(imagePath);
                    }
                });

                // Video pages load without displayOptions or a listener, so the loader's default
                // options apply and the spinner is never toggled; false keeps ImageViewAware from
                // checking the view's actual measured size.
                ImageViewAware imageViewAware = new ImageViewAware(imageView, false);
                ImageLoader.getInstance().displayImage(videoUri, imageViewAware);
            }
            // Inserted at index 0 of the pager container and returned as the page key that
            // destroyItem later removes.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, so after recreation the adapter relies only on the fresh list and
            // the start position from the arguments.
            return null;
        }
    }

}
