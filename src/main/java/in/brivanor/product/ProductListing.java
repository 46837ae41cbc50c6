/*
 * Loads either one category's products or the featured products from a web service and shows them
 * in a grid or a list. onCreate reads catId, catName and isFeatured from the extras, builds the
 * top bar and starts a shimmer placeholder. It then calls getProductAsPerCategory, whose success
 * callback runs parseProducts on the UI thread, replaces productModels and sets a new adapter. The
 * list button, grid button and pull-to-refresh all build a new adapter over productModels, so that
 * field is the state they share with the request callback. Refresh empties the list and requests
 * again, and onResume updates the cart counter, which topBar must set first.
 */
package in.brivanor.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import in.brivanor.Adapter.ProductlistAdapter;
import in.brivanor.Interface.OkHttpCallBack;
import in.brivanor.Model.ProductAttributeModel;
import in.brivanor.Model.ProductModel;
import in.brivanor.R;
import in.brivanor.cart.Cart_Activity;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.Webservices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListing extends AppCompatActivity {
    RecyclerView recyclerViewProduct;
    String strTitle;
    TextView counter;
    /**
     * Each successful load assigns a new list here, and the click listeners read this field when
     * they fire, so they always use the latest load.
     */
    private List<ProductModel> productModels = new ArrayList<>();
    ImageView imgList, imgGrid;
    SwipeRefreshLayout swipeRefreshLayout;
    ShimmerFrameLayout productShimmerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_listing);
        recyclerViewProduct = findViewById(R.id.recyclerViewProduct);
        imgList = findViewById(R.id.imgList);
        imgGrid = findViewById(R.id.imgGrid);
        // This two-column manager is final so the grid button can reinstall the same instance
        // later.
        final RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerViewProduct.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        productShimmerLayout = findViewById(R.id.productShimmerLayout);
        productShimmerLayout.startShimmer();
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras; a missing "isFeatured" reads as false, and catId is only
        // used when the request is not for featured products.
        final String catID = extras.getString("catId");
        strTitle = extras.getString("catName");
        final Boolean isFeatured = extras.getBoolean("isFeatured");
        // topBar has to run after strTitle is read, since it copies that value into the header.
        topBar();

        getProductAsPerCategory(catID, isFeatured);

        imgList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new vertical LinearLayoutManager is built on each tap, along with a new
                // adapter over the current products.
                recyclerViewProduct.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                ProductlistAdapter adapter = new ProductlistAdapter(productModels, true);
                recyclerViewProduct.setAdapter(adapter);
            }
        });
        imgGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches back to the shared two-column grid manager created in onCreate.
                recyclerViewProduct.setLayoutManager(mLayoutManager);
                ProductlistAdapter adapter = new ProductlistAdapter(productModels, true);
                recyclerViewProduct.setAdapter(adapter);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Removing the list from itself empties it, and the new adapter shows that empty
                // list while the reload runs.
                productModels.removeAll(productModels);
                ProductlistAdapter adapter = new ProductlistAdapter(productModels, true);
                recyclerViewProduct.setAdapter(adapter);
                productShimmerLayout.startShimmer();
                productShimmerLayout.setVisibility(View.VISIBLE);
                // The refresh spinner stays on until the request callback turns it off.
                swipeRefreshLayout.setRefreshing(true);
                getProductAsPerCategory(catID, isFeatured);
            }
        });
    }

    public void topBar() {

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.topbar_headercenter_withsearch);
        TextView title = findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()));
        counter = findViewById(getResources().getIdentifier("counter", "id", getPackageName()));
        ImageView imgSearch = findViewById(getResources().getIdentifier("searchin", "id", getPackageName()));
        ImageView imgBack = findViewById(getResources().getIdentifier("back", "id", getPackageName()));
        ImageView img = findViewById(getResources().getIdentifier("cart", "id", getPackageName()));
        // counter is stored in a field so onResume can update it after the user comes back from
        // the cart.
        counter.setText(String.valueOf(GlobalVariables.cartValue));
        title.setText(strTitle);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Cart_Activity.class);
                startActivity(intent);
            }
        });
        counter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Cart_Activity.class);
                startActivity(intent);
            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates the badge with the global cart count, which may have changed on another screen.
        counter.setText(String.valueOf(GlobalVariables.cartValue));

    }

    /**
     * Sends one GET request and fills the screen from the response; both callbacks move their view
     * work to the UI thread with runOnUiThread, because views may only be changed on the main
     * thread.
     */
    public void getProductAsPerCategory(String catId, final boolean isFeatured) {
        String strUrl;
        // Featured requests leave out the category; both forms ask only for published products, up
        // to 100 per page.
        if (isFeatured) {
            strUrl = GlobalVariables.getProduct + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET&featured=true&status=publish&per_page=100";
        } else {
            strUrl = GlobalVariables.getProduct + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET&category=" + catId + "&status=publish&per_page=100";
        }
        new Webservices().sendGetRequest(strUrl, new OkHttpCallBack() {
            @Override
            public void onSuccess(int statusCode, final String response) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The spinner stops before parsing, so it ends even when parsing
                            // throws; a parse exception leaves the shimmer running and the
                            // previous adapter in place.
                            swipeRefreshLayout.setRefreshing(false);
                            try {
                                // The parsed list replaces the field before the adapter is built,
                                // so the list and grid buttons pick it up.
                                productModels = parseProducts(response);
                                productShimmerLayout.stopShimmer();
                                productShimmerLayout.setVisibility(View.GONE);
                                ProductlistAdapter adapter = new ProductlistAdapter(productModels, true);
                                recyclerViewProduct.setAdapter(adapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response, String message) {
                // A failure shows a toast and ends the refresh spinner and the shimmer.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something Went wrong", Toast.LENGTH_LONG).show();
                        swipeRefreshLayout.setRefreshing(false);
                        productShimmerLayout.stopShimmer();
                        productShimmerLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Builds the products of a products response. A product missing any key throws, so the whole
     * response is dropped.
     */
    public static List<ProductModel> parseProducts(String response) throws JSONException {
        List<ProductModel> productModels = new ArrayList<>();
        // The response must be a top-level JSON array; an object or malformed text throws
        // JSONException, and an empty array gives an empty list.
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i < jsonArray.length(); i++) {
            ProductModel productModel = new ProductModel();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // org.json's getString turns a numeric id into text, so 42 is stored as "42".
            productModel.setId(jsonObject.getString("id"));
            productModel.setName(jsonObject.getString("name"));
            productModel.setDesc(jsonObject.getString("description"));
            productModel.setProductType(jsonObject.getString("type"));
            productModel.setPrice(jsonObject.getString("price"));
            productModel.setRegular_price(jsonObject.getString("regular_price"));
            productModel.setSale_price(jsonObject.getString("sale_price"));
            productModel.setRating(jsonObject.getString("average_rating"));
            // Related ids are joined with a comma after each one, so [12, 34] becomes "12,34," and
            // an empty array gives "".
            String ids = "";
            JSONArray relatedIdsArray = jsonObject.getJSONArray("related_ids");

            for (int ri = 0; ri < relatedIdsArray.length(); ri++) {
                ids += relatedIdsArray.getString(ri) + ",";
            }
            productModel.setRelated_ids(ids);
            JSONArray imageJSONArray = jsonObject.getJSONArray("images");
            String[] images = new String[imageJSONArray.length()];
            for (int im = 0; im < imageJSONArray.length(); im++) {
                JSONObject imgObj = imageJSONArray.getJSONObject(im);
                // Spaces in image URLs become %20, so ".../a b.jpg" is stored as ".../a%20b.jpg";
                // any other characters are left as they are.
                String src = imgObj.getString("src").replace(" ", "%20");
                images[im] = src;
            }
            productModel.setProductImages(images);

            JSONArray variationJSONArray = jsonObject.getJSONArray("variations");
            String[] variationId = new String[variationJSONArray.length()];
            for (int v = 0; v < variationJSONArray.length(); v++) {
                // Variation ids are read as ints and stored as strings, so a value that is not
                // numeric throws and the whole response is dropped.
                String id = String.valueOf(variationJSONArray.getInt(v));
                variationId[v] = id;
            }
            productModel.setVariationId(variationId);

            JSONArray attributeArray = jsonObject.getJSONArray("attributes");
            ArrayList<ProductAttributeModel> productAttributeModels = new ArrayList<>();
            for (int j = 0; j < attributeArray.length(); j++) {
                ProductAttributeModel productAttributeModel = new ProductAttributeModel();
                JSONObject object = attributeArray.getJSONObject(j);
                // Each attribute needs an integer "id", a "name", a boolean "visible" and an
                // "options" array; if one is missing, the whole parse throws.
                Integer id = object.getInt("id");
                String name = object.getString("name");
                Boolean visible = object.getBoolean("visible");
                JSONArray optionsArray = object.getJSONArray("options");
                String[] options = new String[optionsArray.length()];
                for (int oa = 0; oa < optionsArray.length(); oa++) {
                    // Options are copied in order as plain strings, one array entry per option.
                    options[oa] = optionsArray.getString(oa);
                }
                productAttributeModel.setId(id);
                productAttributeModel.setName(name);
                productAttributeModel.setVisible(visible);
                productAttributeModel.setOptions(options);
                productAttributeModels.add(productAttributeModel);
            }
            productModel.setProductAttributeModels(productAttributeModels);
            // A product is added only after all of its fields and nested arrays have parsed.
            productModels.add(productModel);
        }
        return productModels;
    }
}
