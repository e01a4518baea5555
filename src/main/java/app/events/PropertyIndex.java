/*
 * Pairs a schema property with an index, optionally with a map of extra values. The two-argument
 * constructor leaves extras null, so callers of getExtras must handle null, and the boxed Integer
 * index may itself be null.
 */
package app.events;

import com.callevik.android.models.ModelSchemaProperty;

import java.util.HashMap;

public class PropertyIndex {
    ModelSchemaProperty property;
    Integer index;
    HashMap<String, Object> extras;
    public PropertyIndex(ModelSchemaProperty property, Integer index){
        this.property=property;
        this.index=index;
    }

    public PropertyIndex(ModelSchemaProperty property, Integer index, HashMap<String, Object> extras) {
        this.property = property;
        this.index = index;
        this.extras = extras;
    }

    public HashMap<String, Object> getExtras() {
        return extras;
    }

    public Integer getIndex() {
        return index;
    }

    public ModelSchemaProperty getProperty() {
        return property;
    }
}
