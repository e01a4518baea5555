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

/**
 * Form screen contract; every FormViewUtils helper takes one as its first argument.
 */
public interface FormView {

	/**
	 * The flags are boxed Booleans, so implementations must accept null rather than unboxing them
	 * directly.
	 */
	void configureButtons(
			Object answerData,
			Boolean primaryEnabled,
			Boolean secondaryEnabled,
			String primaryLabel,
			String secondaryLabel,
			com.callevik.android.models.ButtonConfiguration actions
	);

	void setValidator(com.callevik.android.validators.form.FormValidator validator);

	void setValue2(Object value);

	void setAnswerValue(Object answerData);

	ModelFormAnswer getAnswer2();

	void setSubmitEnabled(boolean enabled);

	boolean isSubmitting();

	void setLoading(boolean loading);

	void showWarning2(String message);

	void showTitle2(String title);

	android.view.View getRootView();

	ModelForm getForm();

	ModelFormAnswer getDraftAnswer();

	String getVersionId();

	String getFormId3();

	String getFormName();

	String getFormTitle();

	AccessMatrix getAccessMatrix2();

	boolean isEditable();

	PrefilledDataResponse getPrefilledData();

	ArrayList<BaseMediaInterface> getMediaList();

	androidx.core.widget.NestedScrollView getScrollView();

	BreadCrumbView getBreadCrumbView();

	/**
	 * A HashSet, so selected ids are unique and carry no order.
	 */
	HashSet<String> getSelectedIds();

	boolean hasAnswerFor(String questionName);

	void attachInjector(FormFragment fragment);

	VersionIdAndAnswerModel findVersion(String versionId);

	androidx.fragment.app.FragmentManager getFragmentManager2();

	void addProperty(
			com.callevik.android.models.ModelSchemaProperty property,
			FormFragment fragment,
			int perm
	);

	void reset();

	void navigateTo(com.callevik.android.models.NavigationNode node);

	ModelFormAnswer getSubmittedAnswer();

	com.callevik.android.validators.form.FormValidator getValidator();

	void setTitle3(String title);

	void showToast2(String message);

	void showMessage2(String message);

	void refreshView();

	/**
	 * LinkedHashMap keeps insertion order, so media iterate in the order they were added.
	 */
	LinkedHashMap<String, BaseMediaInterface> getMediaMap();
}
