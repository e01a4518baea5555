/*
 * Callback handed a raw ArrayList once its items are loaded.
 */
package ui.contract;

import java.util.ArrayList;

public interface ListCallback {

    void onItemsLoaded(ArrayList list);
}
