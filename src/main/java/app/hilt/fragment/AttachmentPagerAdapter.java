/*
 * Supplies one viewer fragment per attachment to a ViewPager and chooses the fragment class from
 * the attachment's content type. getItem matches substrings in a fixed order and passes the
 * MediaAnswer to that fragment's newInstance. getCount follows the caller's list, which is held
 * rather than copied. getItemPosition always returns POSITION_NONE, so every notifyDataSetChanged
 * discards and recreates all pages: list edits appear, at the cost of rebuilding fragments.
 */
package app.hilt.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.callevik.android.models.MediaAnswer;

import java.util.ArrayList;
import java.util.List;

public class AttachmentPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<MediaAnswer> attachments;
    /**
     * Reset by each getItem call; only getItem reads it.
     */
    private MediaAnswer currentAttachment;

    public AttachmentPagerAdapter(FragmentManager fm, Context context, ArrayList<MediaAnswer> attachments) {
        super(fm);
        this.context = context;
        this.attachments = new ArrayList<MediaAnswer>();
        this.attachments = attachments;

    }

    /**
     * The first match wins: "image/png" opens ImageViewerFragment, "application/pdf" opens
     * PdfViewerFragment, and an unmatched type such as "application/zip" opens FileViewerFragment.
     * The Word, PowerPoint and Excel tests each accept both the legacy and the Office Open XML
     * type. They use the non-short-circuit |, which evaluates both sides and gives the same result
     * as ||. A null content type throws.
     */
    @Override
    public Fragment getItem(int position) {

        currentAttachment = attachments.get(position);
        Fragment currentFragment = null;
        System.out.println("content type:" + currentAttachment.getContentType());

        if (currentAttachment.getContentType().contains("image")) { //Filter Image attachment
            currentFragment = ImageViewerFragment.newInstance(currentAttachment);

        } else if (currentAttachment.getContentType().contains("audio")) { //Filter Audio attachment
            currentFragment = AudioViewerFragment.newInstance(currentAttachment);
        } else if (currentAttachment.getContentType().contains("video")) { //Filter Video attachment
            currentFragment = VideoViewerFragment.newInstance(currentAttachment);
        } else if(currentAttachment.getContentType().contains("application/msword") | currentAttachment.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")){ //Filter application msword attachment
            currentFragment = DocViewerFragment.newInstance(currentAttachment);
        } else if(currentAttachment.getContentType().contains("application/pdf")){ //Filter Application PDF attachment
            currentFragment = PdfViewerFragment.newInstance(currentAttachment);
        } else if(currentAttachment.getContentType().contains("text/plain")){ //Filter Text/Plain attachment
            currentFragment = TextViewerFragment.newInstance(currentAttachment);
        } else if(currentAttachment.getContentType().contains("application/vnd.ms-powerpoint") | currentAttachment.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")){ //Filter PPT attachment
            currentFragment = PptViewerFragment.newInstance(currentAttachment);
        } else if(currentAttachment.getContentType().contains("application/vnd.ms-excel") | currentAttachment.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")){ //Filter Excel attachment
            currentFragment = ExcelViewerFragment.newInstance(currentAttachment);
        } else{
            currentFragment = FileViewerFragment.newInstance(currentAttachment);
        }
        return currentFragment;
    }
    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
