/*
 * Tests one action with ActionButtons.isActionVisibleTo, reading the summary and member held by
 * the owning ActionListFilter.
 */
package actionbuttons;

import com.callevik.android.models.Action;

import io.reactivex.functions.Predicate;

class ActionPredicate implements Predicate<Action> {

    final ActionListFilter outer;

    ActionPredicate(ActionListFilter outer) {
        this.outer = outer;
    }

    @Override
    public boolean test(Action action) {
        return ActionButtons.isActionVisibleTo(action, outer.summary, outer.member);
    }
}
