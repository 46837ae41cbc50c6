/*
 * Shows the products in the user's saved wishlist as a one-column list, with a shimmer placeholder
 * while loading and pull-to-refresh. onCreateView wires up the views and a SessionManager, then
 * calls getDataFromServer, which checks connectivity and the stored "UserWishList" value before
 * getWishlistProduct requests those products. The response is parsed on the UI thread into
 * ProductModel objects appended to wishlistProduct, which then backs a new WishlistAdapter. A
 * refresh empties that list, shows the shimmer again and repeats the same fetch, so each load
 * rebuilds the rows from the server reply.
 */
package in.brivanor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import in.brivanor.Adapter.WishlistAdapter;
import in.brivanor.Interface.OkHttpCallBack;
import in.brivanor.Model.ProductAttributeModel;
import in.brivanor.Model.ProductModel;
import in.brivanor.R;
import in.brivanor.globals.GlobalFunction;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;
import in.brivanor.globals.Webservices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Wishlist_Fragment extends Fragment {

    RecyclerView reccyclerViewWishlist;
    /**
     * Products from the latest response: filled by the success callback, handed to each new
     * WishlistAdapter and emptied on refresh.
     */
    private List<ProductModel> wishlistProduct;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView txtNoProduct;
    ShimmerFrameLayout wishlistShimmerLayout;
    /**
     * Must be set before getDataFromServer runs, since both the empty-wishlist check and the
     * request URL read the saved wishlist through it.
     */
    SessionManager sessionManager;

    public Wishlist_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_offers, container, false);

        reccyclerViewWishlist = view.findViewById(R.id.listViewOffers);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        txtNoProduct =  view.findViewById(R.id.txtNoProduct);
        // A GridLayoutManager with a span count of 1 lays the products out as a single vertical
        // column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),1);
        reccyclerViewWishlist.setLayoutManager(gridLayoutManager);
        reccyclerViewWishlist.setNestedScrollingEnabled(false);
        reccyclerViewWishlist.setHasFixedSize(true);

        wishlistShimmerLayout = view.findViewById(R.id.wishlistShimmerLayout);
        // The shimmer runs from the first frame until the success, failure, offline or
        // empty-wishlist path stops and hides it.
        wishlistShimmerLayout.startShimmer();

        // setting up session manager
        sessionManager = new SessionManager(getContext());

        getDataFromServer();

        wishlistProduct = new ArrayList<>();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Removing the list from itself empties it, and the empty adapter clears the old
                // rows from the screen, so the refreshed reply does not add duplicates after them.
                wishlistProduct.removeAll(wishlistProduct);
                WishlistAdapter wishlistAdapter = new WishlistAdapter(wishlistProduct);

                reccyclerViewWishlist.setAdapter(wishlistAdapter);
                wishlistShimmerLayout.startShimmer();
                wishlistShimmerLayout.setVisibility(View.VISIBLE);
                // The spinner stays up until a branch of getDataFromServer or one of the request
                // callbacks turns it off.
                swipeRefreshLayout.setRefreshing(true);
                getDataFromServer();
            }
        });
        return  view;
    }


    /**
     * Offline shows a toast, makes no request and ends the loading state. With no saved wishlist
     * no request is made, and the empty message replaces the shimmer.
     */
    public  void getDataFromServer(){
        if (GlobalFunction.isConnectionAvailable(getContext())) {
            // A null "UserWishList" means nothing is saved, so the empty message is shown and no
            // request is sent.
            if (sessionManager.getDataofAny("UserWishList") == null){
                swipeRefreshLayout.setRefreshing(false);
                wishlistShimmerLayout.stopShimmer();
                wishlistShimmerLayout.setVisibility(View.GONE);
                txtNoProduct.setVisibility(View.VISIBLE);
            }else{
                // Hides an empty message left by an earlier load once a refresh finds a saved
                // wishlist.
                txtNoProduct.setVisibility(View.GONE);
                getWishlistProduct();
            }
        }else {
            Toast.makeText(getContext(),"No Internet",Toast.LENGTH_LONG).show();
            swipeRefreshLayout.setRefreshing(false);
            wishlistShimmerLayout.stopShimmer();
            wishlistShimmerLayout.setVisibility(View.GONE);
        }
    }

        public void getWishlistProduct() {

            // The saved wishlist value is appended to include unchanged, so the server returns
            // only those products; a stored value of 12,34 gives &include=12,34.
            String url = GlobalVariables.getProduct+"?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET"+
                    "&include="+sessionManager.getDataofAny("UserWishList");

            Webservices webservices = new Webservices();
            webservices.sendGetRequest(url, new OkHttpCallBack() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    try {
                        // Parsing and every view update run inside this runnable, because views
                        // may only be changed on the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    swipeRefreshLayout.setRefreshing(false);
                                    // The body must be a JSON array of product objects; a missing
                                    // key makes getString or getJSONArray throw into the catch
                                    // below, which skips the shimmer stop and the adapter update
                                    // for the whole response.
                                    JSONArray responseArray = new JSONArray(response);
                                    for (int i = 0; i < responseArray.length(); i++) {
                                        ProductModel productModel = new ProductModel();
                                        JSONObject jsonObject = responseArray.getJSONObject(i);
                                        productModel.setId(jsonObject.getString("id"));
                                        productModel.setName(jsonObject.getString("name"));
                                        productModel.setDesc(jsonObject.getString("description"));
                                        productModel.setPrice(jsonObject.getString("price"));
                                        productModel.setProductType(jsonObject.getString("type"));
                                        productModel.setRegular_price(jsonObject.getString("regular_price"));
                                        productModel.setSale_price(jsonObject.getString("sale_price"));
                                        productModel.setRating(jsonObject.getString("average_rating"));

                                        JSONArray relatedIdArray = jsonObject.getJSONArray("related_ids");
                                        // Related ids are joined with a trailing comma, so [12,
                                        // 34] becomes "12,34,", and an empty array gives "".
                                        String relatedId="";

                                        for (int k=0;k<relatedIdArray.length();k++){
                                            relatedId+=relatedIdArray.getString(k)+",";
                                        }

                                        productModel.setRelated_ids(relatedId);

                                        JSONArray imageArray = jsonObject.getJSONArray("images");
                                        String imageUrl[] = new String[imageArray.length()];
                                        for (int j = 0; j < imageArray.length(); j++) {
                                            JSONObject productSrc = imageArray.getJSONObject(j);
                                            // Spaces in image paths are encoded so the URL can be
                                            // loaded; "red shoe.jpg" becomes "red%20shoe.jpg".
                                            imageUrl[j] = productSrc.getString("src").replace(" ", "%20");
                                        }
                                        productModel.setProductImages(imageUrl);
                                        JSONArray variationArray = jsonObject.getJSONArray("variations");
                                        String[] variationId = new String[variationArray.length()];
                                        for (int l = 0; l < variationArray.length(); l++) {
                                            // Variation ids arrive as JSON numbers and are stored
                                            // as strings, so 501 becomes "501".
                                            variationId[l] = String.valueOf(variationArray.getInt(l));
                                        }
                                        productModel.setVariationId(variationId);
                                        JSONArray attributes = jsonObject.getJSONArray("attributes");
                                        ArrayList<ProductAttributeModel> productAttributeArray = new ArrayList<>();
                                        // Each attribute keeps its id, name, visible flag and
                                        // option strings; an empty attributes array leaves an
                                        // empty list on the product.
                                        for (int j = 0; j < attributes.length(); j++) {
                                            ProductAttributeModel productAttributeModel = new ProductAttributeModel();
                                            JSONObject attributeObj = attributes.getJSONObject(j);
                                            Integer id = attributeObj.getInt("id");
                                            String name = attributeObj.getString("name");
                                            Boolean visibility = attributeObj.getBoolean("visible");
                                            JSONArray optionArray = attributeObj.getJSONArray("options");
                                            String[] optionsList = new String[optionArray.length()];
                                            for (int n = 0; n < optionArray.length(); n++) {
                                                optionsList[n] = optionArray.getString(n);
                                            }

                                            productAttributeModel.setId(id);
                                            productAttributeModel.setName(name);
                                            productAttributeModel.setVisible(visibility);
                                            productAttributeModel.setOptions(optionsList);
                                            productAttributeArray.add(productAttributeModel);

                                        }

                                        productModel.setProductAttributeModels(productAttributeArray);

                                        wishlistProduct.add(productModel);

                                    }
                                    // The shimmer is hidden only after every product has parsed,
                                    // and a new adapter over the filled list replaces the empty
                                    // one set on refresh.
                                    wishlistShimmerLayout.stopShimmer();
                                    wishlistShimmerLayout.setVisibility(View.GONE);
                                    WishlistAdapter wishlistAdapter = new WishlistAdapter(wishlistProduct);
                                    reccyclerViewWishlist.setAdapter(wishlistAdapter);
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorCode,String errorMessage) {
                    // A fragment left before the failure has no activity to show it on.
                    if (getActivity() == null) {
                        return;
                    }
                    // A failure ends the spinner and shimmer but leaves whatever rows are already
                    // on screen.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "Something Went wrong", Toast.LENGTH_LONG).show();
                            swipeRefreshLayout.setRefreshing(false);
                            wishlistShimmerLayout.stopShimmer();
                            wishlistShimmerLayout.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
}
