/*
 * Callback that receives the start and end dates of a chosen range.
 */
package api;

import java.util.Date;

public interface DateRangeListener {

    void onDateRangeSelected(Date fromDate,Date toDate);
}
