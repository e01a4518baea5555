/*
 * Defines a form screen's operations as default methods, so an implementation overrides only what
 * it needs. Most defaults pass this, plus any arguments, straight to a FormViewUtils helper. The
 * later group maps alternative names onto earlier members: getFormId calls getFormId3, so one
 * override changes both. Picked, scanned and captured values reach FormViewUtils.applyAnswerValue
 * through onQuickieValue or onCameraCapture. Field keys reach setSelectedKey through selectField.
 */
package com.callevik.android.ui.form;

import app.form.FormFragment;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.PrefilledDataResponse;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

public interface FormView {

	default void configureButtons(
			Object answerData,
			Boolean primaryEnabled,
			Boolean secondaryEnabled,
			String primaryLabel,
			String secondaryLabel,
			com.callevik.android.models.ButtonConfiguration actions
	) {
		// Only forwards the arguments; no button configuration is kept here.
		FormViewUtils.configureSubmitButtons(this, answerData, primaryEnabled, secondaryEnabled, primaryLabel, secondaryLabel, actions);
	}

	default void setValidator(com.callevik.android.validators.form.FormValidator validator) {
		FormViewUtils.bindValidator(this, validator);
	}

	/**
	 * setValue also lands here, so overriding this covers both names.
	 */
	default void setValue2(Object value) {
		FormViewUtils.setCachedValue(this, value);
	}

	/** A value (scanned or picked) for the selected field. */
	default void setAnswerValue(Object answerData) {
		// Routed through onQuickieValue, so overriding that one method changes both entry points.
		onQuickieValue(answerData);
	}

	/**
	 * Also backs getCurrentAnswer. getSubmittedAnswer calls FormViewUtils.getCurrentAnswer
	 * directly, so overriding this leaves getSubmittedAnswer unchanged.
	 */
	default ModelFormAnswer getAnswer() {
		return FormViewUtils.getCurrentAnswer(this);
	}

	default void setSubmitEnabled(boolean enabled) {
		FormViewUtils.setFlag(this, enabled);
	}

	default boolean isSubmitting() {
		// The default answers with FormViewUtils.hasPendingChanges, which returns false, so this
		// is false unless overridden.
		return FormViewUtils.hasPendingChanges(this);
	}

	default void setLoading(boolean loading) {
		FormViewUtils.setCurrentLoading(this, loading);
	}

	default void showWarning2(String message) {
		FormViewUtils.showCurrentWarning(this, message);
	}

	default void showTitle2(String title) {
		FormViewUtils.applyTitle(this, title);
	}

	default android.view.View getRootView() {
		return FormViewUtils.getRootLayout(this);
	}

	default ModelForm getForm() {
		return FormViewUtils.getCurrentForm(this);
	}

	default ModelFormAnswer getDraftAnswer() {
		return FormViewUtils.getDraftAnswerValue(this);
	}

	default String getVersionId() {
		return FormViewUtils.getCurrentVersionId(this);
	}

	default String getFormId3() {
		return FormViewUtils.getCurrentFormId(this);
	}

	default String getFormName() {
		return FormViewUtils.getCurrentFormName(this);
	}

	default String getFormTitle() {
		return FormViewUtils.getFormTitleText(this);
	}

	default AccessMatrix getAccessMatrix2() {
		return FormViewUtils.getCurrentAccessMatrix(this);
	}

	default boolean isEditable() {
		// Defaults to false via FormViewUtils.isCurrentEditable unless an implementation overrides
		// it.
		return FormViewUtils.isCurrentEditable(this);
	}

	default PrefilledDataResponse getPrefilledData() {
		return FormViewUtils.getCurrentPrefilled(this);
	}

	default ArrayList<BaseMediaInterface> getMediaList() {
		return FormViewUtils.getMediaItems(this);
	}

	default androidx.core.widget.NestedScrollView getScrollView() {
		return FormViewUtils.getCurrentScrollView(this);
	}

	default BreadCrumbView getBreadCrumbView() {
		return FormViewUtils.getBreadCrumbs(this);
	}

	default HashSet<String> getSelectedIds() {
		// Can be null by default, so callers need a null check before iterating.
		return FormViewUtils.getCurrentSelectedIds(this);
	}

	default boolean hasAnswerFor(String questionName) {
		return FormViewUtils.hasAnswerFor(this, questionName);
	}

	default void attachInjector(FormFragment fragment) {
		FormViewUtils.attachFragmentInjector(this, fragment);
	}

	default VersionIdAndAnswerModel findVersion(String versionId) {
		return FormViewUtils.findVersionAnswer(this, versionId);
	}

	default androidx.fragment.app.FragmentManager getFragmentManager2() {
		// Both getFormFragmentManager and getActivityFragmentManager fall back to this null, so
		// callers of any of the three must handle null.
		return null;
	}

	/**
	 * Does nothing unless an implementation overrides it; the permission value is ignored here.
	 */
	default void addProperty(
			com.callevik.android.models.ModelSchemaProperty property,
			FormFragment fragment,
			int perm
	) {
		
	}

	default void reset() {
		FormViewUtils.resetForm(this);
	}

	default void navigateTo(com.callevik.android.models.NavigationNode node) {
		FormViewUtils.navigateToNode(this, node);
	}

	default ModelFormAnswer getSubmittedAnswer() {
		// Same helper as getAnswer, but called directly rather than through getAnswer.
		return FormViewUtils.getCurrentAnswer(this);
	}

	default com.callevik.android.validators.form.FormValidator getValidator() {
		return FormViewUtils.getCurrentValidator(this);
	}

	default void setTitle3(String title) {
		// Goes to setCurrentTitle, a different helper from the applyTitle used by showTitle2 and
		// showTitle.
		FormViewUtils.setCurrentTitle(this, title);
	}

	/** Every caller passes the key of the field that starts an OTP request or a scan. */
	default void showToast2(String fieldKey) {
		// Only forwards the key to selectField, which records it through setSelectedKey; nothing
		// is displayed.
		selectField(fieldKey);
	}

	default void showMessage2(String message) {
		FormViewUtils.showStatusText(this, message);
	}

	default void refreshView() {
		// By default this is FormViewUtils.getRootLayout, which returns null, so without an
		// override the method does nothing.
		android.view.View root = getRootView();
		if (root != null) {
			root.invalidate();
		}
	}

	default LinkedHashMap<String, BaseMediaInterface> getMediaMap() {
		// By default each call gets a new empty map from FormViewUtils, so entries added by one
		// caller are not seen by the next.
		return FormViewUtils.getCurrentMediaMap(this);
	}

	// ---- Members the implementations override and the fields call under their own names. Each
	// defaults to the member above that does the same, so one override serves every name.

	default ModelFormAnswer getCurrentAnswer() {
		return getAnswer();
	}

	default String getFormId() {
		return getFormId3();
	}

	default String getFormVersionId() {
		return getVersionId();
	}

	default AccessMatrix getAccessMatrix() {
		return getAccessMatrix2();
	}

	default androidx.fragment.app.FragmentManager getFormFragmentManager() {
		return getFragmentManager2();
	}

	default androidx.fragment.app.FragmentManager getActivityFragmentManager() {
		// Chains through getFormFragmentManager, so overriding either that or getFragmentManager2
		// changes this result too.
		return getFormFragmentManager();
	}

	/** Remembers which field started a picker, scanner or other screen whose result comes back later. */
	default void setSelectedKey(String fieldKey) {
	}

	default void selectField(String fieldKey) {
		// Exists so the fields' name and setSelectedKey share one override point.
		setSelectedKey(fieldKey);
	}

	/**
	 * Empty by default; an implementation decides what refreshing one field means.
	 */
	default void updateField(String fieldKey) {
	}

	/** A photo or media taken for the selected field. */
	default void onCameraCapture(Object data) {
		FormViewUtils.applyAnswerValue(this, data);
	}

	/** A scanned QR or bar code for the selected field. */
	default void onQuickieValue(Object value) {
		FormViewUtils.applyAnswerValue(this, value);
	}

	default void showToastMessage(String message) {
		FormViewUtils.showToastMessage(this, message);
	}

	default void showTitle(String title) {
		// Ends at FormViewUtils.applyTitle by way of showTitle2.
		showTitle2(title);
	}

	default void showErrorText(String text) {
		FormViewUtils.showErrorText(this, text);
	}

	default void showStatusText(String text) {
		// Shares showMessage2's path to FormViewUtils.showStatusText.
		showMessage2(text);
	}

	default void setValue(Object value) {
		setValue2(value);
	}

	/** A picture taken or drawn (a signature) for the selected field, stored at the path. */
	default void onImageCaptured(String path) {
	}

	default boolean hasField(String key) {
		// Defaults to false through hasAnswerFor unless one of the two is overridden.
		return hasAnswerFor(key);
	}
}
