/*
 * Carries one news feed model, set at construction and returned by getNewsFeed; there is no
 * setter.
 */
package app.events;

import com.callevik.android.models.SPNewsFeedModel;

public class NewsFeedHolder {
    private SPNewsFeedModel newsFeed;
    public NewsFeedHolder(SPNewsFeedModel newsFeed){
        this.newsFeed=newsFeed;
    }
    public SPNewsFeedModel getNewsFeed() {
        return this.newsFeed;
    }
}
