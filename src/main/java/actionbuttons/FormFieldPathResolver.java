/*
 * Builds a dotted field path by walking a nested schema. Each segment from index 1 on is matched,
 * ignoring case, against the current level's ordered property names, and the schema's spelling of
 * the name is appended. Object sections move the walk into their own properties. Array properties
 * append the following segment after a '#' marker, and array sections also move into their item
 * schema.
 */
package actionbuttons;

import app.util.Checks;

import com.callevik.android.models.ModelSchemaProperty;

import java.util.ArrayList;
import java.util.HashMap;

public class FormFieldPathResolver {

    /**
     * parentNames must hold at least two entries, because index 1 is read on return outside the
     * try. Any exception during the walk is printed, and the path built so far is used. Example:
     * ["root", "Address"] with a plain top-level "address" property builds "address". That equals
     * segment 1 ignoring case, so "Address" is returned.
     */
    public String resolveFieldPath(ModelSchemaProperty modelSchemaProperty, String[] parentNames) {
        ArrayList<String> order = (ArrayList<String>) modelSchemaProperty.getOrder();
        HashMap<String, ModelSchemaProperty> properties = modelSchemaProperty.getProperties();
        String parentName = "";
        try {
            // Index 0 is never matched; the walk starts at the second segment.
            int i = 1;
            while (i < parentNames.length) {
                // a matched name keeps the index for the next pass; otherwise move on
                boolean isMatched = false;
                for (String name : order) {
                    boolean isSame = parentNames[i].equalsIgnoreCase(name);
                    if (isSame) {
                        isMatched = true;
                        ModelSchemaProperty modelSchemaPropertyCompare = properties.get(name);
                        if ("section".equalsIgnoreCase(modelSchemaPropertyCompare.getDescription())) {
                            //its a section
                            if ("array".equalsIgnoreCase(modelSchemaPropertyCompare.getType())) {
                                parentName = parentName + (Checks.isNotEmpty(parentName) ? "." + name : name);
                                i++;
                                // The item schema is entered only when another segment follows the
                                // one appended after '#'.
                                if (i < parentNames.length && (i + 1) < parentNames.length) {
                                    parentName = parentName + "#" + parentNames[i];
                                    order = (ArrayList<String>) modelSchemaPropertyCompare.getItems().getOrder();
                                    properties = modelSchemaPropertyCompare.getItems().getProperties();
                                }
                                break;
                            } else {
                                parentName = parentName + (Checks.isNotEmpty(parentName) ? "." + name : name);
                                order = (ArrayList<String>) modelSchemaPropertyCompare.getOrder();
                                properties = modelSchemaPropertyCompare.getProperties();
                                break;
                            }
                        } else {
                            // Arrays outside sections append the next segment but keep the current
                            // level, so later segments are still matched against the same
                            // properties.
                            if ("array".equalsIgnoreCase(modelSchemaPropertyCompare.getType())) {
                                parentName = parentName + (Checks.isNotEmpty(parentName) ? "." + name : name);
                                i++;
                                if (i < parentNames.length && (i + 1) < parentNames.length) {
                                    parentName = parentName + "#" + parentNames[i];
                                }else{
                                    break;
                                }
                            } else {
                                parentName = parentName + (Checks.isNotEmpty(parentName) ? "." + name : name);
                            }
                            i++;
                            if (i >= parentNames.length) {
                                break;
                            }
                            // The scan over order goes on with the advanced index, so later names
                            // at this level are compared to the next segment in the same pass.
                            continue;
                        }
                    }
                }
                if (!isMatched) {
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return !Checks.stringsDiffer(parentName, parentNames[1]) ? parentNames[1] : parentName;
    }
}
