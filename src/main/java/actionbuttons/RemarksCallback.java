/*
 * Receives the remark typed for a modify-status action and queues the owning listener's action on
 * its chat with that remark.
 */
package actionbuttons;

import api.StringCallback;

class RemarksCallback implements StringCallback {
    final ActionClickListener outer;

    RemarksCallback(ActionClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(String remark) {
        ActionButtons.queueActionWithRemark(outer.context, outer.action,
                outer.chat, remark);
    }
}
