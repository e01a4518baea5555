package com.callevik.android.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.home.SignedIn;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.ui.alerts.NotificationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The alerts tab: the server's alerts listed, marked read on the server. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    static int indexOf(NotificationFragment alerts, String alertId) {
        for (int i = 0; i < alerts.getAlerts().size(); i++) {
            ModelAlert a = alerts.getAlerts().get(i);
            if (a.getAlertId() != null && alertId.equals(a.getAlertId().toString())) return i;
        }
        return -1;
    }

    static NotificationFragment openAlertsTab(ActivityAssociatedUserAndGroupList home) {
        AHBottomNavigation bar = home.findViewById(R.id.navigationView);
        bar.getViewAtPosition(3).performClick();
        ShadowLooper.idleMainLooper();
        return (NotificationFragment) home.getSupportFragmentManager().findFragmentByTag("A");
    }

    static View row(NotificationFragment alerts, int position) {
        RecyclerView list = alerts.getView().findViewById(R.id.rv_notification_fragment);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920 * 20, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920 * 20);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void anAssignmentAlertIsListedAndMarkedRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String chitra = Server.login("chitra@demo.test", "Chitra@2024");
        String chatId = Server.alertAsha(chitra, "Check the Andheri site");
        String asha = Server.login("asha@demo.test", "Asha@2024");
        String alertId = Server.alertAbout(asha, chatId).path("alertId").asText();

        ActivityAssociatedUserAndGroupList home = SignedIn.home(app).get();
        NotificationFragment alerts = openAlertsTab(home);
        AppHarness.waitFor(() -> indexOf(alerts, alertId) >= 0, "the alert in the list");
        // The seed's two alerts came with no push: only the server's pages bring them.
        AppHarness.waitFor(() -> indexOf(alerts, "70000000-0000-4000-8000-000000000001") >= 0 && indexOf(alerts, "70000000-0000-4000-8000-000000000002") >= 0, "the alerts waiting on the server");
        int position = indexOf(alerts, alertId);
        View row = row(alerts, position);
        assertEquals("Check the Andheri site", ((android.widget.TextView) row.findViewById(R.id.tv_notification_message)).getText().toString());

        row.findViewById(R.id.markAsReadTextView).performClick();
        AppHarness.waitFor(() -> "READ".equals(alerts.getAlerts().get(indexOf(alerts, alertId)).getStatus()), "the alert shown read");
        assertEquals("READ", Server.alertAbout(asha, chatId).path("status").asText());
    }
}
