package com.callevik.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by ForgetPasswordActivity while it is resumed, for the action named by
 * R.string.stop_voice_otp_dialog_action. Nothing in the app sends that broadcast or shows a
 * voice-OTP dialog, so a received broadcast has nothing to act on.
 */
public class ReceiverTurnOfRequestForVoiceOTPDialog extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
