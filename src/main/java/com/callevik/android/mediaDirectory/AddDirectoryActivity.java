/*
 * Lists the media directories of the group named by the "groupId" extra and lets a group super
 * admin add folders. onResume asks the presenter for the group member. showGroupMember stores it,
 * requests the directories, and builds the toolbar, list and click listeners, so the adapter
 * exists only after that callback. View callbacks, and EventBus events received while the activity
 * is started, update the shared directories list, the empty state and the admin controls. Adding a
 * folder runs from the dialog to presenter.createFolder to showDirectory, which also reloads the
 * group so that a notification chat is saved.
 */
package com.callevik.android.mediaDirectory;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.events.DirectoryDeletedEvent;
import app.events.GroupHolder;
import app.events.LabelHolder;
import app.events.TextUuidHolder;
import app.events.UuidHolderThree;
import app.events.UuidPairTwo;
import app.filter.NotificationFilter;
import app.formfields.DialogBuilder;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.AppColors;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.R;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.MarginConfiguration;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ApplicationFile;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;

import ui.contract.StringCallback;

import navigation.AppContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AddDirectoryActivity extends AddDirectoryBaseActivity implements AddDirectoryView {
    @BindView(R.id.empty_layout_media_fragment)
    LinearLayout emptyLayout;
   @BindView(R.id.mediaDirectoryList)
   EmptyRecyclerView mediaDirectoryList;
   @BindView(R.id.empty_button)
   Button emptyButton;
   @BindView(R.id.add_folder_fab)
   FloatingActionButton addFolderFab;
   @BindView(R.id.toolbar)
   Toolbar toolbar;

   @BindView(R.id.progress_bar)
   ProgressBar progressBar;

   @BindView(R.id.linearLayoutShimmerEffect)
   LinearLayout linearLayoutShimmerEffect;

   @BindView(R.id.shimmer_view_container_action_bar)
   ShimmerFrameLayout shimmerFrameLayoutActionBar;

   @BindView(R.id.shimmer_view_container_folder1)
   ShimmerFrameLayout shimmerFrameLayoutFolder1;

   @BindView(R.id.shimmer_view_container_folder2)
   ShimmerFrameLayout shimmerFrameLayoutFolder2;

   @BindView(R.id.chatScreenLayout)
   ConstraintLayout chatScreenLayout;


   private CustomLinearLayoutManager layoutManager;
   private AddDirectoryAdapter adapter;
   AddDirectoryPresenter<AddDirectoryView> presenter;

   /**
    * Passed to the adapter in setupRecyclerView. Callbacks change this same instance in place,
    * never reassigning it, and then notify the adapter.
    */
   private List<ModelMediaDirectory> directories;
   /**
    * Decides whether the add controls and the delete options are offered. It stays null until
    * showGroupMember or a UuidHolderThree event sets it, and null is treated as not a super admin.
    */
   private ModelGroupMember currentMember;

    private String groupId;

    @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_create_directory);
      ButterKnife.bind(this);
      // May be null. When it is, the steps that need a group are skipped: the notification filter,
      // the member load and the group reload. UUID.fromString throws if the value is not a valid
      // UUID string.
      this.groupId = getIntent().getStringExtra("groupId");
      this.directories = new ArrayList();
   }

   /**
    * TextUuidHolder and LabelHolder both trigger a full reload of the directories instead of a
    * local edit.
    */
   public void onEventMainThread(TextUuidHolder event) {
      this.fetchDirectories();
   }

   public void onEventMainThread(LabelHolder event) {
      this.fetchDirectories();
   }

   /**
    * Removes the directory locally without a reload, tells the adapter which item went, then
    * rechecks the empty state. Removing the last folder therefore shows the empty layout.
    */
   public void onEventMainThread(DirectoryDeletedEvent event) {
      this.directories.remove(event.directory);
      this.adapter.notifyItemRemoved(event.directory);
      this.updateEmptyState(Checks.isEmptyList(this.directories));
   }

   public void onEventMainThread(UuidPairTwo event) {
      if (Checks.isNotNull(event) && Checks.isNotNull(event.getUuid())) {
         // The screen is replaced only when the event's uuid is this group and its parent uuid is
         // the logged-in user. In that case the group list activity starts in a fresh task and
         // this activity finishes. Any other uuid reloads that group with
         // shouldSendNewDirectoryMessage false, which posts a GroupHolder.
         if (this.groupId != null && event.getUuid().equals(UUID.fromString(this.groupId)) && event.getParentUuid().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
            Intent intent = new Intent(this, ActivityAssociatedUserAndGroupList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            this.startActivity(intent);
            this.finish();
         } else {
            this.presenter.loadGroup(event.getUuid(), false);
         }

      }
   }

   @SuppressLint("RestrictedApi")
   public void onEventMainThread(UuidHolderThree holder) {
      if (Checks.isNotNull(holder.uuid)) {
         // Re-reads the logged-in user's membership for the event's uuid and reapplies the empty
         // state, so the admin controls follow any role change.
         this.currentMember = AppContainer.HOLDER.get().getGroupMemberDao().getMemberOf(holder.uuid, ApplicationFile.getInstance().getPreferences().getLoggedInUserId());
         this.updateEmptyState(Checks.isEmptyList(this.directories));
      }
   }

   @Override
   public void showDirectory(ModelMediaDirectory modelMediaDirectory) {
      // Reloads the group with the message flag set, so showGroup saves a notification chat about
      // the new directory.
      if(this.groupId != null) {
         this.presenter.loadGroup(UUID.fromString(this.groupId), true);
      }

      // Appends locally instead of refetching, then shows a success dialog that closes itself
      // after two seconds.
      this.directories.add(modelMediaDirectory);
      this.adapter.notifyDataSetChanged();
      this.updateEmptyState(Checks.isEmptyList(this.directories));
      this.showSuccessDialog();
   }

   @Override
   public void showGroup(ModelGroup group, boolean shouldSendNewDirectoryMessage) {
      // showDirectory passes true. That path saves a NOTIFICATION chat with a fresh random id,
      // sent from the logged-in user to the group, and it is skipped when the group or the
      // preferences are null. false posts the group on the EventBus, even when the group is null.
      if (shouldSendNewDirectoryMessage) {
         if (group != null && ApplicationFile.getInstance().getPreferences() != null) {
            ModelChat chat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), group.getGroupId(), this.getString(R.string.a_new_directory_is_added), "NOTIFICATION");
            AppContainer.HOLDER.get().getChatDao().saveChat(chat);
         }
      } else {
         de.greenrobot.event.EventBus.getDefault().post(new GroupHolder(group));
      }
   }

   @Override
   public void showDirectories(List<ModelMediaDirectory> directories) {
      // Replaces the contents in place, keeping the same list object that was given to the
      // adapter, then clears the notifications of every listed directory.
      this.directories.clear();
      this.directories.addAll(directories);
      this.updateEmptyState(Checks.isEmptyList(this.directories));
      this.adapter.notifyDataSetChanged();
      this.cancelNotifications();
   }

   private void cancelNotifications() {
      NotificationManager mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
      // Each notification id is the int value of AppUtils.sha256Hash of the directory id, so only
      // notifications posted under that same id are cleared. An empty list cancels nothing.
      if (this.directories.size() > 0) {
         for(int i = 0; i < this.directories.size(); ++i) {
            mNotificationManager.cancel(AppUtils.sha256Hash(this.directories.get(i).getDirectoryId()).intValue());
         }
      }

   }

   @Override
   public void showGroupMember(ModelGroupMember groupMember) {
      // Each time this runs it requests the directories and rebuilds the toolbar, a fresh adapter
      // over directories and the click listeners. Callbacks that touch the adapter depend on it
      // having run at least once.
      this.currentMember = groupMember;
      this.fetchDirectories();
      this.setupToolbar();
      this.setupRecyclerView();
      this.setupListeners();
   }

   @Override
   public void hideProgress() {
      // Hides both the progress bar and the shimmer placeholder. showProgress brings back only the
      // shimmer.
      progressBar.setVisibility(View.GONE);
      hideLoadingState();
   }

   // Only super admins may manage a directory
   public void onDirectoryOptionsClicked(ModelMediaDirectory directory, int position) {
      // A null currentMember, which is the case before the membership loads, also blocks the
      // options.
      if (this.currentMember != null && this.currentMember.isSuperAdmin()) {
         this.presenter.showDeleteOptions(this, directory, position);
      }
   }

   @Override
   @SuppressLint("RestrictedApi")
   protected void onResume() {
      super.onResume();

      try {
         // Tells NotificationFilter which group is on screen while the activity is resumed, and
         // onPause clears it. Any exception here is caught and ignored, so the member load below
         // still runs.
         if (this.groupId != null) {
            NotificationFilter.getInstance().setGroupName(this.groupId);
         }
      } catch (Exception ignored) {
      }
      if (this.groupId != null) {
         // Asks the presenter to load the group member for this group, on every resume.
         this.presenter.loadGroupMember(UUID.fromString(this.groupId));
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      NotificationFilter.getInstance().clearGroup();
   }

   @Override
   public void onStart() {
      super.onStart();
      // Registered only between onStart and onStop, so the onEventMainThread handlers receive
      // events only while started, and on the main thread.
      de.greenrobot.event.EventBus.getDefault().register(this);
   }

   @Override
   public void onStop() {
      super.onStop();
      de.greenrobot.event.EventBus.getDefault().unregister(this);
   }

   private void setupListeners() {
      // The empty-state button and the FAB both open the same add-folder dialog.
      this.emptyButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            onAddFolderClicked(AddDirectoryActivity.this);
         }
      });
      this.addFolderFab.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            onAddFolderClicked(AddDirectoryActivity.this);
         }
      });
   }

   private void setupRecyclerView() {
      this.layoutManager = new CustomLinearLayoutManager(this);
      this.adapter = new AddDirectoryAdapter(this, this.presenter, this.directories);
      this.mediaDirectoryList.setLayoutManager(this.layoutManager);
      this.mediaDirectoryList.setAdapter(this.adapter);
   }

   private void setupToolbar() {
      this.setSupportActionBar(this.toolbar);
      if (Checks.isNotNull(this.getSupportActionBar())) {
         this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         this.getSupportActionBar().setTitle(R.string.learning_center);
      }

   }

   @SuppressLint("ResourceType")
   private void showAddFolderDialog() {
      String dialogTitle = this.getString(R.string.add_new_folder);
      String createButtonText = this.getString(R.string.add);
      String cancelButtonText = this.getString(R.string.cancel);
      Spannable dialogText = new SpannableString(dialogTitle);
      // Makes the whole title bold, from index 0 to its length.
      dialogText.setSpan(new StyleSpan(Typeface.BOLD), 0, dialogTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
      AppColors.getColorProvider();
      String pc500 = AppColors.getColorString("500", null);
       AppColors.getDefaultColorProvider();
      String ac500 = AppColors.getColorString("500", null);
      // Falls back to the PC_500 and AC_500 colour resources when the colour provider returns an
      // empty string.
      if (pc500.isEmpty()) {
         pc500 = this.getApplicationContext().getString(R.color.PC_500);
      }

      if (ac500.isEmpty()) {
         ac500 = this.getApplicationContext().getString(R.color.AC_500);
      }

      ButtonConfiguration buttonConfigurationPositive = DialogBuilder.createButtonConfiguration(createButtonText, this.getApplicationContext().getString(R.color.White), pc500, "", 0, "Small");
      ButtonConfiguration buttonConfigurationNegative = DialogBuilder.createButtonConfiguration(cancelButtonText, ac500, this.getApplicationContext().getString(R.color.White), ac500, 0, "Small");
      // The StringCallback hands the string it receives to presenter.createFolder, together with
      // groupId.
      ConfirmBoxDialogFragment.show((new DialogBuilder()).withSpannedMessage(dialogText).withPrimaryButton(buttonConfigurationPositive).withSecondaryButton(buttonConfigurationNegative).withTag("e.g. training guides").withIconResId(UiUtils.dpToPixels(170.0F, this)).withDismissListener(new StringCallback() {
         public void onResult(String tag) {
            AddDirectoryActivity.this.presenter.createFolder(AddDirectoryActivity.this, tag, groupId);
         }
      }), this.getSupportFragmentManager(), "");
   }

   public void fetchDirectories() {
      this.presenter.loadDirectories(this.groupId);
   }

   @SuppressLint("RestrictedApi")
   private void updateEmptyState(boolean isEmpty) {
      // The empty layout follows isEmpty for every user. A super admin sees exactly one add
      // control: the empty-state button when the list is empty, otherwise the PC_500-tinted FAB,
      // so three folders show only the FAB. Other users see neither.
      this.emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
      if (this.currentMember != null && this.currentMember.isSuperAdmin()) {
         this.emptyButton.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
         this.addFolderFab.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
         this.addFolderFab.setBackgroundTintList(ColorStateList.valueOf(AppColors.getColor("PC_500")));
      } else {
         this.emptyButton.setVisibility(View.GONE);
         this.addFolderFab.setVisibility(View.GONE);
      }

   }

   private void showSuccessDialog() {
       String title= this.getString(R.string.new_folder_created_successfully);

       MarginConfiguration com = new MarginConfiguration();
       com.setBottom(UiUtils.dpToPixels(20, this));
       // Shown without buttons and closed by a Handler 2000 ms later.
       final ConfirmBoxDialogFragment successDialog = ConfirmBoxDialogFragment.show((new DialogBuilder())
               .setTitle(title).withMargin(com).withIconResId(UiUtils.dpToPixels(250, this)).withMaxLines(R.raw.success_reset), this.getSupportFragmentManager(), "");
       (new Handler()).postDelayed(new Runnable() {
           public void run() {
               successDialog.dismiss();
           }
       }, 2000L);
   }

   /**
    * Static entry point that the click listeners use to open the add-folder dialog.
    */
   static void onAddFolderClicked(AddDirectoryActivity activity) {
      activity.showAddFolderDialog();
   }

    /**
     * Shows the full-screen shimmer placeholder by hiding the action bar and the real layout and
     * starting all three shimmers. hideLoadingState undoes each step.
     */
    private void showLoadingState() {
        if(Checks.isNotNull(getSupportActionBar())) {
            getSupportActionBar().hide();
        }
        linearLayoutShimmerEffect.setVisibility(View.VISIBLE);
        chatScreenLayout.setVisibility(View.GONE);
        shimmerFrameLayoutActionBar.startShimmer();
        shimmerFrameLayoutFolder1.startShimmer();
        shimmerFrameLayoutFolder2.startShimmer();

    }

    private void hideLoadingState() {
        if(Checks.isNotNull(getSupportActionBar())) {
            getSupportActionBar().show();
        }
        linearLayoutShimmerEffect.setVisibility(View.GONE);
        chatScreenLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayoutActionBar.stopShimmer();
        shimmerFrameLayoutFolder1.stopShimmer();
        shimmerFrameLayoutFolder2.stopShimmer();

    }

    @Override
    public void showProgress() {
        showLoadingState();
    }

    @Override
    public String getScreenName() {
        return "AddDirectoryActivity";
    }

   /**
    * Static accessor for the group id extra, which may be null.
    */
   static String getGroupId(AddDirectoryActivity activity) {
      return activity.groupId;
   }
}
