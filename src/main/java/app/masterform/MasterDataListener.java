/*
 * Callback receiving loaded master data together with its schema property and a clearList flag
 * passed on unchanged.
 */
package app.masterform;

import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;

import java.util.ArrayList;

public interface MasterDataListener {
    void onMasterDataLoaded(ArrayList<MasterDataPojo> masterData, ModelSchemaProperty schemaProperty, boolean clearList);
}
