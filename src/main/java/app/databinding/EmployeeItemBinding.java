/*
 * Holds the five views of an employee item layout (an image view, three text views and a linear
 * layout) as final fields assigned once by the constructor, so a subclass must resolve them from
 * the inflated tree before calling it.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EmployeeItemBinding extends ViewDataBinding {
    // views
    public final android.widget.ImageView companyIcon;
    public final android.widget.TextView designation;
    public final android.widget.TextView email;
    public final android.widget.TextView name;
    public final android.widget.LinearLayout userDetailLayout;
    /**
     * Each argument is stored under the field of the same name, so a caller must pass the views in
     * this order.
     */
    protected EmployeeItemBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView companyIcon
        , android.widget.TextView designation
        , android.widget.TextView email
        , android.widget.TextView name
        , android.widget.LinearLayout userDetailLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.companyIcon = companyIcon;
        this.designation = designation;
        this.email = email;
        this.name = name;
        this.userDetailLayout = userDetailLayout;
    }
}
