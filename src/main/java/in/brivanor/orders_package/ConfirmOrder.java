/*
 * Checkout screen that turns the CartModel list and TotalModel passed as intent extras into
 * displayed lines and a total, then loads the customer's billing and shipping addresses from the
 * server. Place Order opens UpdateAddress when billing has no first name; otherwise it posts the
 * order as form fields. When UpdateAddress returns RESULT_OK, the addresses are loaded again.
 * Network callbacks switch to the UI thread before touching views or the dialog. A 200 or 201
 * answer clears the server-cart lines, opens ActivityThankYou with the order id and key, and
 * closes this screen.
 */
package in.brivanor.orders_package;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import in.brivanor.Adapter.OrderProductsAdapter;
import in.brivanor.Interface.OkHttpCallBack;
import in.brivanor.Model.CartModel;
import in.brivanor.Model.ProductLineItemModel;
import in.brivanor.Model.TotalModel;
import in.brivanor.R;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;
import in.brivanor.globals.Webservices;
import in.brivanor.user_login_signup.UpdateAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Checkout, from the cart or from Buy Now: shows the lines, the total (shipping included) and the
 * saved address, then posts the order, paid cash on delivery. Lines that came from the server
 * cart carry a cartId and are removed from it once the order is placed.
 */
public class ConfirmOrder extends AppCompatActivity {

    /**
     * The order here sets both the order of the words in the address text and the billing[...] and
     * shipping[...] fields sent. Email goes only to billing.
     */
    private static final String[] ADDRESS_KEYS = {"first_name", "last_name", "email", "phone", "address_1",
            "address_2", "city", "state", "postcode", "country"};

    List<CartModel> cartData;
    TotalModel totalModel;
    SessionManager sessionManager;
    /**
     * Both are null until the first address answer arrives. placeOrder is reached only when
     * billingObj has a first name, so it is non-null there.
     */
    JSONObject billingObj, shippingObj;
    TextView txtAddress;
    Button btnPlaceOrder;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.topbar_with_back);
        ((TextView) findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()))).setText("Confirm Order");
        findViewById(getResources().getIdentifier("action_bar_back", "id", getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sessionManager = new SessionManager(getApplicationContext());
        // Unchecked cast: the extra must hold a List of CartModel, and it must be present, or the
        // loop below fails.
        cartData = (List<CartModel>) getIntent().getSerializableExtra("cartData");
        totalModel = (TotalModel) getIntent().getSerializableExtra("totalData");

        ArrayList<ProductLineItemModel> lines = new ArrayList<>();
        for (CartModel cartModel : cartData) {
            ProductLineItemModel line = new ProductLineItemModel();
            line.setName(cartModel.getProduct_name() != null ? cartModel.getProduct_name() : "Product #" + cartModel.getProduct_id());
            // String.valueOf of the boxed price, so 1299 gives "1299".
            line.setPrice(String.valueOf(cartModel.getPrice()));
            line.setQuantity(cartModel.getQuantity());
            lines.add(line);
        }
        ((ListView) findViewById(R.id.listOrderItems)).setAdapter(new OrderProductsAdapter(this, lines));
        ((TextView) findViewById(R.id.txtOrderTotal)).setText(String.format("Total ( %s items ) : %s %s, shipping %s 499 included",
                totalModel.getCartQuantity(), getString(R.string.Rs), totalModel.getCartTotal(), getString(R.string.Rs)));
        txtAddress = findViewById(R.id.txtAddress);
        btnPlaceOrder = findViewById(R.id.btnPlaceOrder);
        btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the address answer arrives, or when billing has no first name, the button
                // opens the address form instead of ordering.
                if (!hasName(billingObj)) {
                    addAddress();
                } else {
                    placeOrder();
                }
            }
        });
        getAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK reloads the addresses; the only request started here
        // uses code 1.
        if (resultCode == RESULT_OK) {
            getAddress();
        }
    }

    private void addAddress() {
        Intent intent = new Intent(getApplicationContext(), UpdateAddress.class);
        intent.putExtra("which_addr", "billing");
        startActivityForResult(intent, 1);
    }

    /**
     * Reads the customer's addresses as MoreFragment does. Shipping is shown when it has a name,
     * otherwise billing.
     */
    private void getAddress() {
        // The user id and access token come from the saved session; for user "17" the path ends in
        // "/customers/17" followed by the query.
        String url = GlobalVariables.getUserData + "/" + sessionManager.getDataofAny("UserId") + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
        new Webservices().sendPostRequest(url, sessionManager.getDataofAny("AccessToken"), new OkHttpCallBack() {
            @Override
            public void onSuccess(int code, final String response) {
                // OkHttp calls back on its own thread, so view changes are posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any HTTP code reaches onSuccess. A body that is not a JSON object
                            // throws, and the exception is caught below, leaving the address text
                            // and the saved objects as they were.
                            JSONObject obj = new JSONObject(response);
                            billingObj = obj.optJSONObject("billing");
                            shippingObj = obj.optJSONObject("shipping");
                            // Only billing decides whether an address exists; a named shipping
                            // address without a billing name still shows the add prompt.
                            if (!hasName(billingObj)) {
                                txtAddress.setText("No saved address. Tap to add one.");
                                txtAddress.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        addAddress();
                                    }
                                });
                            } else {
                                // Removes the "tap to add" listener that an earlier load may have
                                // set.
                                txtAddress.setOnClickListener(null);
                                // Shipping is preferred when it has a first name; otherwise
                                // billing is shown.
                                txtAddress.setText(addressText(hasName(shippingObj) ? shippingObj : billingObj));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something Went wrong", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    private static boolean hasName(JSONObject address) {
        // optString returns "" for a missing key, so a missing or empty first_name both count as
        // no name.
        return address != null && !address.optString("first_name").equals("");
    }

    private static String addressText(JSONObject address) {
        StringBuilder text = new StringBuilder();
        for (String key : ADDRESS_KEYS) {
            String value = address.optString(key);
            if (!value.equals("")) {
                // Non-empty values are joined with single spaces in ADDRESS_KEYS order; first_name
                // "X" and city "Y", with all else empty, give "X Y".
                text.append(text.length() == 0 ? "" : " ").append(value);
            }
        }
        return text.toString();
    }

    /**
     * Posts the order as form fields with bracketed keys (billing[city], line_items[0][quantity]).
     * Shipping falls back to billing when no shipping address has a name.
     */
    private void placeOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("customer_id", sessionManager.getDataofAny("UserId"));
        params.put("payment_method", "cod");
        params.put("payment_method_title", "Cash on Delivery");
        // The order is created unpaid, which matches cash on delivery.
        params.put("set_paid", "false");
        JSONObject shipping = hasName(shippingObj) ? shippingObj : billingObj;
        for (String key : ADDRESS_KEYS) {
            // Every key is sent even when empty, because optString turns a missing value into "".
            // Billing gets all ten keys and shipping gets nine.
            params.put("billing[" + key + "]", billingObj.optString(key));
            if (!key.equals("email")) {
                params.put("shipping[" + key + "]", shipping.optString(key));
            }
        }
        // Items are numbered from 0 in cart order, so two lines give line_items[0][...] and
        // line_items[1][...].
        for (int i = 0; i < cartData.size(); i++) {
            CartModel cartModel = cartData.get(i);
            params.put("line_items[" + i + "][product_id]", String.valueOf(cartModel.getProduct_id()));
            params.put("line_items[" + i + "][quantity]", String.valueOf(cartModel.getQuantity()));
            // A variation id is added only for a real variation; null and "0" both mean the plain
            // product.
            if (cartModel.getVariationId() != null && !cartModel.getVariationId().equals("0")) {
                params.put("line_items[" + i + "][variation_id]", cartModel.getVariationId());
            }
        }
        // The dialog cannot be cancelled, so it blocks repeat taps until a callback hides it on
        // either path.
        showDialog();
        String url = GlobalVariables.postOrder + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
        new Webservices().sendPostRequestWithParams(url, params, new OkHttpCallBack() {
            @Override
            public void onSuccess(final int code, final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            // Only 200 and 201 count as placed. Any other code sends the body into
                            // the catch, so the cart is kept and the failure toast shows.
                            if (code != 200 && code != 201) {
                                throw new IllegalStateException(response);
                            }
                            JSONObject order = new JSONObject(response);
                            // Runs before leaving this screen; its deletes are sent without
                            // waiting for their answers.
                            emptyCart();
                            Intent intent = new Intent(getApplicationContext(), ActivityThankYou.class);
                            // The numeric order id is passed as a String extra, next to the
                            // order's order_key.
                            intent.putExtra("orderInserted", String.valueOf(order.getInt("id")));
                            intent.putExtra("orderReference", order.getString("order_key"));
                            startActivity(intent);
                            // Closes checkout so Back from the thank-you screen does not return to
                            // an already placed order.
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Order could not be placed, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        Toast.makeText(getApplicationContext(), "Order could not be placed, please try again", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Drops the ordered lines from the server cart, as Cart_Activity deletes a line.
     */
    private void emptyCart() {
        for (CartModel cartModel : cartData) {
            // Lines without a cartId, such as Buy Now lines, were never in the server cart and are
            // skipped.
            if (cartModel.getCartId() != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", sessionManager.getDataofAny("UserId"));
                params.put("cartId", cartModel.getCartId());
                // One request per line; both answers are ignored, so a failed delete leaves that
                // line in the server cart without notice.
                new Webservices().sendPostRequestWithParam("https://shop.example/web_services/v2/delete_item.php", params, new OkHttpCallBack() {
                    @Override
                    public void onSuccess(int code, String response) {
                    }

                    @Override
                    public void onFailure(String code, String message) {
                    }
                });
            }
        }
    }

    private void showDialog() {
        // Created once and reused, so later calls only show it again.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setIcon(R.drawable.appicon);
            dialog.setTitle("Please wait...");
            dialog.setMessage("Placing your order");
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    private void hideDialog() {
        // Safe to call when the dialog was never created or is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
