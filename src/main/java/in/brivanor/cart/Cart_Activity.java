/*
 * Shows the signed-in user's cart: a POST returns the cart lines, then each line's product details
 * are fetched by GET one at a time, and finally the list and a total with shipping are shown.
 * Loading, the quantity and delete handlers, and the proceed button all share cartData and
 * totalModel. getCart must fill cartData before fetchVariationProductData(0) starts the chain, and
 * setCartView runs only after the last item has loaded. Quantity changes and deletions are posted
 * to the server, and the local totals, list and global cart count change only after a "200" status
 * comes back.
 */
package in.brivanor.cart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import in.brivanor.Adapter.CartAdapter;
import in.brivanor.Interface.CartActionItemInterface;
import in.brivanor.Interface.OkHttpCallBack;
import in.brivanor.Model.CartModel;
import in.brivanor.Model.TotalModel;
import in.brivanor.R;
import in.brivanor.globals.GlobalFunction;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;
import in.brivanor.globals.Webservices;
import in.brivanor.orders_package.ConfirmOrder;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the CartActionItemInterface handler. Each CartAdapter is built with this activity
 * as its second argument, so row actions come back to addItem, minusQtyItem and removeItem.
 */
public class Cart_Activity extends AppCompatActivity implements CartActionItemInterface {
    RecyclerView cartList;
    /**
     * The cart lines in the order the server returned them. getCart fills the list,
     * getCartItemProduct fills in names, prices and images in place, and the whole list goes to
     * ConfirmOrder.
     */
    ArrayList<CartModel> cartData;
    CartAdapter cartAdap;
    SessionManager msession;
    TextView textViewCartEmpty,txtFinalPrice;
    Button btnProceed;
    LinearLayout bottomLayout;
    /**
     * Played on the bottom bar whenever the empty-cart state is shown.
     */
    private Animation slide_down;
    ShimmerFrameLayout cartShimmerLayout;
    /**
     * Shared by showDialog and hideDialog, and created lazily on first use.
     */
    ProgressDialog pDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Running item count and money total. After setCartView the total includes shipping, and later
     * quantity changes or deletions shift it by unit prices, so the shown figure stays current
     * without a reload.
     */
    TotalModel totalModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        // Supplies the UserId that getCart and oldGetCart post to the server.
        msession=new SessionManager(getApplicationContext());
        swipeRefreshLayout=findViewById(R.id.swipeRefreshLayout);
        // The bar uses the topbar_with_back custom layout, so its title and back views are found
        // by resource name rather than by generated ids.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.topbar_with_back);
        TextView txtTitle = findViewById(getResources().getIdentifier("action_bar_title","id",getPackageName()));
        txtTitle.setText("My Cart");
        ImageView backImageView=findViewById(getResources().getIdentifier("action_bar_back","id",getPackageName()));
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        cartList=findViewById(R.id.cartList);
        cartList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        txtFinalPrice=findViewById(R.id.txtFinalPrice);
        textViewCartEmpty=findViewById(R.id.textViewCartEmpty);
        bottomLayout=findViewById(R.id.ProceedLayout);
        btnProceed=findViewById(R.id.btn_save);

        // The bottom bar stays hidden until setCartView has a total to show.
        bottomLayout.setVisibility(View.INVISIBLE);
        cartShimmerLayout=findViewById(R.id.cartShimmerLayout);
        cartShimmerLayout.startShimmer();

        // Created once here and reused across refreshes, which clear them in place rather than
        // replacing them.
        cartData=new ArrayList<>();
        totalModel=new TotalModel();
        getDataFromServer();
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart count is checked through GlobalVariables.cartValue, which
                // updateQuantityCart and removeItemFromCart keep equal to totalModel's quantity.
                if (GlobalFunction.isConnectionAvailable(getApplicationContext()))
                {
                    if (GlobalVariables.cartValue==0){
                        Toast.makeText(getApplicationContext(),"Your cart Looks Empty",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Intent intent=new Intent(getApplicationContext(), ConfirmOrder.class);
                        Bundle extras=new Bundle();
                        // Both objects go to ConfirmOrder as serializable extras, so the totals
                        // shown there are the ones built on this screen, shipping included.
                        extras.putSerializable("cartData",cartData);
                        extras.putSerializable("totalData",totalModel);
                        intent.putExtras(extras);
                        startActivity(intent);
                    }
                } else{
                    Toast.makeText(Cart_Activity.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override                public void onRefresh() {
                // The list is cleared in place and the totals reset to 0, so the sums in getCart
                // and getCartItemProduct restart from zero for the reload.
                cartData.removeAll(cartData);
                totalModel.setCartTotal(0);
                totalModel.setCartQuantity(0);
                // A new adapter over the now-empty list clears the rows on screen while the reload
                // runs.
                cartAdap=new CartAdapter(cartData,Cart_Activity.this);
                cartList.setAdapter(cartAdap);
                cartShimmerLayout.startShimmer();cartShimmerLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(true);
                getDataFromServer();
            }
        });
    }
    /**
     * Single entry point for loading, used by onCreate and by pull-to-refresh.
     */
    public void getDataFromServer(){
        // Without a connection a toast is shown and the shimmer and the refresh indicator stop.
        if (GlobalFunction.isConnectionAvailable(getApplicationContext()))
        {
            getCart();
        } else{
            Toast.makeText(Cart_Activity.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
            cartShimmerLayout.stopShimmer();
            cartShimmerLayout.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * Hides the bottom bar with the slide-down animation and replaces the list with the empty-cart
     * message.
     */
    void showEmptyCart(){
        bottomLayout.setVisibility(View.INVISIBLE);
        bottomLayout.startAnimation(slide_down);
        textViewCartEmpty.setVisibility(View.VISIBLE);
        cartList.setVisibility(View.GONE);
    }
    /**
     * Posts the user id and turns the returned data array into CartModel lines. Only the quantity
     * is summed here; prices come later from getCartItemProduct.
     */
    public void getCart(){
        bottomLayout.setVisibility(View.INVISIBLE);
        String userid=msession.getDataofAny("UserId");
        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("userId", userid);
        Webservices webservice = new Webservices();
        webservice.sendPostRequestWithParam("https://shop.example/web_services/v2/get_cart.php", nameValuePairs, new OkHttpCallBack(){
            @Override
            public void onSuccess(int code, final String response) {
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Integer count = 0;
                            swipeRefreshLayout.setRefreshing(false);
                            try {
                                JSONObject json = new JSONObject(response);
                                System.out.println("Response------"+response);

                                String status=json.getString("status");
                                String message=json.getString("message");
                                // Both checks must pass. Any other status or message is treated as
                                // an empty cart rather than as an error.
                                if(status.equals("200") && message.equals("success"))
                                {
                                    JSONArray jsonarray = json.getJSONArray("data");
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                                        CartModel cm=new CartModel();

                                        cm.setProduct_id(Integer.valueOf(jsonobject.getString("pId")));
                                        cm.setCartId(jsonobject.getString("cartId"));
                                        cm.setQuantity(Integer.valueOf(jsonobject.getString("qty")));
                                        cm.setUserId(jsonobject.getString("userId"));
                                        cm.setVariationId(jsonobject.getString("variationProdId"));
                                        cm.setAttributeId(jsonobject.getString("attributeID"));
                                        cm.setColor(jsonobject.getString("color"));
                                        cm.setStorage(jsonobject.getString("storage"));
                                        cm.setSize(jsonobject.getString("size"));
                                        cm.setType(jsonobject.getString("type"));

                                        // totalModel starts with no quantity, so the first line
                                        // seeds the count and later lines add to it. For example,
                                        // quantities 2 and 1 give 2 and then 3.
                                        count = (totalModel.getCartQuantity() == null) ? Integer.valueOf(jsonobject.getString("qty")) : (totalModel.getCartQuantity()+Integer.valueOf(jsonobject.getString("qty")));
                                        totalModel.setCartQuantity(count);
                                        cartData.add(cm);
                                        System.out.println("productID----"+ jsonobject.getString("pId"));
                                    }
                                    // Starts the one-at-a-time detail chain. With an empty data
                                    // array, position 0 equals size 0, so setCartView is called at
                                    // once and shows the empty state.
                                    fetchVariationProductData(0);
                                } else {
                                    showEmptyCart();
                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(String title, final String response) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // hideDialog only dismisses a dialog that is showing, so it does nothing
                        // when the cart is loading for the first time.
                        hideDialog();
                        Toast.makeText(getApplicationContext(), title+"-----Something went wrong---"+response, Toast.LENGTH_LONG).show();
                        swipeRefreshLayout.setRefreshing(false);
                        cartShimmerLayout.stopShimmer();
                        cartShimmerLayout.setVisibility(View.GONE);
                    }});
            }
        });
    }
    // Loads product details for one cart item at a time, then shows the cart
    public void fetchVariationProductData(Integer position){
        // Reaching the list size means every line has its price and subtotal, so the view and
        // total can be built.
        if (position==cartData.size()){
            setCartView();
        }
        else {
            CartModel cm=cartData.get(position);
            // A variationId of "0" marks a plain product. Any other value is the id of a
            // variation, fetched by that id instead of the product id.
            if (!cm.getVariationId().equals("0")){
                getCartItemProduct(String.valueOf(cm.getProduct_id()),cm.getVariationId(),position,true);
            }
            else {getCartItemProduct(String.valueOf(cm.getProduct_id()),"0",position,false);}
        }
    }
    /**
     * Fetches one product or variation, writes its name, prices, image and subtotal into cartData
     * at the given position, and adds the subtotal to the cart total. Run in order for each line,
     * the chain builds cartTotal before setCartView reads it.
     */
    public void getCartItemProduct(String productId, String variationId,Integer position,Boolean isVariation){
        String finalUrlForProduct = GlobalVariables.getProduct + "/" + productId + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
        String finalUrlForVariationProduct = GlobalVariables.getProduct + "/" + variationId + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
        // isVariation selects the variation URL; when it is false the product URL is used.
        String finalUrl=isVariation?finalUrlForVariationProduct:finalUrlForProduct;
        Webservices webservice=new Webservices();
        webservice.sendGetRequest(finalUrl, new OkHttpCallBack(){
            @Override
            public void onSuccess(final int code,final String response) {
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                JSONObject j = new JSONObject(response);
                                // The line is looked up by position, so cartData must not change
                                // while the chain is running.
                                CartModel cm=cartData.get(position);
                                cm.setProduct_name(j.getString("name"));
                                // price and regular_price must be whole-number strings. A value
                                // such as "19.99" makes Integer.valueOf throw, and control passes
                                // to the catch below.
                                cm.setPrice(Integer.valueOf(j.getString("price")));
                                cm.setRegular_price(Integer.valueOf(j.getString("regular_price")));
                                JSONArray imageArray=j.getJSONArray("images");
                                // Each image overwrites the last, so the line keeps the src of the
                                // final image in the array, with spaces escaped as %20.
                                for (int i = 0; i < imageArray.length(); i++) {
                                    JSONObject imageObject = imageArray.getJSONObject(i);
                                    cm.setImageUrl(imageObject.getString("src").replace(" ", "%20"));
                                }
                                // For example, a price of 250 with quantity 2 gives a subtotal of
                                // 500.
                                Integer subTotal=Integer.valueOf(j.getString("price")) * cm.getQuantity();
                                cm.setSubTotal(subTotal);
                                Integer count=0;
                                // The first line seeds the total and the others add to it. Lines
                                // of 200 and 250 give a cartTotal of 450.
                                count=(totalModel.getCartTotal()!=null)?subTotal+totalModel.getCartTotal():subTotal;
                                totalModel.setCartTotal(count);
                                // The next item is requested only from here, so items load
                                // strictly one after another. A response that does not parse ends
                                // the chain before setCartView is reached, with a toast.
                                fetchVariationProductData(position+1);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Something Went wrong", Toast.LENGTH_LONG).show();
                                cartShimmerLayout.stopShimmer();
                                cartShimmerLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onFailure(final String errorCode, final String errorMessage) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something Went wrong", Toast.LENGTH_LONG).show();
                        cartShimmerLayout.stopShimmer();
                        cartShimmerLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }
    /**
     * Ends the loading chain. The shimmer is removed, the list is attached, and for a non-empty
     * cart the shipping charge is added once and the total is shown.
     */
    public void setCartView(){
        cartShimmerLayout.stopShimmer();
        cartShimmerLayout.setVisibility(View.GONE);
        cartAdap = new CartAdapter(cartData, Cart_Activity.this);
        cartList.setAdapter(cartAdap);
        if (cartData.size() > 0) {
            // The shipping charge is stored in totalModel and then added to cartTotal, so the
            // total passed to ConfirmOrder already includes it. With lines summing to 450, the
            // total becomes 949.
            Integer shipping=499;
            totalModel.setShippingCharges(shipping);
            totalModel.setCartTotal(totalModel.getCartTotal()+totalModel.getShippingCharges());
            bottomLayout.setVisibility(View.VISIBLE);
            // The integer total goes through a Double and Math.round only to make a string for
            // formatPrice. In a locale that groups thousands with commas, 1449 shows as "1,449".
            txtFinalPrice.setText("Total ( " + totalModel.getCartQuantity() + " items ) : "+String.format("%s %s", getString(R.string.Rs), formatPrice(String.valueOf(Math.round(Double.valueOf(totalModel.getCartTotal()))))));
        } else {
            showEmptyCart();
        }
    }
    /**
     * Reads a different response shape, where each top-level key holds one line with product_id,
     * quantity, product_name and a gallery of image arrays. An "items" array in the response is
     * taken to mean an empty cart. This method builds the adapter directly and does not touch
     * totalModel.
     */
    public void oldGetCart(){
        bottomLayout.setVisibility(View.INVISIBLE);
        String userid=msession.getDataofAny("UserId");
        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("userId", userid);
        Webservices webservice = new Webservices();
        webservice.sendPostRequestWithParam("https://shop.example/web_services/v2/get_cart.php", nameValuePairs, new OkHttpCallBack(){
            @Override
            public void onSuccess(int code, final String response) {
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            try {
                                JSONObject json = new JSONObject(response);
                                System.out.println("Response------"+response);
                                // A missing "items" array means the other keys are cart lines.
                                if(json.optJSONArray("items") == null)
                                {
                                    Iterator<String> temp = json.keys();
                                    while (temp.hasNext()) {
                                        String key = temp.next();
                                        JSONObject j = new JSONObject(String.valueOf(json.getJSONObject(key)));
                                        CartModel cm=new CartModel();

                                        cm.setProduct_id(j.getInt("product_id"));
                                        cm.setQuantity(j.getInt("quantity"));
                                        cm.setProduct_name(j.getString("product_name"));
                                        JSONObject imageJ=new JSONObject(j.optString("gallery"));
                                        Iterator<String> tempgallery = imageJ.keys();
                                        // Only the first gallery key is read, and the first image
                                        // in its array becomes the line's image.
                                        if (tempgallery.hasNext()) {
                                            String keygallery = tempgallery.next();
                                            JSONArray imgjsonarray = new JSONArray(String.valueOf(imageJ.getJSONArray(keygallery)));
                                            cm.setImageUrl(String.valueOf(imgjsonarray.get(0)).replace(" ", "%20"));

                                        }
                                        Integer subTotal=Integer.valueOf(Integer.valueOf(j.getString("price_raw")) * j.getInt("quantity"));
                                        cartData.add(cm);
                                        System.out.println("productID----"+ String.valueOf(j.getInt("product_id")));
                                    }
                                } else {
                                    showEmptyCart();
                                }
                                cartShimmerLayout.stopShimmer();
                                cartShimmerLayout.setVisibility(View.GONE);
                                cartAdap = new CartAdapter(cartData, Cart_Activity.this);
                                cartList.setAdapter(cartAdap);
                                if (cartData.size() > 0) {
                                    bottomLayout.setVisibility(View.VISIBLE);
                                } else {
                                    showEmptyCart();
                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(String title, final String response) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideDialog();
                        Toast.makeText(getApplicationContext(), title+"-----Something went wrong---"+response, Toast.LENGTH_LONG).show();
                    }});
            }
        });
    }
    /**
     * Sends the target quantity, not a change: a line at 2 sends 3 for add and 1 for minus. Only
     * after a "200" reply are the line and the totals shifted by one unit price.
     */
    public void updateQuantityCart(Boolean addOrRemove,Integer position,CartModel cartModel){
        showDialog("Please Wait...", "Updating Quantity");
        SessionManager sessionManager=new SessionManager(getApplicationContext());
        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("userId", sessionManager.getDataofAny("UserId"));
        nameValuePairs.put("cartId", cartModel.getCartId());
        nameValuePairs.put("pId", String.valueOf(cartModel.getProduct_id()));
        if (addOrRemove){
            nameValuePairs.put("qty",String.valueOf(cartModel.getQuantity()+1));
        }
        else{
            nameValuePairs.put("qty",String.valueOf(cartModel.getQuantity()-1));
        }
        Webservices webservice = new Webservices();
        webservice.sendPostRequestWithParam("https://shop.example/web_services/v2/add_item.php", nameValuePairs, new OkHttpCallBack(){
            @Override
            public void onSuccess(int code, final String response) {
                try {
                    // The progress dialog is closed as soon as any reply arrives, before the
                    // status is checked.
                    hideDialog();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            try {
                                JSONObject json = new JSONObject(response);
                                System.out.println("Response------"+response);

                                String message=json.getString("message");
                                // Any status but "200" means the server kept the old quantity.
                                if (!json.optString("status").equals("200")) {
                                    warnUser("Error", message);
                                    return;
                                }
                                warnUser("Success","Item Updated Successfully");
                                if (addOrRemove){
                                    // The shift is one unit price in each direction. With price
                                    // 250, a total of 949 becomes 1199 on add and 699 on minus,
                                    // and the item count moves by 1.
                                    totalModel.setCartTotal(cartModel.getPrice()+totalModel.getCartTotal());
                                    totalModel.setCartQuantity(totalModel.getCartQuantity()+1);

                                    cartModel.setQuantity(cartModel.getQuantity()+1);
                                    cartModel.setSubTotal(cartModel.getPrice()*cartModel.getQuantity());
                                }
                                else {
                                    totalModel.setCartTotal(totalModel.getCartTotal()-cartModel.getPrice());
                                    totalModel.setCartQuantity(totalModel.getCartQuantity()-1);
                                    cartModel.setQuantity(cartModel.getQuantity()-1);
                                    cartModel.setSubTotal(cartModel.getPrice()*cartModel.getQuantity());
                                }
                                // Keeps the proceed check and the shared cart badge text view in
                                // step with the new count.
                                GlobalVariables.cartValue=totalModel.getCartQuantity();
                                GlobalVariables.cartListTextView.setText(String.valueOf(GlobalVariables.cartValue));
                                System.out.println("productID----"+ cartModel.getProduct_id());

                                // Taking the same object out and putting it back at its position
                                // keeps the row in place, and the adapter then redraws from the
                                // updated list.
                                cartData.remove(cartModel);
                                cartData.add(position, cartModel);
                                cartAdap.updateItem(cartData);
                                if (cartData.size() > 0) {
                                    bottomLayout.setVisibility(View.VISIBLE);
                                    txtFinalPrice.setText("Total ( " + totalModel.getCartQuantity() + " items ) : "+String.format("%s %s", getString(R.string.Rs), formatPrice(String.valueOf(Math.round(Double.valueOf(totalModel.getCartTotal()))))));
                                } else {
                                    showEmptyCart();
                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(String title, final String response) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideDialog();
                        Toast.makeText(getApplicationContext(), title+"-----Something went wrong---"+response, Toast.LENGTH_LONG).show();
                    }});
            }
        });
    }
    /**
     * Posts the cart id to delete one line. On a "200" reply the line's full amount and quantity
     * are taken off the totals, and the line is dropped from the list.
     */
    public void removeItemFromCart(Integer position,CartModel cartModel){
        showDialog("Please Wait...","Deleting item from cart");
        SessionManager sessionManager=new SessionManager(getApplicationContext());
        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("userId", sessionManager.getDataofAny("UserId"));
        nameValuePairs.put("cartId", cartModel.getCartId());
        Webservices webservice = new Webservices();
        webservice.sendPostRequestWithParam("https://shop.example/web_services/v2/delete_item.php", nameValuePairs, new OkHttpCallBack(){
            @Override
            public void onSuccess(int code, final String response) {
                try {
                    hideDialog();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                                System.out.println("Response------"+response);
                                // Any status but "200" means the server kept the line.
                                String status = "";
                                // If the reply is not JSON, status stays "" and the reply is
                                // treated as a failed delete.
                                try {
                                    status = new JSONObject(response).getString("status");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (!status.equals("200")) {
                                    warnUser("Error", "Item could not be deleted");
                                    return;
                                }
                                warnUser("Success","Item Deleted Successfully");

                                // The whole line is removed, so take off its full price and quantity
                                totalModel.setCartTotal(totalModel.getCartTotal()-cartModel.getPrice()*cartModel.getQuantity());
                                totalModel.setCartQuantity(totalModel.getCartQuantity()-cartModel.getQuantity());
                                cartModel.setQuantity(cartModel.getQuantity()-1);
                                cartModel.setSubTotal(cartModel.getPrice()*cartModel.getQuantity());
                                // The line is removed by object lookup. An empty list afterwards
                                // switches to the empty-cart state.
                                cartData.remove(cartModel);
                                cartAdap.updateItem(cartData);
                                // Mirrors the new item count into the shared cart value and its
                                // badge, as updateQuantityCart does.
                                GlobalVariables.cartValue=totalModel.getCartQuantity();
                                GlobalVariables.cartListTextView.setText(String.valueOf(GlobalVariables.cartValue));
                                if (cartData.size() > 0) {
                                    bottomLayout.setVisibility(View.VISIBLE);
                                    txtFinalPrice.setText("Total ( " + totalModel.getCartQuantity() + " items ) : "+String.format("%s %s", getString(R.string.Rs), formatPrice(String.valueOf(Math.round(Double.valueOf(totalModel.getCartTotal()))))));
                                } else {
                                    showEmptyCart();
                                }
                        }
                    });
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onFailure(String title, final String response) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideDialog();
                        Toast.makeText(getApplicationContext(), title+"-----Something went wrong---"+response, Toast.LENGTH_LONG).show();
                    }});
            }
        });
    }
    /**
     * A simple dialog with one Ok button that just dismisses it. It is used to report the outcome
     * of quantity and delete requests.
     */
    private void warnUser(String title,String message)
    {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
    /**
     * Because the dialog cannot be cancelled, it stays up until hideDialog runs from a server
     * callback.
     */
    public void showDialog(String title,String msg){
        // The dialog is built once; each call sets its title and message.
        if(pDialog == null)
        {
            pDialog = new ProgressDialog(this);
            pDialog.setIcon(R.drawable.appicon);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
        }
        pDialog.setTitle(title);
        pDialog.setMessage(msg);
        pDialog.show();
    }
    public void hideDialog(){
        if(pDialog != null && pDialog.isShowing()){
            pDialog.dismiss();
        }
    }
    /**
     * Parses the string as a double and formats it with the default locale's pattern. With the
     * separator not forced, whole numbers such as 949 show no trailing decimal point.
     */
    private String formatPrice(String price)
    {
        DecimalFormat decim = new DecimalFormat();
        decim.setDecimalSeparatorAlwaysShown(false);
        return decim.format(Double.parseDouble(price));
    }

    @Override
    public void addItem(CartModel cartModel, Integer position) {
        System.out.println("Adding item clicked-----");
        updateQuantityCart(true,position,cartModel);
    }
    @Override
    public void minusQtyItem(CartModel cartModel, Integer position) {
        System.out.println("Removing item clicked-----");
        updateQuantityCart(false,position,cartModel);
    }
    @Override
    public void removeItem(CartModel cartModel, Integer position) {
        System.out.println("Deleting item clicked-----");
        removeItemFromCart(position,cartModel);
    }

}
