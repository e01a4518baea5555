/*
 * Bottom sheet that lists the forms a user can open in one group chat and offers a button to that
 * group's form settings. show() creates the sheet with the group id in its arguments and adds it
 * to the activity's fragment manager, and onCreate reads the id back. onCreateView inflates the
 * list, registers on the event bus and starts a background load. The load takes the member's
 * accessible forms from the form DAO, narrows them to the group's saved form setting when one
 * exists, drops hidden forms and hands the rest to the adapter. A refresh event for the same group
 * rewrites that saved setting and closes the sheet.
 */
package com.callevik.android.ui.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.EventRefreshFormPopUpMenu;
import app.util.Checks;
import chat.host.FormAnswerListener;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.callevik.android.R;
import com.callevik.android.adapters.FormBottomSheetAdapter;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseScreenActivity;
import com.callevik.android.ui.form.setting.FormSettingActivity;
import com.callevik.android.ui.form.setting.ModelFormSetting;

import tasks.AsyncTaskBuilder;

import navigation.AppContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

@SuppressLint("ValidFragment")
public class ChatActionsBottomSheet extends BottomSheetDialogFragment {


	/**
	 * Read from the arguments in onCreate; it stays null when the sheet has no arguments.
	 */
	private UUID groupUuid;
	/**
	 * Visible forms from the last completed load; null until onResult first runs.
	 */
	private ArrayList<ModelForm> forms;
	private FormBottomSheetAdapter adapter;
 
	/**
	 * Set up through show(). The framework re-creates fragments with the no-arg constructor, which
	 * takes the app's one AppContainer but leaves formAnswerListener null.
	 */
	public ChatActionsBottomSheet(AppContainer appContainer, FormAnswerListener formAnswerListener) {
    	 this.appContainer = appContainer;
    	 this.formAnswerListener = formAnswerListener;
	}


	/**
	 * Called when the fragment is created.
	 *
	 * @param savedInstanceState The state of the fragment if it was saved.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setStyle has to run before the dialog is built, which is why it is called in onCreate
		// rather than later.
		setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);

		if (getArguments() != null) {
			// Uses the same key that show() writes.
			groupUuid = (UUID) getArguments().getSerializable("KEY_GROUP_ID");
		}
	}

    AppContainer appContainer;
    /**
     * Set only by show(), so a sheet the framework re-creates has no host manager, and the
     * adapter's getFragmentManager() callback then returns null.
     */
    private FragmentManager hostFragmentManager;


    FormAnswerListener formAnswerListener;

	private RecyclerView recyclerView;
	private ImageView formSettingsButton;

	/**
	 * Needed so the framework can re-create the fragment. appContainer is the app's one container;
	 * the other fields set by the other constructor or by show() are not restored this way.
	 */
	public ChatActionsBottomSheet() {
		this.appContainer = AppContainer.getInstance();
	}

	public FragmentManager getHostFragmentManager() {
		return hostFragmentManager;
	}

	private void setHostFragmentManager(FragmentManager hostFragmentManager) {
		this.hostFragmentManager = hostFragmentManager;
	}

	@Override
    public void dismiss() {
		super.dismiss();
	}

	/**
	 * Stores the group id under KEY_GROUP_ID and the activity's fragment manager, then adds the
	 * sheet with commitAllowingStateLoss, which does not throw if the activity's state is already
	 * saved but can lose the add when that state is restored.
	 */
	public static void show(AppContainer appContainer,
							BaseScreenActivity activity,
							UUID groupId,
							FormAnswerListener formAnswerListener) {
		ChatActionsBottomSheet bottomSheet = new ChatActionsBottomSheet(appContainer, formAnswerListener);
		Bundle bundle = new Bundle();
		bundle.putSerializable("KEY_GROUP_ID", groupId);
		bottomSheet.setArguments(bundle);
		bottomSheet.setHostFragmentManager(activity.getSupportFragmentManager());
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.add(bottomSheet, "BottomSheetFragment");
		transaction.commitAllowingStateLoss();
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.bottom_sheet_dialog_actions_chats, container, false);
		recyclerView = view.findViewById(R.id.recycler_view_action_chats);
		formSettingsButton = view.findViewById(R.id.form_settings);
		// The group id is serialized to JSON with the app's ObjectMapper and handed to
		// FormSettingActivity as the groupId extra; on a serialization error that extra is null.
		String groupIdJson;
		try {
			groupIdJson = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(groupUuid);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
			groupIdJson = null;
		}
		// Final copy so the anonymous click listener can capture it.
		final String groupId = groupIdJson;
		formSettingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ChatActionsBottomSheet.this.getContext(), FormSettingActivity.class);
				intent.putExtra("formsUUIDList", extractFormIds(forms));
				intent.putExtra("groupId", groupId);
				intent.putExtra("groupUuid", groupUuid);
				// Launched through the host activity, so the result for request code 1111 goes to
				// the activity and not to this sheet, which closes right after.
				requireActivity().startActivityForResult(intent, 1111);
				dismiss();
			}
		});
		// Paired with the unregister in onDestroyView, so refresh events reach only a sheet that
		// has a view.
		de.greenrobot.event.EventBus.getDefault().register(this);
		// The load starts before the adapter below is assigned, and onResult only pushes forms
		// when getAdapter() is non-null.
		loadForms(groupUuid);

		// The adapter starts empty and is filled by the load result. Its listener closes the sheet
		// on refresh, supplies the host fragment manager and forwards answered forms to
		// formAnswerListener.
		adapter = new FormBottomSheetAdapter(getContext(), new ArrayList<>(), groupUuid,
				new ActionListener() {
					@Override
					public void onRefresh() {
						dismiss();
					}

					@Override
					public FragmentManager getFragmentManager() {
						return getHostFragmentManager();
					}

					@Override
					public void onFormAnswered(ModelForm form, ModelFormAnswer answer) {
						formAnswerListener.onFormAnswered(form, answer);
					}
				});
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		return view;

	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		// Drops the pending load and the adapter along with the view.
		if (loadingSubscription != null) loadingSubscription.cancel();
		adapter = null;
	}

	private AsyncTaskBuilder loadingSubscription;

	/**
	 * load() builds the list, onResult stores it in forms and pushes it to the adapter, and
	 * onError only prints the error. Example: accessible forms A, B and C, a saved setting [C, A]
	 * and A hidden give the result [C].
	 */
	private void loadForms(UUID groupId) {
		loadingSubscription = new AsyncTaskBuilder<>();
		loadingSubscription.execute(new AsyncTaskBuilder.LoaderCallbacks<UUID, ArrayList<ModelForm>>(groupId) {
			@Override
			public ArrayList<ModelForm> load(UUID uuid) {

				ArrayList<ModelForm> forms = appContainer.getFormDao().getAccessibleForms(fetchGroupMember(), uuid);
				String groupId = null;
				try {
					groupId = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(uuid);
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				}
				//Filter forms based on FormSetting

				ModelFormSetting modelFormSetting = ApplicationFile.getInstance().getPreferences().getFormMenuInfo().get(groupId);
				if (modelFormSetting != null && modelFormSetting.getFormsList() != null) {
					forms = filterForms(modelFormSetting.getFormsList(), forms);
				}
				ArrayList<ModelForm> formsFiltered = new ArrayList<>();

				for (int i = 0; i < forms.size(); i++) {
					ModelForm model = forms.get(i);
					if (Checks.not(model.isHidden())) {
						formsFiltered.add(model);
					}
				}

				return formsFiltered;

			}

			@Override
			public void onResult(ArrayList<ModelForm> formsFiltered) {
				super.onResult(formsFiltered);

				forms = formsFiltered;
				if (getAdapter() != null) {
					getAdapter().setForms(forms);
				}
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
			}
		});
	}

	private FormBottomSheetAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Keeps the loaded forms whose id appears in formsId, ordered by formsId rather than by the
	 * loaded list. Ids with no loaded form are skipped, and an id listed twice adds its form
	 * twice. Example: formsId [C, A] over [A, B, C] gives [C, A].
	 */
	private ArrayList<ModelForm> filterForms(ArrayList<UUID> formsId, ArrayList<ModelForm> listToBeFiltered) {
		ArrayList<ModelForm> filteredList = new ArrayList<>();
		for (UUID formId : formsId) {
			for (ModelForm modelForm : listToBeFiltered) {
				if (Checks.uuidsEqual(modelForm.getFormId(), formId))
					filteredList.add(modelForm);
			}
		}
		return filteredList;
	}

	/**
	 * Looks up the logged-in user's membership in this group; getAccessibleForms receives it
	 * together with the group id.
	 */
	private ModelGroupMember fetchGroupMember() {
		return appContainer.getGroupMemberDao().getMemberOf(groupUuid,
				ApplicationFile.getInstance().getPreferences().getLoggedInUserId());
	}

	/**
	 * Collects the form ids in list order; the result is an empty list when forms has no items.
	 */
	private ArrayList<UUID> extractFormIds(ArrayList<ModelForm> forms) {

		ArrayList<UUID> uuidArrayList = new ArrayList<>();
		if (Checks.hasItems(forms))
			for (int i = 0; i < forms.size(); i++) {
				ModelForm modelForm = forms.get(i);
				uuidArrayList.add(modelForm.getFormId());
			}
		return uuidArrayList;
	}

	/**
	 * Callbacks the adapter uses to close the sheet, get a fragment manager and report an answered
	 * form.
	 */
	public interface ActionListener {
		void onRefresh();
		FragmentManager getFragmentManager();
		void onFormAnswered(ModelForm form, ModelFormAnswer formAnswer);
	}

	/**
	 * Delivered by EventBus on the main thread. Events are ignored when either group id is null or
	 * when they belong to another group. For this group the saved setting is changed and the sheet
	 * closes.
	 */
	public void onEventMainThread(EventRefreshFormPopUpMenu eventPopupMenuItem) {

		if (groupUuid != null && eventPopupMenuItem.groupUuid != null)
			if (groupUuid.equals(eventPopupMenuItem.groupUuid)) {
				updateFormSetting(groupUuid,
								eventPopupMenuItem.added,
								eventPopupMenuItem.keepInList,
								eventPopupMenuItem.form);
				dismiss();
			}
	}

	/**
	 * Edits the group's saved list of form ids and writes the whole map back to preferences;
	 * nothing changes if the group has no saved setting. When add is true, the id is appended.
	 * Otherwise the first equal id is removed, and when keep is false the id is appended again,
	 * which moves it to the end. Example: with [A, B, C], removing B with keep false gives [A, C,
	 * B], and with keep true gives [A, C].
	 */
	private void updateFormSetting(UUID groupItem, boolean add, boolean keep, ModelForm form) {
		String menuItemKey = "";
		try {
			menuItemKey = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(groupItem);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		HashMap<String, ModelFormSetting> mapFormMenuInfo = ApplicationFile.getInstance().getPreferences().getFormMenuInfo();
		ModelFormSetting modelFormSettingTemp = mapFormMenuInfo.get(menuItemKey);
		if (Checks.isNotNull(modelFormSettingTemp)) {
			if (Checks.isTrue(add)) {
				// Appends without checking whether the id is already in the list.
				modelFormSettingTemp.getFormsList().add(form.getFormId());
			} else if (Checks.not(add)) {
				UUID removeFormId = null;
				for (int i = 0; i < modelFormSettingTemp.getFormsList().size(); i++) {
					UUID candidateFormId = modelFormSettingTemp.getFormsList().get(i);
					if (candidateFormId.equals(form.getFormId())) {
						removeFormId = candidateFormId;
						break;
					}
				}
				if (Checks.isNotNull(removeFormId)) {
					// removeFormId is a UUID, so this calls remove(Object) and drops the first
					// equal entry, not the entry at an index.
					modelFormSettingTemp.getFormsList().remove(removeFormId);
				}
				if (Checks.not(keep)) {
					modelFormSettingTemp.getFormsList().add(form.getFormId());
				}
			}
			// The full map, including other groups' settings, is saved back through
			// setFormMenuInfo.
			mapFormMenuInfo.put(menuItemKey, modelFormSettingTemp);
			ApplicationFile.getInstance().getPreferences().setFormMenuInfo(mapFormMenuInfo);
		}
	}
}
