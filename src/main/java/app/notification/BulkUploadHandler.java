/*
 * Handles a push payload by decoding its JSON "data" extra into a map. When the map names a group
 * and a list of answer ids, it enqueues a bulk upload submission job for them. Any failure marks
 * the notification corrupt, and the finally block marks it processed in every case.
 */
package app.notification;

import android.os.Bundle;

import app.util3.NotificationHelper;
import com.callevik.android.Jobs.BulkUploadSubmissionJob;
import com.callevik.android.ApplicationFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class BulkUploadHandler {

    public static void handle(Bundle extras){
        enterContext: {
            try {
                String data = (String) extras.get("data");
                HashMap<String, Object> dataMap =
                        ApplicationFile.getInstance().getObjectMapper().readValue(data, HashMap.class);
                // Both keys must be present; a payload missing either one enqueues nothing but is
                // still marked processed. A malformed groupId string throws and takes the corrupt
                // path.
                if (dataMap.containsKey("groupId")){
                    UUID groupId = UUID.fromString((String) dataMap.get("groupId"));
                    if (dataMap.containsKey("answerIds")){
                        ArrayList<String> answerIds = (ArrayList<String>)dataMap.get("answerIds");
                        BulkUploadSubmissionJob.enqueueSync(ApplicationFile.getInstance().getApplicationContext(), groupId, answerIds);
                    }
                }
            } catch (Exception e){
                NotificationHelper.markNotificationCorrupt(e, extras);
            } finally {
                NotificationHelper.markNotificationProcessed(extras);
            }
        }
    }

}
