/*
 * Wraps a single navigation node, stored privately at construction.
 */
package app.events;

import com.callevik.android.models.NavigationNode;

public class NavigationHolder {
    private NavigationNode node;
    public NavigationHolder(NavigationNode node){
        this.node=node;

    }
}
