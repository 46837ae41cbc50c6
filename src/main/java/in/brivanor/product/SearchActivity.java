/*
 * Searches the shop's published products for the words typed and lists the matches. A tap on the
 * search button or the keyboard's search key runs search(), which checks the input, builds the
 * query URL and sends it through Webservices. The callback moves to the main thread, where
 * ProductListing.parseProducts turns the reply into rows for a ProductlistAdapter. An empty result
 * shows txtNoProduct, and a failed request shows a toast.
 */
package in.brivanor.product;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.brivanor.Adapter.ProductlistAdapter;
import in.brivanor.Interface.OkHttpCallBack;
import in.brivanor.Model.ProductModel;
import in.brivanor.R;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.Webservices;

import java.util.List;

/**
 * Lists the published products whose names match the words typed. A row opens ProductDetail.
 */
public class SearchActivity extends AppCompatActivity {

    EditText edtSearch;
    RecyclerView recyclerViewProduct;
    TextView txtNoProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The stock title bar is swapped for the custom topbar_with_back layout, so the title and
        // back views below are looked up by name with getIdentifier rather than through R.id.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.topbar_with_back);
        ((TextView) findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()))).setText("Search");
        findViewById(getResources().getIdentifier("action_bar_back", "id", getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edtSearch = findViewById(R.id.edtSearch);
        txtNoProduct = findViewById(R.id.txtNoProduct);
        recyclerViewProduct = findViewById(R.id.recyclerViewProduct);
        // A RecyclerView shows no rows without a layout manager, so it is set here before any
        // adapter arrives.
        recyclerViewProduct.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes only the keyboard's search action. Any other action
                // returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // Trimming makes input of only spaces count as empty, so no request is sent for it.
        String words = edtSearch.getText().toString().trim();
        if (words.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Enter a product to search", Toast.LENGTH_SHORT).show();
            return;
        }
        // Uri.encode escapes the typed words, so "usb charger" is sent as "usb%20charger". The
        // query asks only for published products, at most 100 of them.
        String strUrl = GlobalVariables.getProduct + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET&search=" + Uri.encode(words) + "&status=publish&per_page=100";
        new Webservices().sendGetRequest(strUrl, new OkHttpCallBack() {
            @Override
            public void onSuccess(int statusCode, final String response) {
                // Views may be changed only on the main thread, so the reply is handled there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If parsing throws, the exception is only printed and the list keeps
                            // showing the previous search's rows.
                            List<ProductModel> productModels = ProductListing.parseProducts(response);
                            txtNoProduct.setVisibility(productModels.isEmpty() ? View.VISIBLE : View.GONE);
                            // A new adapter is made for each search, so the new results replace
                            // the old ones instead of being added to them.
                            recyclerViewProduct.setAdapter(new ProductlistAdapter(productModels, true));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String response, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure leaves the previous results on screen and only shows this
                        // toast.
                        Toast.makeText(getApplicationContext(), "Something Went wrong", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
}
