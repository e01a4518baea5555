/*
 * Stores the six share-chart views as public final fields, each set once from the constructor
 * arguments after ViewDataBinding is initialised.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ShareChartBindingBase extends ViewDataBinding {

    public final ImageView chartImage;
    public final LinearLayout shareChartLayout;
    public final EditText queryNameEditText;
    /**
     * The save and share controls are typed as TextView, so callers get only TextView methods on
     * them.
     */
    public final TextView saveChartButton;
    public final TextView shareChartButton;
    public final Toolbar toolbar;




    /**
     * A subclass must pass its views in this parameter order, starting with toolbar. The field
     * declaration order differs and has no effect.
     */
    protected ShareChartBindingBase(Object bindingComponent, View root, int localFieldCount
            , Toolbar toolbar
            , ImageView chartImage
            , LinearLayout shareChartLayout
            , EditText queryNameEditText
            , TextView saveChartButton
            , TextView shareChartButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.chartImage = chartImage;
        this.shareChartLayout = shareChartLayout;
        this.queryNameEditText = queryNameEditText;
        this.saveChartButton = saveChartButton;
        this.shareChartButton = shareChartButton;
    }
}
