/*
 * Wraps a chat with a mutable flag marking whether it is selected.
 */
package com.callevik.android.ui.chat.bulkaction

import com.callevik.android.models.ModelChat

data class FormCardPojo(var isSelected: Boolean, val chat: ModelChat)
