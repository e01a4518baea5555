/*
 * Supplies a map of string keys to string values on request.
 */
package com.callevik.android.ui.chat.bulkaction;

import java.util.HashMap;

public interface BulkActionParamsProvider {
  HashMap<String, String> getParams();
}
