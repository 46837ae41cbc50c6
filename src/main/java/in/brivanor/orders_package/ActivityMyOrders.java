/*
 * Shows the signed-in customer's orders sorted into five status tabs. onCreate installs the custom
 * action bar, then, only when a connection is available, getOrderData requests the order list
 * behind a modal progress dialog. The response is parsed on the UI thread into OrderModel objects
 * with joined address strings and line items, and these are split by status into five lists. Only
 * then are the tabs, the OrdersPager and the ViewPager built, so a failed or unparsable request
 * leaves the screen without tabs. Tab taps move the pager through onTabSelected, and swipes move
 * the tabs through a page-change listener.
 */
package in.brivanor.orders_package;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.brivanor.Interface.OkHttpCallBack;
import in.brivanor.Model.OrderModel;
import in.brivanor.Model.ProductLineItemModel;
import in.brivanor.R;
import in.brivanor.cart.Cart_Activity;
import in.brivanor.globals.GlobalFunction;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;
import in.brivanor.globals.Webservices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityMyOrders extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private ImageView backImg;
    private TextView counter;
    TextView title;
    /**
     * Null until a successful response builds the pager.
     */
    ViewPager viewPager;
    /**
     * Created on first use and then reused by every later show and hide.
     */
    private ProgressDialog confirmDialog;
    SessionManager sessionManager;
    private ImageView cart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        topBar();

        // Set before getOrderData, which reads the stored UserId both for the request and for
        // filtering.
        sessionManager = new SessionManager(getApplicationContext());

        // Without a connection only a toast appears; there is no retry, and no tabs are built.
        if (GlobalFunction.isConnectionAvailable(getApplicationContext())) {
            getOrderData();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
        }
    }
    public void getOrderData() {
        // The dialog is not cancelable, so each path of the request below has to hide it again.
        confirmShowDialog("Please wait...", "Fetching your order");
        // The server sends only this customer's orders.
        String URL = GlobalVariables.getAllOrder+"?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET&customer="+sessionManager.getDataofAny("UserId");
        new Webservices().sendGetRequest(URL, new OkHttpCallBack() {
            // statusCode is not checked. A body that is not a JSON array makes the parse below
            // throw and ends in the error toast.
            @Override
            public void onSuccess(final int statusCode, final String response) {
                try {
                    // View work goes through runOnUiThread, which runs it on the main thread
                    // whichever thread the callback arrives on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            confirmHideDialog();
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                ArrayList<OrderModel> listorderProcessing = new ArrayList<>();
                                ArrayList<OrderModel> listorderCompleted = new ArrayList<>();
                                ArrayList<OrderModel> listorderPending = new ArrayList<>();
                                ArrayList<OrderModel> listorderCancelled = new ArrayList<>();
                                ArrayList<OrderModel> listorderRefunded = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // An order is kept only when its customer_id, turned into
                                    // text, equals the stored id: customer_id 42 becomes "42" and
                                    // must match "42". A null stored id matches nothing, which
                                    // leaves every tab empty.
                                    String customerid = sessionManager.getDataofAny("UserId");
                                    if (String.valueOf(jsonObject.getInt("customer_id")).equals(customerid)) {
                                        OrderModel orderModel = new OrderModel();
                                        orderModel.setId(jsonObject.getInt("id"));
                                        orderModel.setStatus(jsonObject.getString("status"));
                                        orderModel.setDate_created(jsonObject.getString("date_created"));
                                        orderModel.setShipping_total(jsonObject.getString("shipping_total"));
                                        orderModel.setTotal(jsonObject.getString("total"));
                                        orderModel.setCustomer_id(jsonObject.getInt("customer_id"));
                                        orderModel.setOrder_key(jsonObject.getString("order_key"));
                                        orderModel.setPayment_method(jsonObject.getString("payment_method_title"));

                                        // optJSONObject gives null for a missing or non-object
                                        // "billing". The getString calls below would then throw,
                                        // and the catch ends that in the error toast with no tabs
                                        // built.
                                        JSONObject jsonbillingaddress = jsonObject.optJSONObject("billing");
                                        System.out.println("Billing Address----" + jsonbillingaddress);
                                        // Fields are joined with single spaces in a fixed order:
                                        // first name, last name, email, phone, both address lines,
                                        // city, state, postcode, country. An empty field still
                                        // adds its space, so "a", "", "b" becomes "a  b".
                                        String billingaddress = jsonbillingaddress.getString("first_name") + " " + jsonbillingaddress.getString("last_name");
                                        billingaddress = billingaddress + " " + jsonbillingaddress.getString("email");
                                        billingaddress = billingaddress + " " + jsonbillingaddress.getString("phone");
                                        billingaddress = billingaddress + " " + jsonbillingaddress.getString("address_1");
                                        billingaddress = billingaddress + " " + jsonbillingaddress.getString("address_2");
                                        billingaddress = billingaddress + " " + jsonbillingaddress.getString("city");
                                        billingaddress = billingaddress + " " + jsonbillingaddress.getString("state");
                                        billingaddress = billingaddress + " " + jsonbillingaddress.getString("postcode");
                                        billingaddress = billingaddress + " " + jsonbillingaddress.getString("country");
                                        orderModel.setBillingAddress(billingaddress);

                                        JSONObject jsonshippingaddress = jsonObject.optJSONObject("shipping");
                                        // The shipping string is built only when its first name is
                                        // non-empty; otherwise the model's shipping address is
                                        // left unset. Unlike billing, shipping leaves out email
                                        // and phone.
                                        if(!jsonshippingaddress.getString("first_name").equals("")){
                                            System.out.println("Shpping Address----" + jsonshippingaddress);
                                            String shiipingaddress = jsonshippingaddress.getString("first_name") + " " + jsonshippingaddress.getString("last_name");
                                            shiipingaddress = shiipingaddress + " " + jsonshippingaddress.getString("address_1");
                                            shiipingaddress = shiipingaddress + " " + jsonshippingaddress.getString("address_2");
                                            shiipingaddress = shiipingaddress + " " + jsonshippingaddress.getString("city");
                                            shiipingaddress = shiipingaddress + " " + jsonshippingaddress.getString("state");
                                            shiipingaddress = shiipingaddress + " " + jsonshippingaddress.getString("postcode");
                                            shiipingaddress = shiipingaddress + " " + jsonshippingaddress.getString("country");
                                            orderModel.setShippingAddress(shiipingaddress);
                                        }


                                        ArrayList<ProductLineItemModel> productLineItemModels = new ArrayList<>();
                                        // getJSONArray throws when "line_items" is absent, so an
                                        // order without it aborts the whole parse, as a bad
                                        // billing object does.
                                        JSONArray jsonOrderLineItems = jsonObject.getJSONArray("line_items");
                                        for (int j = 0; j < jsonOrderLineItems.length(); j++) {
                                            ProductLineItemModel productLineItemModel = new ProductLineItemModel();
                                            JSONObject jsonLineItems = jsonOrderLineItems.getJSONObject(j);
                                            productLineItemModel.setId(jsonLineItems.getInt("id"));
                                            productLineItemModel.setName(jsonLineItems.getString("name"));
                                            productLineItemModel.setQuantity(jsonLineItems.getInt("quantity"));
                                            productLineItemModel.setPrice(jsonLineItems.getString("price"));
                                            productLineItemModel.setSubtotal(jsonLineItems.getString("subtotal"));
                                            productLineItemModel.setTotal(jsonLineItems.getString("total"));
                                            productLineItemModels.add(productLineItemModel);
                                        }
                                        orderModel.setProductLineItemModels(productLineItemModels);
                                        // Status is matched exactly. An order with any other
                                        // status value is parsed but put in no list, so it appears
                                        // on no tab.
                                        if (jsonObject.getString("status").equals("pending")) {
                                            listorderPending.add(orderModel);
                                        } else if (jsonObject.getString("status").equals("processing")) {
                                            listorderProcessing.add(orderModel);
                                        } else if (jsonObject.getString("status").equals("completed")) {
                                            listorderCompleted.add(orderModel);
                                        } else if (jsonObject.getString("status").equals("cancelled")) {
                                            listorderCancelled.add(orderModel);
                                        } else if (jsonObject.getString("status").equals("refunded")) {
                                            listorderRefunded.add(orderModel);
                                        }
                                    }
                                }

                                // Tab order must match the order of the five lists passed to
                                // OrdersPager, since page index and tab position are used
                                // interchangeably.
                                TabLayout tabLayout = findViewById(R.id.tab_layout);
                                tabLayout.addTab(tabLayout.newTab().setText("Pending"));
                                tabLayout.addTab(tabLayout.newTab().setText("Processing"));
                                tabLayout.addTab(tabLayout.newTab().setText("Completed"));
                                tabLayout.addTab(tabLayout.newTab().setText("Cancelled"));
                                tabLayout.addTab(tabLayout.newTab().setText("Refunded"));
                                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                                // Registered after the tabs are added. Adding the first tab
                                // selects it, and if this listener were already attached,
                                // onTabSelected would call setCurrentItem on a viewPager that is
                                // still null.
                                tabLayout.addOnTabSelectedListener(ActivityMyOrders.this);

                                // getTabCount is 5 here, one page per list.
                                final OrdersPager adapter = new OrdersPager(getSupportFragmentManager(), tabLayout.getTabCount(),listorderPending,listorderProcessing,listorderCompleted,listorderCancelled,listorderRefunded);
                                viewPager = findViewById(R.id.pager);
                                viewPager.setAdapter(adapter);
                                viewPager.setCurrentItem(0);
                                // A limit of 5 exceeds the 4 other pages, so every status page
                                // stays alive while swiping.
                                viewPager.setOffscreenPageLimit(5);
                                // Syncs the tab strip to swipes; together with onTabSelected, the
                                // tabs and pages follow each other both ways.
                                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Something Went wrong", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Hides the dialog and shows the same toast as a parse failure, leaving the screen
            // without tabs.
            @Override
            public void onFailure(String code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmHideDialog();
                        Toast.makeText(getApplicationContext(), "Something Went wrong", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position doubles as the pager index: tapping "Completed" (position 2) shows the
        // completed-orders page.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void topBar() {
        // Replaces the action bar with a custom layout whose views are then looked up by resource
        // name with getIdentifier. The layout must contain ids named action_bar_title, counter,
        // back and cart, or the calls below throw on a null view.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.topbar_headercenter);

        title = findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()));
        title.setText("My Orders");

        counter = findViewById(getResources().getIdentifier("counter", "id", getPackageName()));
        // The count is read once at creation and is not refreshed when the user returns to this
        // screen.
        counter.setText(String.valueOf(GlobalVariables.cartValue));

        backImg = findViewById(getResources().getIdentifier("back", "id", getPackageName()));
        cart = findViewById(getResources().getIdentifier("cart", "id", getPackageName()));

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The cart icon and the counter both open Cart_Activity.
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Cart_Activity.class));
            }
        });

        counter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Cart_Activity.class));
            }
        });

    }

    /**
     * Title and message are applied only when the dialog is first created; later calls reshow it
     * with the original text.
     */
    private void confirmShowDialog(String title,String message) {
        if (confirmDialog == null) {
            confirmDialog = new ProgressDialog(this);
            confirmDialog.setIcon(R.drawable.appicon);
            confirmDialog.setTitle(title);
            confirmDialog.setMessage(message);
            confirmDialog.setIndeterminate(true);
            confirmDialog.setCancelable(false);
        }
        confirmDialog.show();
    }
    private void confirmHideDialog() {
        // Does nothing when the dialog was never created or is already closed, so both callbacks
        // can call it unconditionally.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }
}
