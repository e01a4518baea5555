/*
 * Wraps one news feed model, assigned once in the constructor and returned as is by getNewsFeed.
 */
package app.events;

import com.callevik.android.models.SPNewsFeedModel;

public class NewsFeedWrapper {
    private SPNewsFeedModel newsFeed;
    public NewsFeedWrapper(SPNewsFeedModel newsFeed){
        this.newsFeed=newsFeed;
    }
    public SPNewsFeedModel getNewsFeed() {
        return this.newsFeed;
    }
}
