package com.callevik.android.data;

import com.callevik.android.database.SPOrmliteHelper;

import app.form2.FormDao;
import navigation.AppContainer;
import navigation.NavigationNodeRepository;
import zh.ChatDao;

/**
 * The data access the screens hold: the database helper and the repositories, all taken from the
 * one {@link AppContainer}.
 */
public class AppDataManager {

    private final AppContainer container;

    public AppDataManager(AppContainer container) {
        this.container = container;
    }

    public AppDataManager() {
        this(AppContainer.getInstance());
    }

    public SPOrmliteHelper getDatabaseHelper() {
        return container.getDatabaseHelper();
    }

    public NavigationNodeRepository getNavigationNodeDao() {
        return container.getNavigationNodeRepository();
    }

    public FormDao getFormRepository() {
        return container.getFormDao();
    }

    public ChatDao getChatStore() {
        return container.getChatDao();
    }

    /**
     * Static access to the container for code that holds no data manager.
     */
    public static final class AppComponentHolder {
        private AppComponentHolder() {
        }

        public static AppContainer getInstance() {
            return AppContainer.getInstance();
        }
    }
}
