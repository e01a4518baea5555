/*
 * Broadcast receiver whose onReceive is empty, so any broadcast routed to it is accepted and
 * ignored.
 */
package com.callevik.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
