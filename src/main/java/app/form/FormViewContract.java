/*
 * Declares what a form screen must offer ParentFieldPresenter: state queries such as context,
 * read-only and submitting flags, task id, schema and parent form, plus user feedback through
 * warnings, messages, dialogs, toasts and exceptions. A family of add…Field methods each places
 * one field kind for a schema node. Every one of them takes a JavaScript context, a uuid, a
 * predicate and the node's schema. All but the signature and validated fields also take a prefill
 * map.
 */
package app.form;

import android.content.Context;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;

import java.util.HashMap;

public interface FormViewContract extends ToastView {

    Context getContext();

    void showMobileOtpSheet(String message);

    boolean isSubmitting();

    boolean isReadOnly();

    void refreshForm();

    void clearForm();

    FormView getParentFormFragment();

    String getTaskId();

    void hideProgress();

    void postRunnable(Runnable runnable);

    void showException(Throwable e);

    void showWarning(String message);

    void showMessage(String message);

    void showDialog(String title, String message, String actionTitle);

    void showToast(String message);

    ModelSchemaProperty getSchema();

    /**
     * The prefill map is a raw HashMap, so its key and value types are not checked at compile
     * time.
     */
    void addTableField(org.liquidplayer.javascript.JSContext globalJsObject, String uuid,
                       Predicate predicate, ModelSchemaProperty schema,
                       HashMap formPrefillData
    );

    void addChoiceField(org.liquidplayer.javascript.JSContext globalJsObject, String uuid,
                        Predicate predicate, ModelSchemaProperty schema,
                        HashMap formPrefillData
    );

    void addSignatureField(org.liquidplayer.javascript.JSContext globalJsObject, String uuid,
                           Predicate predicate, ModelSchemaProperty schema
    );

    void addDropdownField(org.liquidplayer.javascript.JSContext globalJsObject, String uuid,
                          Predicate predicate, ModelSchemaProperty schema,
                          HashMap formPrefillData
    );

    void addDateField(org.liquidplayer.javascript.JSContext globalJsObject, String uuid,
                      Predicate predicate, ModelSchemaProperty schema,
                      HashMap formPrefillData
    );

    void addValidatedField(org.liquidplayer.javascript.JSContext globalJsObject, String uuid,
                           Predicate predicate, ModelSchemaProperty schema
    );

    void addMultiSelectField(org.liquidplayer.javascript.JSContext globalJsObject, String uuid,
                             Predicate predicate, ModelSchemaProperty schema,
                             HashMap formPrefillData
    );

    void addListField(org.liquidplayer.javascript.JSContext globalJsObject, String uuid,
                      Predicate predicate, ModelSchemaProperty schema,
                      HashMap formPrefillData
    );

    void addConditionalField(org.liquidplayer.javascript.JSContext globalJsObject, String uuid,
                             Predicate predicate, ModelSchemaProperty schema,
                             HashMap formPrefillData
    );

    /**
     * Takes the enclosing node's access matrix in place of a predicate and prefill map.
     */
    void applyAccessMatrix(org.liquidplayer.javascript.JSContext globalJsObject, String uuid,
                           ModelSchemaProperty schema, AccessMatrix parentAccessMatrix
    );
}
