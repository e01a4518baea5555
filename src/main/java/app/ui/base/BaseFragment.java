/*
 * Splits fragment setup across two lifecycle steps. onCreateView inflates the subclass layout
 * without attaching it, stores the host activity as context and passes the arguments to
 * readArguments. onViewCreated then runs initViews, initListeners and loadData in that order. A
 * snackbar helper shows messages on the accent color with white text.
 */
package app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.callevik.android.R;

public abstract class BaseFragment extends Fragment {
    private View rootView;
    public Context context;

    /**
     * Reads colors from the context field, which onCreateView sets, so calling this before that
     * step fails; longDuration picks LENGTH_LONG over LENGTH_SHORT.
     */
    public void showSnackbar(View view, String message, boolean longDuration) {
        Snackbar snackbar;
        if (longDuration)
            snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        else
            snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        TextView textView = sbView.findViewById(com.karumi.dexter.R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.White));
        snackbar.show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves the view detached, and the fragment framework adds the returned
        // view to the container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // requireActivity throws if the fragment is not attached, so the context field always
        // holds the host activity once onCreateView returns.
        context = requireActivity();
        readArguments(getArguments());

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListeners();
        loadData();
    }

    protected abstract int getLayoutId();

    protected abstract void readArguments(Bundle args);

    protected abstract void initViews(View rootView);

    protected abstract void initListeners();

    protected abstract void loadData();
}
