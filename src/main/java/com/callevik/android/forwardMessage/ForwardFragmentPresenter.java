/*
 * Runs the forward screen's searches and turns their results into SelectedMember rows plus a
 * DiffUtil diff for the view. Both search and searchGroups push the query into one shared
 * BehaviorSubject. Each then rebuilds its own debounced chain on that subject, dropping its
 * previous chain from the disposables. Group search filters the locally stored groups by name,
 * while contact search calls the employee directory API. Each chain refills the view's lists
 * through its show methods, then hands the diff to applyMembersDiff.
 */
package com.callevik.android.forwardMessage;

import androidx.recyclerview.widget.DiffUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import api.ApiClient;
import api.CompanyApi;
import api.DirectoryCallback;
import app.util.Checks;
import navigation.AppContainer;
import retrofit2.Call;
import rx.schedulers.SchedulerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.Objects;

public class ForwardFragmentPresenter<V extends SelectedForwardView> extends BasePresenter<V> {

    /**
     * Both search methods feed this one subject; each call also replaces that method's previous
     * subscription built on it in the disposables.
     */
    private io.reactivex.subjects.BehaviorSubject<String> searchSubject = io.reactivex.subjects.BehaviorSubject.create();
    private io.reactivex.disposables.Disposable groupSearchDisposable;
    private io.reactivex.disposables.Disposable colleagueSearchDisposable;

    public ForwardFragmentPresenter(ToastView toastView, SchedulerProvider scheduler, io.reactivex.disposables.CompositeDisposable disposables) {
        super(toastView, scheduler, disposables);
    }

    /**
     * The query is pushed before subscribing, and a BehaviorSubject replays its latest value to a
     * new subscriber, so the fresh chain receives this query after the 300 ms debounce. Removing
     * the old disposable from the CompositeDisposable also disposes it, so only one group chain
     * runs.
     */
    public void searchGroups(String query) {
        searchSubject.onNext(Checks.isNotEmpty(query) ? query : "");
        getView().showSearchProgress();
        if (groupSearchDisposable != null) {
            getDisposables().remove(groupSearchDisposable);
        }
        // distinctUntilChanged applies within one chain only; since each call builds a new chain,
        // repeating the same query still reloads.
        groupSearchDisposable = searchSubject.debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap(new io.reactivex.functions.Function<String, io.reactivex.ObservableSource<ArrayList<ModelGroup>>>() {
                    @Override
                    public io.reactivex.ObservableSource<ArrayList<ModelGroup>> apply(String s) {

                        //fetching from local db and filtering
                        ArrayList<ModelGroup> groupMemberPOJOS = AppContainer.Companion.getInstance()
                                .getGroupRepository()
                                .getAllGroups();

                        if (Checks.hasItems(groupMemberPOJOS)) {
                            return io.reactivex.Observable.just(filterGroups(groupMemberPOJOS, s));
                        }

                        return io.reactivex.Observable.just(filterGroups(new ArrayList<>(), s));
                    }
                })

                .observeOn(getScheduler().ui())
                .switchMap(new io.reactivex.functions.Function<ArrayList<ModelGroup>, io.reactivex.ObservableSource<SelectionState>>() {
                    @Override
                    public io.reactivex.ObservableSource<SelectionState> apply(ArrayList<ModelGroup> groupMemberPOJOS) {
                        // Runs on the UI scheduler. The diff is taken against the rows the view
                        // shows now, and only then does showSelectedMembers replace them, so the
                        // order of these two calls matters.
                        List<SelectedMember> selectedForwardMembers = groupsToSelectedMembers(groupMemberPOJOS);

                        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SelectedMemberDiffCallback(getView().getSelectedMembers(), selectedForwardMembers));
                        SelectionState selectionState = new SelectionState(diffResult);
                        // Group states are always enabled, so every group result reaches
                        // applyMembersDiff.
                        selectionState.setEnabled(true);
                        getView().showSelectedMembers(selectedForwardMembers);

                        return io.reactivex.Observable.just(selectionState);
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(new io.reactivex.functions.Consumer<SelectionState>() {
                    @Override
                    public void accept(SelectionState selectionState) {
                        getView().hideSearchProgress();
                        if (Checks.isTrue(selectionState.isEnabled())) {
                            getView().applyMembersDiff(selectionState.getDiffResult());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    // An error ends this chain; the next searchGroups call builds a new one.
                    @Override
                    public void accept(Throwable throwable) {
                        getView().hideSearchProgress();
                        throwable.printStackTrace();
                    }
                });
        getDisposables().add(groupSearchDisposable);
    }

    /**
     * For each group, builds a MODEL_GROUP row and checks admin status for the logged-in user with
     * one database query per group. The row is marked closed unless the type is OPEN (ignoring
     * case), and selected when its id is already in the strip.
     */
    private List<SelectedMember> groupsToSelectedMembers(ArrayList<ModelGroup> modelGroups) {
        List<SelectedMember> getSelectedMembers = new ArrayList<>();
        for (ModelGroup group : modelGroups) {
            SelectedMember getSelectedMember = new SelectedMember(group.getGroupId().toString(),
                    "MODEL_GROUP",
                    group.getLocalisedName());

            getSelectedMember.setGroupAdmin(isGroupAdmin(group.getGroupId(), ApplicationFile.getInstance().getPreferences().getLoggedInUserId()));

            if (Checks.isNotNull(group.getImageUrl())) {
                getSelectedMember.setProfilePictureUrl(group.getImageUrl());
            }

            if (Checks.stringsEqualIgnoreCase(group.getType(), "OPEN")) {
                getSelectedMember.setCloseGroup(false);
            } else {
                getSelectedMember.setCloseGroup(true);
            }

            for (SelectedMember selectedMember : getView().getMembersToForward()) {
                if (Checks.stringsEqualIgnoreCase(selectedMember.getEntityId(), getSelectedMember.getEntityId())) {
                    getSelectedMember.setSelected(true);
                    break;
                }
            }
            getSelectedMembers.add(getSelectedMember);
        }
        return getSelectedMembers;
    }

    /**
     * Case-insensitive substring match on the localised name; for example, query "dev" keeps a
     * group named "Devices".
     */
    private ArrayList<ModelGroup> filterGroups(ArrayList<ModelGroup> groups, String query) {

        ArrayList<ModelGroup> filteredGroups = new ArrayList<>();

        for (ModelGroup group : groups) {
            if (group.getLocalisedName().toLowerCase().contains(query.toLowerCase())) {
                filteredGroups.add(group);
            }
        }

        return filteredGroups;
    }

    /**
     * True only when a membership row exists for this group and user and it is admin or super
     * admin; no row gives false.
     */
    private boolean isGroupAdmin(UUID groupId, UUID userId) {

        ModelGroupMember model = databaseHelper
                .getGroupMemberDao()
                .getMemberOf(groupId, userId);

        return Checks.isNotNull(model) && (model.isSuperAdmin() || model.isAdmin());
    }

    /**
     * Same subject and replay pattern as searchGroups; if a group chain is also live, it receives
     * this query too.
     */
    public void search(String query) {

        searchSubject.onNext(Checks.isNotEmpty(query) ? query : "");
        getView().showSearchProgress();
        if (colleagueSearchDisposable != null) {
            getDisposables().remove(colleagueSearchDisposable);
        }
        colleagueSearchDisposable = searchSubject.debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap(new io.reactivex.functions.Function<String, io.reactivex.ObservableSource<SelectionTag>>() {
                    @Override
                    public io.reactivex.ObservableSource<SelectionTag> apply(String s) {
                        // The network call runs inside switchMap, on the scheduler that delivers
                        // the debounced value, ahead of the switch to the UI scheduler.
                        return io.reactivex.Observable.just(fetchColleagues(s));
                    }
                })

                .observeOn(getScheduler().ui())
                .switchMap(new io.reactivex.functions.Function<SelectionTag, io.reactivex.ObservableSource<SelectionState>>() {
                    @Override
                    public io.reactivex.ObservableSource<SelectionState> apply(SelectionTag selectionTag) {

                        // Only a List tag holds contacts. fetchColleagues sets a List only in its
                        // onError path, while onSuccess and onFailure store an SPResult, which
                        // falls through to an empty state.
                        if (selectionTag.getTag() instanceof List) {

                            if (Checks.isNotNull(getView())) {
                                getView().showContacts((List<ModelContact>) selectionTag.getTag());
                            }

                            //handle colleagues
                            ArrayList<SelectedMember> selectedForwardMembers = toSelectedMembers((ArrayList<ModelContact>) selectionTag.getTag(), false);

                            // DiffUtils
                            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SelectedMemberDiffCallback(getView().getSelectedMembers(), selectedForwardMembers));
                            SelectionState selectionState = new SelectionState(diffResult);
                            // Visibility comes from the tag's selected flag, which fetchColleagues
                            // sets true only alongside a contact list.
                            selectionState.setVisible(selectionTag.selected);
                            if (getView() != null) {
                                getView().showSelectedMembers(selectedForwardMembers);
                            }
                            return io.reactivex.Observable.just(selectionState);
                        }

                        return io.reactivex.Observable.just(new SelectionState(null));
                    }
                })
                .onErrorResumeNext(new io.reactivex.Observable<SelectionState>() {
                    @Override
                    protected void subscribeActual(io.reactivex.Observer<? super SelectionState> observer) {
                        io.reactivex.Observable.just(new SelectionState(null)).subscribe(observer);
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().computation())
                .subscribe(new io.reactivex.functions.Consumer<SelectionState>() {
                    @Override
                    public void accept(SelectionState selectionState) {
                        getView().hideSearchProgress();
                        // A diff is applied only for a visible state; otherwise only the progress
                        // bar is hidden.
                        if (Checks.isTrue(selectionState.isVisible())) {
                            getView().applyMembersDiff(selectionState.getDiffResult());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        getView().hideSearchProgress();
                        throwable.printStackTrace();
                    }
                });
        getDisposables().add(colleagueSearchDisposable);
    }

    /**
     * Static so the fragment can reuse it for group preselection. Null or empty input gives an
     * empty list. Each contact becomes a MODEL_CONTACT row keyed by its user id string, carrying
     * company id, designation and the given cannotRemove flag.
     */
    public static ArrayList<SelectedMember> toSelectedMembers(ArrayList<ModelContact> selectedMembersContacts, boolean isCannotRemoved) {
        ArrayList<SelectedMember> selectedMembers = new ArrayList<>();
        if (Checks.isEmptyList(selectedMembersContacts)) return selectedMembers;

        for (ModelContact contact : selectedMembersContacts) {
            SelectedMember selectedMember = new SelectedMember(contact.getUserId().toString(), "MODEL_CONTACT", contact.getName());
            selectedMember.setCompanyId(contact.getCompanyId());
            selectedMember.setCannotRemove(isCannotRemoved);
            selectedMember.setDesignation(contact.getDesignation());
            selectedMembers.add(selectedMember);
        }
        return selectedMembers;
    }

    /**
     * Builds the employee search call and reads the tag right after executeSafely returns, so only
     * what a callback has set by then is seen; if no callback runs, the tag stays as constructed.
     */
    private SelectionTag fetchColleagues(String query) {
        final SelectionTag selectionTag = new SelectionTag();
        Call<SPResult> response = ApiClient.getInstance().createService(CompanyApi.class).searchEmployees(query);
        final ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();
        final List<ModelContact> contacts = new ArrayList<>();

        ApiClient.executeSafely(response, new DirectoryCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                selectionTag.setTag(new SPResult());
                selectionTag.setSelected(false);
            }

            @Override
            public void onSuccess(SPResult result) {
                selectionTag.setTag(result);
                selectionTag.setSelected(false);
            }

            @Override
            public void onError(SPResult openFireResponse) {
                // Converts the response body into a list of maps, then each map into a
                // ModelContact; email is taken from the officialEmail key, and every contact is
                // typed COLLEAGUE. A null or empty list still yields a List tag, so the view's
                // rows are cleared rather than left as they were.
                List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) mapper.convertValue(openFireResponse.getResponse(), mapper.getTypeFactory().constructCollectionType(List.class, HashMap.class));
                if (Checks.hasItems(list)) {
                    for (HashMap<String, Object> contactMap : list) {
                        // A missing key leaves the email null.
                        final String email = Objects.toString(contactMap.get("officialEmail"), null);
                        ModelContact contact = mapper.convertValue(contactMap, ModelContact.class);
                        contact.setEmail(email);
                        contact.setType("COLLEAGUE");
                        contacts.add(contact);
                    }
                    selectionTag.setTag(contacts);
                } else {
                    selectionTag.setTag(new ArrayList<ModelContact>());
                }
                selectionTag.setSelected(true);
            }
        });
        return selectionTag;
    }

}
