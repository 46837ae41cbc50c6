/*
 * Drives the cart screen against the test backend. Lines are put into a user's server cart over
 * HTTP, Home is started and its cart icon tapped, and the tests then read rows and the total and
 * tap plus, minus, refresh and proceed. Each change is checked both on screen and in the server
 * cart. Faked answers show that refused changes and a missing product leave the screen as it was.
 */
package in.brivanor.cart;

import static in.brivanor.product.ProductDetailCartTest.cart;
import static in.brivanor.product.ProductDetailCartTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.brivanor.AppTest;
import in.brivanor.Model.CartModel;
import in.brivanor.Model.TotalModel;
import in.brivanor.R;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.home.HomeActivity;
import in.brivanor.orders_package.ConfirmOrder;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The cart, reached from Home's top bar. */
public class Cart_ActivityTest extends AppTest {

    /** Puts a line into the user's server cart, as add to cart does. */
    public static void put(int user, int product, String more) throws Exception {
        // The cart id joins user and product with an underscore, so user 7 and product 106 give
        // 7_106. The value of more is appended as it is, so it must start with & and carry qty and
        // any variation fields.
        call("POST", "/store/web_services/v2/add_item.php", "userId=" + user + "&cartId=" + user + "_" + product + "&pId=" + product + more);
    }

    /** Opens the cart from Home once Home shows the cart count, and waits until it has loaded. */
    public static Cart_Activity openCart(String count) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for Home's count first means the server lines are there when the cart opens. The
        // count is the sum of quantities, so 2 chargers and 1 phone read 3.
        waitUntil(() -> GlobalVariables.cartListTextView.getText().toString().equals(count));
        home.findViewById(R.id.cart).performClick();
        Cart_Activity cart = next(home, Cart_Activity.class);
        // Either the proceed bar or the empty text ends the wait, so this returns for full and
        // empty carts alike.
        waitUntil(() -> cart.findViewById(R.id.ProceedLayout).getVisibility() == View.VISIBLE || cart.findViewById(R.id.textViewCartEmpty).getVisibility() == View.VISIBLE);
        return cart;
    }

    private static String total(Cart_Activity cart) {
        return text(cart.getWindow().getDecorView(), R.id.txtFinalPrice);
    }

    @Test
    public void showsAndChangesTheServerCart() throws Exception {
        int user = logIn();
        put(user, 106, "&qty=2");
        put(user, 101, "&qty=1&variationProdId=202&color=White&storage=256GB");
        Cart_Activity cart = openCart("3");
        RecyclerView list = cart.findViewById(R.id.cartList);
        assertEquals(2, list.getAdapter().getItemCount());
        View charger = row(list, 0), phone = row(list, 1);
        assertEquals("USB-C Charger 20W|Sale Price : ₹1900|Sub Total : ₹ 3800", text(charger, R.id.productName) + "|" + text(charger, R.id.txtSaleprice) + "|" + text(charger, R.id.txtSubtotal));
        assertEquals("Phone A1 - White, 256GB|Sub Total : ₹ 69900|Storage : 256GB", text(phone, R.id.productName) + "|" + text(phone, R.id.txtSubtotal) + "|" + text(phone, R.id.txtCartStorage));
        // Two chargers at 3800 plus the phone at 69900 make 73700, and the shown 74,199 adds 499
        // on top. The item count sums quantities.
        assertEquals("Total ( 3 items ) : ₹ 74,199", total(cart));

        row(list, 0).findViewById(R.id.txtAddItem).performClick();
        // A third charger adds 1900, so 75600 plus 499 gives 76,099.
        waitUntil(() -> total(cart).equals("Total ( 4 items ) : ₹ 76,099"));
        assertEquals("Sub Total : ₹ 5700", text(row(list, 0), R.id.txtSubtotal));
        assertEquals("3", cart(user).getJSONObject(0).getString("qty"));
        row(list, 0).findViewById(R.id.txtRemoveItem).performClick();
        waitUntil(() -> total(cart).equals("Total ( 3 items ) : ₹ 74,199"));
        assertEquals("2", cart(user).getJSONObject(0).getString("qty"));
        // The phone line has quantity 1, so minus removes the whole line. That leaves 3800 plus
        // 499 = 4,299, and Home's count drops to 2.
        row(list, 1).findViewById(R.id.txtRemoveItem).performClick();
        waitUntil(() -> total(cart).equals("Total ( 2 items ) : ₹ 4,299"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, cart(user).length());
        assertEquals("2", GlobalVariables.cartListTextView.getText().toString());

        put(user, 105, "&qty=1");
        SwipeRefreshLayout swipe = cart.findViewById(R.id.swipeRefreshLayout);
        // The refresh listener is read from SwipeRefreshLayout's private field and called
        // directly, which reloads the cart without a swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Product 105 adds 14900, since 19199 less 4299 is 14900.
        waitUntil(() -> total(cart).equals("Total ( 3 items ) : ₹ 19,199"));
        assertEquals(2, list.getAdapter().getItemCount());

        cart.findViewById(R.id.btn_save).performClick();
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrder.class.getName(), checkout.getComponent().getClassName());
        assertEquals(2, ((List<CartModel>) checkout.getSerializableExtra("cartData")).size());
        // The checkout total carries the same 19199 as the screen, 499 included.
        assertEquals(19199, (int) ((TotalModel) checkout.getSerializableExtra("totalData")).getCartTotal());
    }

    @Test
    public void showsTheEmptyCart() throws Exception {
        logIn();
        Cart_Activity cart = openCart("0");
        assertEquals(View.VISIBLE, cart.findViewById(R.id.textViewCartEmpty).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.cartList).getVisibility());
        // The proceed bar is hidden as INVISIBLE rather than GONE, while the list is GONE.
        assertEquals(View.INVISIBLE, cart.findViewById(R.id.ProceedLayout).getVisibility());
    }

    private static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string while no dialog exists, so waitUntil can poll before the first
        // alert appears.
        return d == null ? "" : shadowOf(d).getMessage().toString();
    }

    @Test
    public void refusedChangesAndGoneProductsLeaveTheCartAsTheServerHasIt() throws Exception {
        int user = logIn();
        put(user, 101, "&qty=1&variationProdId=203&color=Blue&storage=128GB");
        Cart_Activity cart = openCart("1");
        RecyclerView list = cart.findViewById(R.id.cartList);
        // The line's colour name Blue is shown as Color.BLUE on the colour card.
        assertEquals(Color.BLUE, ((CardView) row(list, 0).findViewById(R.id.colorView)).getCardBackgroundColor().getDefaultColor());
        String shown = total(cart);

        intercept();
        // After intercept, these bodies answer the add and delete calls. The add message is shown
        // as the server sent it, while the delete failure gets a fixed text.
        fake.put("add_item.php", "{\"status\":\"400\",\"message\":\"Only 1 left\"}");
        fake.put("delete_item.php", "{\"status\":\"404\",\"message\":\"item not found\"}");
        row(list, 0).findViewById(R.id.txtAddItem).performClick();
        waitUntil(() -> alert().equals("Only 1 left"));
        row(list, 0).findViewById(R.id.txtRemoveItem).performClick();
        waitUntil(() -> alert().equals("Item could not be deleted"));
        // Neither refused change touches the total or the list.
        assertEquals(shown, total(cart));
        assertEquals(1, list.getAdapter().getItemCount());

        // A line whose product is gone ends the loading with a message.
        fake.clear();
        put(user, 999, "&qty=1");
        SwipeRefreshLayout swipe = cart.findViewById(R.id.swipeRefreshLayout);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Loading ends with a toast, and the shimmer placeholder is hidden afterwards.
        waitUntil(() -> "Something Went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, cart.findViewById(R.id.cartShimmerLayout).getVisibility());
    }
}
