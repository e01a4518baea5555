/*
 * Turns a list of actions into a single emitted list that holds only the actions the given member
 * may see; bindActionButtons uses it as its flatMap step. ActionPredicate tests each action
 * against this filter's summary and member. The original order is kept, and an empty input yields
 * one empty list.
 */
package actionbuttons;

import com.callevik.android.models.Action;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroupMember;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

class ActionListFilter implements Function<ArrayList<Action>, ObservableSource<List<Action>>> {

    final ModelFormAnswerSummary summary;
    final ModelGroupMember member;

    @Override
    public ObservableSource<List<Action>> apply(final ArrayList<Action> actions) {
        return Observable.fromIterable(actions)
                .filter(new ActionPredicate(this))
                .flatMap(new Function<Action, ObservableSource<Action>>() {
                    @Override
                    public ObservableSource<Action> apply(Action obj) {
                        return Observable.just(obj);
                    }
                })
                .toList()
                .toObservable();
    }

    ActionListFilter(ModelFormAnswerSummary summary, ModelGroupMember member) {
        this.summary = summary;
        this.member = member;
    }
}
