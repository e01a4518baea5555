package app.login.mvp;

import login.BaseView;

/**
 * Adds no members; it serves as the bound for V in LoginPresenterFactory.
 */
public interface LoginView extends BaseView {

}
