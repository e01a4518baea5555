/*
 * Wires ReportDailogFragment's three view fields and its OK-button handler to a given layout, and
 * unwires them again in unbind. ButterKnife.bind(fragment, view) constructs it, so the layout must
 * contain all three ids.
 */
package com.callevik.android.ui.reports;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevik.android.R;

import com.evrencoskun.tableview.TableView;

public class ReportDailogFragment_ViewBinding implements Unbinder {
    private ReportDailogFragment target;

    private View redSourceIds;

    public ReportDailogFragment_ViewBinding(final ReportDailogFragment target, View source) {
        this.target = target;

        // Each findRequired call throws IllegalStateException naming the field when the id is
        // missing or the view has another type.
        target.tableView = Utils.findRequiredViewAsType(source, R.id.tableView, "field 'tableView'", TableView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.okButton, "field 'okButton' and method 'okButtonClick'");
        target.okButton = Utils.castView(view, R.id.okButton, "field 'okButton'", Button.class);
        // Kept only so unbind can detach the listener, which holds the fragment.
        redSourceIds = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it,
        // so a fast double tap dismisses only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.okButtonClick();
            }
        });
        target.reportTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleHeaderForReportTextView, "field 'reportTitleTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ReportDailogFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tableView = null;
        target.okButton = null;
        target.reportTitleTextView = null;

        redSourceIds.setOnClickListener(null);
        redSourceIds = null;
    }
}
