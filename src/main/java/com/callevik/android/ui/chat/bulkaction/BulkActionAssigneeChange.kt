/*
 * Pairs the form answers a bulk action targets with the assignee change to apply to them.
 */
package com.callevik.android.ui.chat.bulkaction

import com.callevik.android.ui.main.assignee.AssigneesActionPojo

internal data class BulkActionAssigneeChange(
  val formAnswerIdentifiers: List<FormAnswerIdentifier>,
  val assigneeActionPojo: AssigneesActionPojo
)
