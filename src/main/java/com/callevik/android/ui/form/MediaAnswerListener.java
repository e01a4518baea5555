/*
 * Receives one of three outcomes for a media answer: a selected MediaAnswer, a retry, or a cancel.
 */
package com.callevik.android.ui.form;

import com.callevik.android.models.MediaAnswer;

public interface MediaAnswerListener {
	public void onAnswerSelected(MediaAnswer mediaAnswer);

	public void onRetry();

	public void onCancel();
}
