/*
 * Drives checkout end to end under Robolectric: each test logs in, fills the server cart or opens
 * a product, reaches ConfirmOrder, and then calls placeOrder. placeOrder clicks Place Order,
 * follows the ActivityThankYou that is started and reads back the first order the backend lists.
 * Cart setup comes from Cart_ActivityTest and ProductDetailCartTest, so both tests depend on those
 * helpers and on products 105, 106 and 107 existing in the backend. No screen starts by itself:
 * each next() call builds the activity from the intent the previous screen queued.
 */
package in.brivanor.orders_package;

import static in.brivanor.product.ProductDetailCartTest.cart;
import static in.brivanor.product.ProductDetailCartTest.fromHome;
import static in.brivanor.product.ProductDetailCartTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import in.brivanor.AppTest;
import in.brivanor.R;
import in.brivanor.cart.Cart_Activity;
import in.brivanor.cart.Cart_ActivityTest;
import in.brivanor.home.HomeActivity;
import in.brivanor.product.ProductDetail;
import in.brivanor.user_login_signup.UpdateAddress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Checkout from the cart and by Buy Now. */
public class ConfirmOrderTest extends AppTest {

    /**
     * The cast throws if id names a view that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Places the order and returns the thank-you screen and the order the backend got. */
    private static JSONObject placeOrder(ConfirmOrder confirm, int user) throws Exception {
        confirm.findViewById(R.id.btnPlaceOrder).performClick();
        // The thank-you screen is started only after the click returns, so the test waits for an
        // intent; peek leaves it queued for next() to consume.
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        ActivityThankYou thanks = next(confirm, ActivityThankYou.class);
        // Element 0 of the orders list is taken as the order just placed.
        JSONObject order = new JSONArray(call("GET", "/buddy/wp-json/wc/v3/orders", null)).getJSONObject(0);
        assertEquals(user, order.getInt("customer_id"));
        // The reference shown must carry the id the backend assigned, for example id 57 gives
        // "Your order reference no.: 57".
        assertEquals("Your order reference no.: " + order.getInt("id"), text(thanks, R.id.txtOrderReference));
        // The snackbar appears later than the screen, so its action view is looked up only once it
        // exists.
        waitUntil(() -> thanks.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        thanks.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(thanks).getNextStartedActivity().getComponent().getClassName());
        return order;
    }

    @Test
    public void ordersTheCart() throws Exception {
        int user = logIn();
        // Saves a billing address on the backend customer, form-encoded with + for spaces, which
        // ConfirmOrder then shows as one line.
        call("PUT", "/buddy/wp-json/wc/v3/customers/" + user, "billing[first_name]=Asha&billing[last_name]=Rao&billing[address_1]=4+Main+Road&billing[city]=Pune");
        // Two cart lines with quantities 2 and 1 give the three items counted in the total text
        // below.
        Cart_ActivityTest.put(user, 106, "&qty=2");
        Cart_ActivityTest.put(user, 105, "&qty=1");
        Cart_Activity cart = Cart_ActivityTest.openCart("3");
        cart.findViewById(R.id.btn_save).performClick();
        ConfirmOrder confirm = next(cart, ConfirmOrder.class);
        waitUntil(() -> text(confirm, R.id.txtAddress).equals("Asha Rao 4 Main Road Pune"));
        assertEquals(2, ((ListView) confirm.findViewById(R.id.listOrderItems)).getAdapter().getCount());
        assertEquals("Total ( 3 items ) : ₹ 19199, shipping ₹ 499 included", text(confirm, R.id.txtOrderTotal));
        JSONObject order = placeOrder(confirm, user);
        // The backend total matches the screen total, the two cart lines become two line items and
        // the shipping city comes from the billing address saved above.
        assertEquals("19199 2 Pune", order.getString("total") + " " + order.getJSONArray("line_items").length() + " " + order.getJSONObject("shipping").getString("city"));
        // Emptying the server cart may finish after the screens have moved on, hence the wait.
        waitUntil(() -> cart(user).length() == 0);
    }

    @Test
    public void buysNowAndAsksForAnAddressFirst() throws Exception {
        int user = logIn();
        // A different product sits in the cart first, so the end can show that Buy Now leaves the
        // cart alone.
        Cart_ActivityTest.put(user, 107, "&qty=1");
        ProductDetail earbuds = fromHome(3);
        earbuds.findViewById(R.id.btnBuyNow).performClick();
        ConfirmOrder confirm = next(earbuds, ConfirmOrder.class);
        // A freshly logged-in user has no billing address yet, so ConfirmOrder shows the
        // placeholder.
        waitUntil(() -> text(confirm, R.id.txtAddress).startsWith("No saved address"));
        // Without an address, Place Order opens UpdateAddress instead of ordering; the intent is
        // kept so the form's result can be returned against it.
        confirm.findViewById(R.id.btnPlaceOrder).performClick();
        Intent asked = shadowOf(confirm).peekNextStartedActivity();
        UpdateAddress form = next(confirm, UpdateAddress.class);
        int[] ids = {R.id.edtFName, R.id.edtLName, R.id.edtMobile, R.id.edtEmail, R.id.edtApartment, R.id.edtRegion, R.id.edtCity, R.id.edtState, R.id.edtPincode};
        // The values are split on spaces, so none may contain one; they map by position to the ids
        // above.
        String[] values = "Ravi Kumar 9876543210 ravi@mail.example 7-Lake-View Kothrud Pune MH 411038".split(" ");
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil(form::isFinishing);
        // Robolectric does not pass a finished activity's result back on its own, so the form's
        // result code and intent are handed to ConfirmOrder here.
        shadowOf(confirm).receiveResult(asked, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitUntil(() -> text(confirm, R.id.txtAddress).contains("Ravi Kumar"));
        JSONObject line = placeOrder(confirm, user).getJSONArray("line_items").getJSONObject(0);
        // The earbuds, product 105, are ordered once.
        assertEquals("105 1", line.getInt("product_id") + " " + line.getInt("quantity"));
        // Only the earlier cart line remains.
        assertEquals(1, cart(user).length());
    }
}
