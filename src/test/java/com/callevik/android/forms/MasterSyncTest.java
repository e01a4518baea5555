package com.callevik.android.forms;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.master.MasterBlockerActivity;
import com.callevik.android.ui.form.master.MasterCardFragmentPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.UUID;

import app.formfields.FormFieldUtils;
import app.masterform.MasterCardView;
import io.reactivex.disposables.CompositeDisposable;
import navigation.AppContainer;
import rx.schedulers.DefaultSchedulerProvider;

/** A form whose master-backed field must sync first opens the blocking screen, which stores the rows and then opens the form. */
@RunWith(RobolectricTestRunner.class)
public class MasterSyncTest {
    static final String STOCK_ORDER = "f0000000-0000-4000-8000-000000000004";

    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    @Test
    public void masterDataSyncsBeforeTheFormOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        FormScreen.keep(home);
        ModelForm form = AppContainer.Companion.getInstance().getFormDao().findByFormId(UUID.fromString(STOCK_ORDER));
        SubmitFormActivity.openForm(form, home.get());

        MasterBlockerActivity blocker = FormScreen.next(app, MasterBlockerActivity.class);
        AppHarness.until(() -> blocker.findViewById(R.id.success_layout).getVisibility() == View.VISIBLE, "the synced screen");
        assertEquals(4, AppContainer.Companion.getInstance().getMasterDataRepository().dao().countOf());
        blocker.findViewById(R.id.continue_button).performClick();
        SubmitFormActivity a = FormScreen.next(app, SubmitFormActivity.class);
        AppHarness.until(() -> a.getFormFragment() != null && a.getFormFragment().addingContainer != null
                && FormScreen.field(a, "product") != null, "the form's fields");
        FormScreen.ended(blocker);
    }

    /** The master card's offline load, with exactly 100 rows stored under the field's key, shows them once and ends. */
    @Test
    public void hundredStoredRowsAreShownOnce() throws Exception {
        FormScreen.keep(AppHarness.signIn(RuntimeEnvironment.getApplication(), "bharat@demo.test", "Bharat@2024"));
        UUID company = UUID.randomUUID();
        ModelSchemaProperty property = new ModelSchemaProperty();
        property.setMasterId(UUID.randomUUID());
        property.setFilterStringExpression("region");
        for (int i = 0; i < 100; i++) {
            MasterDataPojo row = new MasterDataPojo();
            row.setRowId(UUID.randomUUID());
            row.setMasterId(property.getMasterId());
            row.setHashId(FormFieldUtils.computeHashKey(company.toString(), "region"));
            AppContainer.Companion.getInstance().getMasterDataRepository().dao().create(row);
        }
        int[] shown = {0};
        MasterCardView view = (MasterCardView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{MasterCardView.class}, (proxy, method, args) -> {
            if (method.getName().equals("showItems")) shown[0]++;
            return null;
        });
        MasterCardFragmentPresenter<MasterCardView> presenter = new MasterCardFragmentPresenter<>(view, new DefaultSchedulerProvider(), new CompositeDisposable());
        presenter.databaseHelper = AppContainer.Companion.getInstance();
        presenter.loadOfflineResults(company, property);
        AppHarness.until(() -> shown[0] > 0, "the stored rows");
        AppHarness.settle(2000);
        presenter.onDetach();
        assertEquals(1, shown[0]);
    }

    /** A master of four rows fetched two rows a page syncs to its end: each page starts after the last one. */
    @Test
    @SuppressWarnings("unchecked")
    public void masterDataLargerThanOnePageSyncsToTheEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        FormScreen.keep(home);
        ModelForm form = AppContainer.Companion.getInstance().getFormDao().findByFormId(UUID.fromString(STOCK_ORDER));
        Map<String, Object> product = (Map<String, Object>) ((Map<String, Object>) form.getSchema().get("properties")).get("product");
        ((Map<String, Object>) product.get("masterConfiguration")).put("pageSizeForFetchingMasters", 2);
        AppContainer.Companion.getInstance().getFormDao().getDao().createOrUpdate(form);
        SubmitFormActivity.openForm(form, home.get());

        MasterBlockerActivity blocker = FormScreen.next(app, MasterBlockerActivity.class);
        AppHarness.until(() -> blocker.findViewById(R.id.success_layout).getVisibility() == View.VISIBLE, "the synced screen");
        assertEquals(4, AppContainer.Companion.getInstance().getMasterDataRepository().dao().countOf());
    }
}
