/*
 * Loads which users received, saw and opened a chat, and works out which group members did not.
 * loadEntityStatus fetches the entity list from ChatApi off the main thread and hands it to the
 * view, which then calls classifyEntities. classifyEntities sorts entities into cumulative status
 * lists and queries the group members missing from each. fetchChat must run first, because it sets
 * groupId, which every member query filters on.
 */
package com.callevik.android.ui.entityStatus;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.EntityInfo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import api.ApiClient;
import api.ChatApi;
import api.DirectoryCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.schedulers.SchedulerProvider;

import app.util.Checks;

public class EntityStatusPresenter<V extends EntityStatusView> extends BasePresenter<V>
{

	private UUID groupId;
	List<ModelGroupMember> groupMembers;
	List<EntityInfo> chatEntities = new ArrayList<>();
	/**
	 * Cumulative by status: an OPENED entity is also in seenEntities and deliveredEntities, and a
	 * SEEN one is also in deliveredEntities.
	 */
	List<EntityInfo> openedEntities = new ArrayList<>();
	List<EntityInfo> deliveredEntities = new ArrayList<>();
	List<EntityInfo> seenEntities = new ArrayList<>();
	List<ModelGroupMember> notOpenedMembers = new ArrayList<>();
	List<ModelGroupMember> undeliveredMembers = new ArrayList<>();
	List<ModelGroupMember> seenMembers = new ArrayList<>();

	public EntityStatusPresenter(ToastView toastView, SchedulerProvider schedulerProvider, CompositeDisposable disposable)
	{
		super(toastView, schedulerProvider, disposable);
	}

	public void loadEntityStatus(UUID chatId, UUID modelGroupId)
	{
		// flatMap defers fetchEntities until subscription, and subscribeOn runs that work on the
		// io scheduler. observeOn delivers the result to the view on the computation scheduler,
		// and the subscription is kept in getDisposables().
		getDisposables().add(Observable.just(true)
				.flatMap(new Function<Boolean, ObservableSource<List<EntityInfo>>>()
				{
					@Override
					public ObservableSource<List<EntityInfo>> apply(Boolean aBoolean) throws Exception
					{
						return Observable.just(fetchEntities(chatId, modelGroupId));
					}
				})
				.observeOn(getScheduler().computation())
				.subscribeOn(getScheduler().io())
				.subscribe(new Consumer<List<EntityInfo>>()
				{
					@Override
					public void accept(List<EntityInfo> entityInfoList)
					{
						getView().showEntities(entityInfoList);
						getView().showEmptyState();
					}
				}));
	}

	/**
	 * Returns the members of groupId whose userId is neither the logged-in user nor any entity's
	 * user, ordered by userName ignoring case. For example, members A, B and C with A logged in
	 * and an entity for B give [C]. A SQLException is printed and the result is null.
	 */
	public ArrayList<ModelGroupMember> getMembersExcluding(List<ModelGroupMember> groupMembers, List<EntityInfo> entities)
	{
		ArrayList<UUID> exclude = new ArrayList<>();
		exclude.add(ApplicationFile.getInstance().getPreferences().getLoggedInUserId());
		for (EntityInfo entity : entities)
		{
			exclude.add(entity.getUserIdentifier().getUserId());
		}
		try
		{
			return (ArrayList<ModelGroupMember>) databaseHelper.getGroupMemberDao()
					.getDao()
					.queryBuilder()
					.orderByRaw("userName COLLATE NOCASE")
					.where()
					.eq("groupId", groupId)
					.and()
					.notIn("userId", exclude)
					.query();
		} catch (SQLException exception)
		{
			exception.printStackTrace();
		}
		return null;
	}

	public List<EntityInfo> fetchEntities(UUID chatId, UUID modelGroupId)
	{

		// The response is converted into chatEntities inside onError; onSuccess and onFailure
		// leave it as it was. The method returns whatever chatEntities holds once executeSafely
		// returns.
		ApiClient.executeSafely(ApiClient.getInstance().createService(ChatApi.class)
				.getEntityDeliveryStatus(chatId, "CHAT", modelGroupId.toString()), new DirectoryCallback()
		{
			@Override
			public void onError(SPResult result)
			{
				chatEntities = objectMapper.convertValue(result.getResponse(),
						objectMapper.getTypeFactory()
								.constructCollectionType(List.class, EntityInfo.class));
			}

			@Override
			public void onSuccess(SPResult spResult)
			{

			}

			@Override
			public void onFailure(Throwable throwable)
			{

			}
		});
		return chatEntities;
	}

	public ModelChat fetchChat(UUID chatId)
	{
		ModelChat chat = databaseHelper.getChatDao().findByChatId(chatId);
		// groupId changes only when the chat and its group id are both present; otherwise the
		// earlier value stays.
		if (Checks.isNotNull(chat) && Checks.isNotNull(chat.getGroupId()))
		{
			groupId = chat.getGroupId();
		}
		return chat;
	}

	public void classifyEntities(List<EntityInfo> list)
	{
		loadGroupMembers();
		// Example: statuses OPENED, SEEN and DELIVERED give one opened, two seen and three
		// delivered entities; any other status is ignored.
		for (int i = 0; i < list.size(); i++)
		{
			EntityInfo entity = list.get(i);
			if (entity.getStatus().equals("OPENED"))
			{
				openedEntities.add(entity);
				seenEntities.add(entity);
				deliveredEntities.add(entity);
			} else if (entity.getStatus().equals("SEEN"))
			{
				seenEntities.add(entity);
				deliveredEntities.add(entity);
			} else if (entity.getStatus().equals("DELIVERED"))
			{
				deliveredEntities.add(entity);
			}
		}
		// Each derived list also excludes the logged-in user, so they are never counted as
		// undelivered, unseen or unopened.
		notOpenedMembers = getMembersExcluding(groupMembers, openedEntities);
		undeliveredMembers = getMembersExcluding(groupMembers, deliveredEntities);
		seenMembers = getMembersExcluding(groupMembers, seenEntities);
	}

	public void loadGroupMembers()
	{
		groupMembers = databaseHelper.getGroupMemberDao().getGroupMembers(groupId);
	}
}
