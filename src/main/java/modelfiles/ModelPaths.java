/*
 * Holds an ML Kit context and three model package names, each made by putting one word into the
 * same format pattern.
 */
package modelfiles;

import com.google.mlkit.common.sdkinternal.MlKitContext;

import loggers.TagLogger;

public class ModelPaths {

    private static final TagLogger logger = new TagLogger("ModelFileHelper", "");

    /**
     * For example, "translate" gives com.google.mlkit.translate.models.
     */
    public static final String translateModelsPackage = String.format("com.google.mlkit.%s.models", "translate");
    public static final String customModelsPackage = String.format("com.google.mlkit.%s.models", "custom");
    /**
     * Package-private, unlike the other two.
     */
    static final String baseModelsPackage = String.format("com.google.mlkit.%s.models", "base");

    private final MlKitContext modelManager;

    public ModelPaths(MlKitContext modelManager) {
        this.modelManager = modelManager;
    }
}
