/*
 * Loads further pages of payments for one account and appends those worth showing to a
 * PaymentStatementAdapter. The static AccountStatementActivity.lastTimestamp is the page cursor:
 * it is sent with each request and moved back after every non-empty page. While a request runs the
 * button is hidden and the progress bar shown; the callback hides the progress bar on every path
 * and keeps the button visible except after an empty page.
 */
package app.forms2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.adapters.PaymentStatementAdapter;
import api.ApiClient;
import api.LedgerService;
import app.util3.DateUtils2;
import com.callevik.android.enums.PaymentStatus;
import com.callevik.android.models.PaymentEntry;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.ledger.AccountStatementActivity;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentPageClickListener implements View.OnClickListener {
    Context context;
    Button button;
    Preferences preferences;
    DateUtils2 helper;
    public UUID accountId;
    public RecyclerView recyclerView;
    PaymentStatementAdapter adapter;
    Long lastTimestamp;
    List<PaymentEntry> results = null;
    ProgressBar progressBar;



    /**
     * The context must be an AccountStatementActivity, because its memberList is read through a
     * cast; any other context throws ClassCastException.
     */
    public PaymentPageClickListener(Context context, ProgressBar progressBar, Button button, UUID accountId, PaymentStatementAdapter adapter) {
        this.context = context;
        this.button = button;
        this.preferences = ApplicationFile.getInstance().getPreferences();
        this.helper = new DateUtils2();
        this.accountId = accountId;
        this.recyclerView = ((AccountStatementActivity) context).memberList;
        this.adapter = adapter;
        this.progressBar = progressBar;

        loadTimestamp();

    }

    public void loadTimestamp(){
        try{
            lastTimestamp = AccountStatementActivity.lastTimestamp;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    @Override
    public void onClick(View view) {

        button.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        LedgerService service = ApiClient.getInstance().createService(LedgerService.class);

        // The cursor is read at click time, so whatever value an earlier page left in the static
        // field is what gets sent.
        Call<SPResult> resultCall = service.getLedgerEntries(accountId,AccountStatementActivity.lastTimestamp);

        resultCall.enqueue(new Callback<SPResult>() {
            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                ApiClient.showNetworkErrorInContext(t, context);
                button.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

            }
            @Override
            public void onResponse(Call<SPResult> call, Response<SPResult> response) {
                if (response.body() != null&&response.body().getStatus() == 0)
                {

                    String value;
                    try {
                        value = ApplicationFile.getInstance().getObjectMapper()
                                .writeValueAsString(response.body().getResponse());

                        // Round-tripping through a JSON string converts the untyped response
                        // payload into PaymentEntry objects.
                        results = ApplicationFile.getInstance().getObjectMapper().readValue(value, new TypeReference<ArrayList<PaymentEntry>>() {
                        });
                        // An empty page shows the no-more message and hides the button, since
                        // nothing older was returned.
                        if(results.size()==0)
                        {
                            Toast.makeText(context, R.string.no_more_message, Toast.LENGTH_SHORT).show();
                            button.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                        else
                            {
                                // payments that were only initialized are not shown
                                List<PaymentEntry> filteredResults = new ArrayList<>();
                                // Entries with a null status are dropped as well, without reaching
                                // valueOf.
                                for (PaymentEntry entry : results) {
                                    // valueOf throws IllegalArgumentException for a status with no
                                    // matching PaymentStatus constant; such an entry is skipped.
                                    if(entry.getStatus()!=null) {
                                        try {
                                            if (PaymentStatus.valueOf(entry.getStatus()) != PaymentStatus.INITIALIZED)
                                                filteredResults.add(entry);
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            // the next page starts just before the oldest entry loaded so far
                            AccountStatementActivity.lastTimestamp= results.get(results.size()-1).getTimestamp() - 1;
                            // The cursor above comes from the unfiltered results, so a page whose
                            // oldest entry is INITIALIZED still moves paging on; for example a
                            // last timestamp of 5000 makes the next request ask from 4999.
                            adapter.payments.addAll(filteredResults);

                            // notifyDataSetChanged rebinds every row rather than announcing a
                            // range; if all entries were filtered out nothing new appears, yet the
                            // button stays visible so the next page can be requested.
                            adapter.notifyDataSetChanged();



                                button.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);


                        }
                    }
                    catch (Exception e)
                    {
                        // A failure while converting the response happens before the cursor moves
                        // and leaves the button visible, so the next tap asks for the same page
                        // again.
                        e.printStackTrace();
                        button.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);


                    }

                }
                else
                {
                    // Any non-success reply leaves the cursor unchanged, so tapping the restored
                    // button retries the same page.
                    ApiClient.showErrorToast(response, ApiClient.getInstance().getRetrofit(), null);

                    button.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }


            }
        });



    }

}
