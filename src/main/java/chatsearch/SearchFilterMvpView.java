package chatsearch;

/**
 * The view side of the chat search filter dialog (SearchFilterFragment), driven by
 * SearchFilterPresenter.
 */
public interface SearchFilterMvpView {
    void showProgressBar();

    void hideProgressBar();

    void restoreChildFragment();
}
