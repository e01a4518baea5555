/*
 * Shows a chat's delivery and read status in tabs. onCreate reads the chat and group ids from the
 * intent, looks up the chat (which also sets the presenter's group id) and starts the presenter's
 * load. The presenter answers with showEntities, which stores the list, and then showEmptyState,
 * which classifies that list into the presenter's status lists and only then builds the pager. The
 * tab fragments read those lists from presenter, so that order is required.
 */
package com.callevik.android.ui.entityStatus;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.EntityInfo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.SlidingTabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class EntityStatusActivity extends EntityStatusActivityBase implements EntityStatusView
{

	@Inject
	EntityStatusPresenter<EntityStatusView> presenter;
	@BindView(R.id.transaction_sliding_tabs)
	SlidingTabLayout mSlidingTabs;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.view_pager)
	ViewPager viewPager;
	private UUID	chatId;
	private UUID	modelGroupId;
	private List<EntityInfo> entityInfoList = new ArrayList<>();
	private ModelChat chat;

	/**
	 * Both extras are cast to UUID, so the caller must put UUID values under chatId and
	 * bundleModelGroup.
	 */
	private void readIntentExtras()
	{
		Bundle bundle = getIntent().getExtras();
		chatId = (UUID) bundle.get("chatId");
		modelGroupId = (UUID) bundle.get("bundleModelGroup");

	}

	/**
	 * Each list is cast to Serializable for putSerializable; the cast succeeds for the ArrayList
	 * instances the presenter holds.
	 */
	private Bundle buildStatusBundle()
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("DELIVERED", (Serializable) presenter.deliveredEntities);
		bundle.putSerializable("UNDELIVERED", (Serializable) presenter.undeliveredMembers);
		bundle.putSerializable("SEEN", (Serializable) presenter.seenEntities);
		bundle.putSerializable("SEEN", (Serializable) presenter.seenMembers);
		bundle.putSerializable("OPENED", (Serializable) presenter.openedEntities);
		bundle.putSerializable("NOT_OPENED", (Serializable) presenter.notOpenedMembers);
		return bundle;

	}

	private void setupViewPager()
	{
		Bundle statusBundle = buildStatusBundle();
		viewPager.setAdapter(new EntityStatusPagerAdapter(this, getSupportFragmentManager(), statusBundle, chat));
		mSlidingTabs.setDistributeEvenly(true);
		mSlidingTabs.setViewPager(viewPager);
		mSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer()
		{

			@Override
			public int getIndicatorColor(int i)
			{
				return getResources().getColor(R.color.colorAccent);
			}
		});
	}

	public void setupToolbar()
	{
		toolbar.setTitle(R.string.chat_status);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_statuses);
		ButterKnife.bind(this);
		readIntentExtras();
		// Must run before classifyEntities, because fetchChat is what sets the group id that the
		// presenter's member queries filter on.
		chat = findChat(chatId);
		presenter.loadEntityStatus(chatId, modelGroupId);
		setupToolbar();
	}

	@Override
	public String getScreenName()
	{
		return "EntityStatusActivity";
	}

	/**
	 * Despite its name, this is the step that fills the status lists and builds the tabs once the
	 * entity list has arrived.
	 */
	@Override
	public void showEmptyState()
	{
		presenter.classifyEntities(entityInfoList);
		setupViewPager();
	}

	public ModelChat findChat(UUID chatId)
	{
		return presenter.fetchChat(chatId);

	}

	@Override
	public void showEntities(List entities)
	{
		entityInfoList = entities;

	}
}
