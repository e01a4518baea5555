/*
 * Base class whose identity is model name, base model and model type. Equality, hash and string
 * form all use exactly these three fields, so they stay consistent with each other.
 */
package mlkit.remote;

import com.google.android.gms.common.internal.Objects;
import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.mlkit.common.sdkinternal.model.BaseModel;

import java.util.EnumMap;
import java.util.Map;


public abstract class RemoteModel {
    private String modelName;
    private BaseModel baseModel;
    private ModelType modelType;

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The instanceof test lets two different subclasses compare equal when all three fields
        // match.
        if (!(obj instanceof RemoteModel)) {
            return false;
        }
        RemoteModel remoteModel = (RemoteModel) obj;
        // Objects.equal treats two nulls as equal, so unset fields do not throw.
        return Objects.equal(this.modelName, remoteModel.modelName) && Objects.equal(this.baseModel, remoteModel.baseModel) && Objects.equal(this.modelType, remoteModel.modelType);
    }

    public int hashCode() {
        return Objects.hashCode(modelName, baseModel, modelType);
    }

    public String toString() {
        Objects.ToStringHelper toStringHelper = Objects.toStringHelper(this);
        toStringHelper.add("modelName", this.modelName);
        toStringHelper.add("baseModel", this.baseModel);
        toStringHelper.add("modelType", this.modelType);
        return toStringHelper.toString();
    }

    private static final Map modelRegistry = new EnumMap(BaseModel.class);
    /**
     * Shared by every instance and keyed by BaseModel; an EnumMap rejects null keys.
     */
    public static final Map modelCache = new EnumMap(BaseModel.class);
}
