/*
 * Fixes the order of activity setup for subclasses. After the parent's onCreate, the saved state
 * goes to readExtras, then the layout is set and ButterKnife binds to it, so bound views exist
 * before initViews. The application context is stored, then the listener, toolbar and data hooks
 * run in that order.
 */
package app.ui.base;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

public abstract class BaseActivity extends com.callevik.android.ui.base.BaseActivity {
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readExtras(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        context = getApplicationContext();
        initViews();
        initListeners();
        initToolbar();
        loadData();
    }

    protected abstract int getLayoutId();

    protected abstract void readExtras(Bundle state);

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initToolbar();
    
    protected abstract void loadData();
}
