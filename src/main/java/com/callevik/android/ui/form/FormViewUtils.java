/*
 * Holds the static helpers that FormView's defaults call, each taking the view first. Every void
 * helper returns without acting. Every query returns a fixed value: false for booleans, an empty
 * String for getFormTitleText, a new empty list or map for the two media queries, and null for the
 * rest. No state is kept, so no result depends on fv or the other arguments.
 */
package com.callevik.android.ui.form;

import android.view.View;

import app.form.FormFragment;

public final class FormViewUtils {

	public static void navigateToNode(FormView fv, com.callevik.android.models.NavigationNode node) {

	}

	public static void bindValidator(FormView fv, com.callevik.android.validators.form.FormValidator validator) {

	}

	/**
	 * Both onCameraCapture and onQuickieValue end here, so the captured or scanned value is not
	 * stored anywhere.
	 */
	public static void applyAnswerValue(FormView fv, Object answerValue) {

	}

	public static void applyTitle(FormView fv, String title) {

	}

	public static void resetForm(FormView fv) {

	}

	public static void configureSubmitButtons(FormView fv, Object answerValue,
	                                          Boolean primaryEnabled, Boolean secondaryEnabled, String primaryLabel, String secondaryLabel, com.callevik.android.models.ButtonConfiguration actions) {

	}

	public static void clearAnswers(FormView fv) {

	}

	public static void setCachedValue(FormView fv, Object answerData) {

	}

	public static boolean hasPendingChanges(FormView fv) {
		// Backs FormView.isSubmitting, which therefore reports false.
		return false;
	}

	public static void setFlag(FormView fv, boolean editable) {

	}

	public static java.util.ArrayList getMediaItems(FormView fv) {
		// A new list per call, so callers may add to it without affecting one another.
		return new java.util.ArrayList<>();
	}

	public static com.callevik.android.widgets.breadCrumb.BreadCrumbView getBreadCrumbs(FormView fv) {
		return null;
	}

	public static String getFormTitleText(FormView fv) {
		return "";
	}

	/**
	 * No button configuration is kept for fv, so this is always null.
	 */
	public static com.callevik.android.models.ButtonConfiguration getButtonConfiguration(FormView fv) {
		return null;
	}

	public static String getCurrentFormName(FormView fv) {
		return null;
	}

	public static String getCurrentVersionId(FormView fv) {
		return null;
	}

	public static String getCurrentFormId(FormView fv) {
		return null;
	}

	public static com.callevik.android.ui.form.accessmatrix.AccessMatrix getCurrentAccessMatrix(FormView fv) {
		return null;
	}

	public static com.callevik.android.validators.form.FormValidator getCurrentValidator(FormView fv) {
		return null;
	}

	public static com.callevik.android.models.PrefilledDataResponse getCurrentPrefilled(FormView fv) {
		return null;
	}

	public static View getRootLayout(FormView fv) {
		return null;
	}

	public static androidx.core.widget.NestedScrollView getCurrentScrollView(FormView fv) {
		return null;
	}

	public static java.util.HashSet getCurrentSelectedIds(FormView fv) {
		// Null rather than an empty set, unlike the media queries, so callers must check before
		// iterating.
		return null;
	}

	public static com.callevik.android.models.ModelForm getCurrentForm(FormView fv) {
		return null;
	}

	public static com.callevik.android.models.ModelFormAnswer getDraftAnswerValue(FormView fv) {
		return null;
	}

	public static boolean isCurrentEditable(FormView fv) {
		return false;
	}

	public static void setCurrentTitle(FormView fv, String title) {

	}


	public static void showErrorText(FormView fv, String error) {

	}

	public static void showStatusText(FormView fv, String status) {

	}

	public static void showToastMessage(FormView fv, String message) {

	}

	public static void setCurrentLoading(FormView fv, boolean loading) {

	}

	public static void showCurrentWarning(FormView fv, String warning) {

	}

	public static com.callevik.android.models.VersionIdAndAnswerModel findVersionAnswer(FormView fv, String versionId) {
		return null;
	}

	public static com.callevik.android.models.ModelFormAnswer getCurrentAnswer(FormView fv) {
		// Backs both getAnswer and getSubmittedAnswer in FormView.
		return null;
	}

	public static boolean hasAnswerFor(FormView fv, String questionName) {
		return false;
	}

	public static java.util.LinkedHashMap getCurrentMediaMap(FormView fv) {
		// A new map per call; entries put into it are not kept for the next call.
		return new java.util.LinkedHashMap<>();
	}

	public static void attachFragmentInjector(FormView fv, FormFragment lifecycleFragment) {

	}

}
