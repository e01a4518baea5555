/*
 * Exposes the dashboard's views as public final fields: an app bar, a search view, an update
 * prompt with its image, texts, buttons and progress bar, two frame hosts, a bottom navigation
 * view, a root layout, and the binding of an included action-bar layout. Each field is assigned
 * once in the constructor and never changes, so a subclass must resolve every view before calling
 * it.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.appbar.AppBarLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class DashboardBinding extends ViewDataBinding {
    // views
    public final AppBarLayout appBar;
    public final TextView btnLater;
    public final TextView btnUpdate;
    public final ProgressBar downloadingProgressBar;
    public final FrameLayout fragmentHost;
    public final AHBottomNavigation navigationView;
    /**
     * In DashboardBindingImpl this receives the root view, taken from slot 0.
     */
    public final RelativeLayout rootLayout;
    public final MaterialSearchView searchView;
    public final FrameLayout urlHost;
    public final TextView updateAvailableText;
    public final TextView updateAvailableText1;
    public final TextView updateProgress;
    public final ConstraintLayout updatePrompt;
    public final CircleImageView updateReviewImage;
    /**
     * Unlike the other fields, this is a nested binding for an included layout rather than a view,
     * so its own views are reached through it.
     */
    public final ActionBarDashboardBinding viewLoaderLayoutAppBar;
    /**
     * The fifteen view arguments are stored under the fields of the same name, matched by
     * position. localFieldCount is passed to the base class, which sizes its table of observed
     * fields by it.
     */
    protected DashboardBinding(Object bindingComponent, View root, int localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , android.widget.TextView btnLater
        , android.widget.TextView btnUpdate
        , android.widget.ProgressBar downloadingProgressBar
        , android.widget.FrameLayout fragmentHost
        , com.aurelhubert.ahbottomnavigation.AHBottomNavigation navigationView
        , android.widget.RelativeLayout rootLayout
        , com.miguelcatalan.materialsearchview.MaterialSearchView searchView
        , android.widget.FrameLayout urlHost
        , android.widget.TextView updateAvailableText
        , android.widget.TextView updateAvailableText1
        , android.widget.TextView updateProgress
        , androidx.constraintlayout.widget.ConstraintLayout updatePrompt
        , de.hdodenhof.circleimageview.CircleImageView updateReviewImage
        , ActionBarDashboardBinding viewLoaderLayoutAppBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.btnLater = btnLater;
        this.btnUpdate = btnUpdate;
        this.downloadingProgressBar = downloadingProgressBar;
        this.fragmentHost = fragmentHost;
        this.navigationView = navigationView;
        this.rootLayout = rootLayout;
        this.searchView = searchView;
        this.urlHost = urlHost;
        this.updateAvailableText = updateAvailableText;
        this.updateAvailableText1 = updateAvailableText1;
        this.updateProgress = updateProgress;
        this.updatePrompt = updatePrompt;
        this.updateReviewImage = updateReviewImage;
        this.viewLoaderLayoutAppBar = viewLoaderLayoutAppBar;
    }
}
