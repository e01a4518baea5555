/*
 * Pages through an account's ledger from the server, using the static
 * LedgerActivity.lastUpdateTime as the cursor that each non-empty page moves backwards. A click
 * hides the button, shows the progress bar and enqueues a Retrofit call; the callback converts the
 * loose response into LedgerResult objects before appending them. Every callback path hides the
 * progress bar; the button returns on success and on network or server errors, and stays hidden
 * after an empty page or a conversion error.
 */
package app.forms2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Jackson.LedgerResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.adapters.LedgerAdapter;
import api.ApiClient;
import api.LedgerService;
import app.util3.DateUtils2;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.ledger.AccountStatementActivity;
import com.callevik.android.ui.ledger.LedgerActivity;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the next page of ledger entries for one account on each click, appends them to the
 * adapter's list and tells the adapter which rows were inserted.
 */
public class LedgerPageClickListener implements View.OnClickListener {
    Context context;
    Button button;
    Preferences preferences;
    DateUtils2 helper;
    public String accountId;
    public RecyclerView recyclerView;
    LedgerAdapter adapter;
    Long lastTimestamp;
    List<LedgerResult> results = null;
    ProgressBar progressBar;



    /**
     * The context must be a LedgerActivity, since its memberList is read through a cast; any other
     * context throws ClassCastException here.
     */
    public LedgerPageClickListener(Context context, ProgressBar progressBar, Button button, String accountId,LedgerAdapter adapter) {
        this.context = context;
        this.button = button;
        this.preferences = ApplicationFile.getInstance().getPreferences();
        this.helper = new DateUtils2();
        this.accountId = accountId;
        this.recyclerView = ((LedgerActivity) context).memberList;
        this.adapter = adapter;
        this.progressBar = progressBar;

        loadTimestamp();

    }

    /**
     * Copies the static AccountStatementActivity.lastTimestamp into the lastTimestamp field when
     * the listener is built.
     */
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

        // Hiding the button while the request is pending keeps repeated taps from enqueuing
        // overlapping page requests.
        button.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        LedgerService service = ApiClient.getInstance().createService(LedgerService.class);

        // UUID.fromString throws IllegalArgumentException if accountId is not in UUID form, before
        // any request is sent.
        Call<SPResult> resultCall = service.getLedgerEntries(UUID.fromString(accountId),LedgerActivity.lastUpdateTime);

        resultCall.enqueue(new Callback<SPResult>() {
            @Override
            public void onFailure(Call<SPResult> call, Throwable t) {
                ApiClient.showNetworkErrorInContext(t, context);
                button.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

            }
            @Override
            public void onResponse(Call<SPResult> call, Response<SPResult> response) {
                // Status 0 is treated as success; a missing body or any other status goes to the
                // error toast below, with the button restored for a retry.
                if (response.body() != null&&response.body().getStatus() == 0)
                {

                    String value;
                    try {
                        // The response object is written to JSON and read back with a
                        // TypeReference, turning the generic payload into a typed LedgerResult
                        // list.
                        value = ApplicationFile.getInstance().getObjectMapper()
                                .writeValueAsString(response.body().getResponse());

                        results = ApplicationFile.getInstance().getObjectMapper().readValue(value, new TypeReference<ArrayList<LedgerResult>>() {
                        });
                        // An empty page means nothing older came back, so the button stays hidden
                        // and no further page can be requested from it.
                        if(results.size()==0)
                        {
                            Toast.makeText(context, R.string.no_result_found, Toast.LENGTH_SHORT).show();
                            button.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                        else
                            {

                            // the next page starts just before the oldest entry loaded so far
                            LedgerActivity.lastUpdateTime= results.get(results.size()-1).getTimestamp() - 1;
                            // Appending keeps earlier pages on screen. ledgerResults is static
                            // (the field adapter is still null when the activity builds this
                            // listener), so the list's adapter is told which rows were inserted.
                            int start = adapter.ledgerResults.size();
                            adapter.ledgerResults.addAll(results);

                            // Example: with 20 rows already shown and 10 new results, start is 20
                            // and rows 20 through 29 are announced as inserted.
                            recyclerView.getAdapter().notifyItemRangeInserted(start, results.size());

                            button.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);




                             }
                    }
                    catch (Exception e)
                    {
                        // A conversion failure only prints the message and hides both views, so
                        // paging stops for this listener.
                        System.out.println(e.getMessage());
                        button.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);

                    }

                }
                else
                {
                    // Errors are reported through ApiClient, passing the shared Retrofit instance;
                    // the cursor is unchanged, so the next tap asks for the same page.
                    ApiClient.showErrorToast(response, ApiClient.getInstance().getRetrofit(), null);

                    button.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }


            }
        });



    }

}
