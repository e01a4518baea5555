/*
 * Contract a master card screen offers its presenter: show loaded items or an error, refresh,
 * report selected items and the schema property, and run work on the UI thread.
 */
package app.masterform;

import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ToastView;

import java.util.ArrayList;

public interface MasterCardView extends ToastView {

    void showError(Exception exception);

    void refresh();

    void showItems(ArrayList<MasterDataPojo> arrayList, boolean clearList);

    ArrayList getSelectedItems();

    void runOnUiThread(Runnable runnable);

    ModelSchemaProperty getSchemaProperty();
}
