/*
 * Base fragment that holds injected collaborators and gives subclasses ways to show messages to
 * the user. BaseFragmentInjector writes the public fields after construction, so they are null
 * until it runs. Each instance keeps one Toast and one Snackbar: the first call that can build one
 * creates it, and later calls only replace its text. The nested listener turns network-state
 * callbacks into Crouton banners inside a container that the caller supplies.
 */
package com.callevik.android.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.Unbinder;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.callevik.android.R;
import com.callevik.android.types.Preferences;

import app.connectivity.NetworkChecker;

import navigation.AppContainer;

import events.EventHub;

import java.lang.ref.WeakReference;

import app.ui.snackbar.Configuration2;
import app.ui.snackbar.Crouton;
import app.ui.snackbar.Style;

import permissions.PermissionManager;

/**
 * Abstract, so each screen fragment subclasses it. Extending AppCompatDialogFragment lets the same
 * subclass be embedded in a layout or shown as a dialog.
 */
public abstract class BaseFragment
    extends AppCompatDialogFragment
    implements
      BaseView {

  private Unbinder unbinder;
  /**
   * Assigned by BaseFragmentInjector.injectObjectMapper.
   */
  public ObjectMapper objectMapper;
  /**
   * Assigned by BaseFragmentInjector.injectAppClient.
   */
  public AppContainer vhComponent;
  // The same container under the names the fragments use for it; set together with vhComponent.
  public AppContainer dataManager;
  public AppContainer appContainer;
  public AppContainer databaseHelper;
  public AppContainer database;

  /**
   * Assigned by BaseFragmentInjector.injectAppStore.
   */
  public PermissionManager ziComponent;

  /**
   * Assigned by BaseFragmentInjector.injectAppCache.
   */
  public EventHub ihComponent;

  /**
   * Assigned by BaseFragmentInjector.injectPreferences.
   */
  public Preferences preferences;

  /**
   * Shared by all four toast methods. It stays null until a call finds a context.
   */
  private Toast toast;
  /**
   * Shared by both snackbar methods. Its duration and white text colour are fixed when it is first
   * made.
   */
  private Snackbar snackbar;

  @Override
  @SuppressLint("ShowToast")
  public void showToast(String title) {
    // The first call that has a context creates the toast with LENGTH_SHORT. Later calls only
    // change the text, so a toast first made by showLongToast keeps LENGTH_LONG here.
    if (toast == null) {
      if (getContext() != null) {
        toast = Toast.makeText(getContext(), title, Toast.LENGTH_SHORT);
      }
    } else {
      toast.setText(title);
    }
    // Still null when there was no context on the first call. Nothing is shown, and the next call
    // tries again.
    if (toast != null) {
      toast.show();
    }
  }

  @Override
  @SuppressLint("ShowToast")
  public void showToastRes(int resId) {
    // Same reuse as showToast, but the text comes from a string resource id.
    if (toast == null) {
      if (getContext() != null) {
        toast = Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT);
      }
    } else {
      toast.setText(resId);
    }
    if (toast != null) {
      toast.show();
    }
  }

  /** A short message to the user; the same toast as showToast. */
  public void showMessage(String message) {
    showToast(message);
  }

  /**
   * The hosting screen; null while the fragment is not attached.
   */
  public BaseActivity getBaseActivity() {
    // The cast throws ClassCastException when the host activity is not a BaseActivity.
    return (BaseActivity) getActivity();
  }

  public void hideKeyboardForFocusedView() {
    // requireActivity throws IllegalStateException when the fragment is detached. If no view has
    // focus, nothing is hidden.
    View view = requireActivity().getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    }
  }

  public void showSnackbarRes(int resId) {
    if (snackbar == null) {
      // requireActivity throws when the fragment is detached, so both snackbar methods need an
      // attached fragment. The snackbar is placed on the activity's content view.
      if (requireActivity() != null && getContext() != null) {
        // LENGTH_SHORT applies only when this call creates the snackbar. One first made by
        // showSnackbar keeps LENGTH_LONG.
        snackbar = Snackbar.make(requireActivity().findViewById(android.R.id.content), resId, Snackbar.LENGTH_SHORT);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        // The white colour is set only here, at creation. The else branch changes only the text.
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
      }
    } else {
      snackbar.setText(resId);
    }
    if (snackbar != null) {
      snackbar.show();
    }
  }

  public void showSnackbar(String snackbarText) {
    if (snackbar == null) {
      if (requireActivity() != null && getContext() != null) {
        // LENGTH_LONG applies only when created here. A snackbar first made by showSnackbarRes
        // keeps LENGTH_SHORT.
        snackbar = Snackbar.make(requireActivity().findViewById(android.R.id.content), snackbarText, Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
      }
    } else {
      snackbar.setText(snackbarText);
    }
    if (snackbar != null) {
      snackbar.show();
    }
  }

  @SuppressLint("ShowToast")
  public void showLongToastRes(int resId) {
    // LENGTH_LONG applies only if this call creates the toast. An existing toast keeps the
    // duration it was made with.
    if (toast == null) {
      if (getContext() != null) {
        toast = Toast.makeText(getContext(), resId, Toast.LENGTH_LONG);
      }
    } else {
      toast.setText(resId);
    }
    if (toast != null) {
      toast.show();
    }
  }

  @SuppressLint("ShowToast")
  public void showLongToast(String toastText) {
    // Same rule as showLongToastRes: an existing toast keeps its original duration.
    if (toast == null) {
      if (getContext() != null) {
        toast = Toast.makeText(getContext(), toastText, Toast.LENGTH_LONG);
      }
    } else {
      toast.setText(toastText);
    }
    if (toast != null) {
      toast.show();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The fragment contributes no options menu, so menu callbacks such as onCreateOptionsMenu are
    // not invoked for it.
    setHasOptionsMenu(false);
  }

  @Override
  public void onDestroy() {
    // Releases view bindings before the superclass tears the fragment down. A null unbinder means
    // there is nothing to release.
    if (unbinder != null) {
      unbinder.unbind();
    }
    super.onDestroy();
  }

  // Holds the activity and container weakly so a pending status callback does not leak them.
  public static class NetworkStatusListener implements NetworkChecker.StateListener {

    private WeakReference<Activity> activityRef;
    private WeakReference<ViewGroup> groupRef;

    public NetworkStatusListener(Activity activity, ViewGroup viewGroup) {
      this.activityRef = new WeakReference<Activity>(activity);
      this.groupRef = new WeakReference<ViewGroup>(viewGroup);
    }

    /**
     * Picks one of three banners. Back online on a fast link gives the confirm style, and back
     * online on a slow link gives the yellow style. When not back online, the offline text is
     * shown whatever isSlowInternet is; for example, (false, true) shows it.
     */
    @Override public void onStateChanged(int networkIcon, boolean isBackOnline,
        boolean isSlowInternet) {
      // Does nothing once the activity or the container has been garbage-collected.
      if (activityRef.get() != null && groupRef.get() != null) {
        // Cancels existing croutons first, so the banner on screen reflects only this latest
        // state.
        Crouton.cancelAllCroutons();
        Activity activity = activityRef.get();
        ViewGroup group = groupRef.get();
        // Back online on a healthy link must be tested before isBackOnline alone, or this branch
        // could never be reached.
        if (isBackOnline && !isSlowInternet) {
          //Back online
          Crouton.showText(
              activity,
              activity.getString(R.string.text_you_are_back_online),
              Style.CONFIRM,
              group);
        } else if (isBackOnline) {
          //Bad internet
          Crouton.showText(
              activity,
              activity.getString(R.string.text_you_are_in_slow_internet),
              new Style.Builder()
                  .setBackgroundColorValue(ContextCompat.getColor(activity, R.color.colorYellowExtra))
                  .setTextColor(R.color.Yellow700)
                  .setConfiguration(
                      new Configuration2.Builder()
                          .setDurationInMilliseconds(-1)
                          .build())
                  .build(),
              group);
        } else {
          //No Internet
          Crouton.showText(
              activity,
              activity.getString(R.string.text_you_are_using_in_offline),
              new Style.Builder()
                  .setBackgroundColorValue(ContextCompat.getColor(activity, R.color.Red500Alpha20))
                  .setTextColor(R.color.Red600)
                  .setConfiguration(
                      new Configuration2.Builder()
                          .setDurationInMilliseconds(-1)
                          .build())
                  .build(),
              group);
        }
      }
    }
  }
}
