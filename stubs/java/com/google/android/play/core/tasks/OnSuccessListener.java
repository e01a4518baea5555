// Stand-in for Play Core's tasks.OnSuccessListener (com.google.android.play:core), not the real one.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
