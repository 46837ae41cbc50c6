/*
 * Exercises Add to Cart and Buy Now from ProductDetail, and supplies navigation and cart helpers
 * that the order and cart tests import. fromHome opens a featured product from a new HomeActivity.
 * next builds whichever activity the previous screen queued, after checking its class. cart reads
 * the user's lines back from the server's get_cart web service. Alerts are read through
 * ShadowAlertDialog, so each check first resets it via tap to see only the dialog its own click
 * raised. The assertions rely on the backend's product ids, prices and 499 shipping charge.
 */
package in.brivanor.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.brivanor.AppTest;
import in.brivanor.R;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.home.HomeActivity;
import in.brivanor.orders_package.ConfirmOrder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Add to cart (and Buy Now of a variation) from ProductDetail. The public helpers serve the cart and order tests too. */
public class ProductDetailCartTest extends AppTest {

    /** Opens a featured product from Home: 0 Phone A1 (Color, Storage), 1 Phone A1 Pro, 2 Tablet T5, 3 Wireless Earbuds (simple). */
    public static ProductDetail fromHome(int featured) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.featuredRecycler);
        // Waits for all four featured rows, so the index passed in points at a loaded row.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        row(list, featured).performClick();
        return next(home, ProductDetail.class);
    }

    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once; with none queued, null fails on the next line.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails before building anything when the started screen is not the expected class.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks a view after forgetting earlier alerts, so alert() shows only what this click brings. */
    private static void tap(View v) {
        ShadowAlertDialog.reset();
        v.performClick();
    }

    private static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // No alert yet gives an empty string, so a caller waiting for a message keeps waiting
        // instead of failing on null.
        return d == null ? "" : shadowOf(d).getMessage().toString();
    }

    /** The user's lines in the server cart. */
    public static JSONArray cart(int user) {
        try {
            // Any failure, including a response without a data array, is rethrown unchecked, so
            // callers need not declare it, as in the waitUntil conditions of ConfirmOrderTest.
            return new JSONObject(call("POST", "/web_services/v2/get_cart.php", "userId=" + user)).getJSONArray("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pick(ProductDetail detail, int view, int option) throws Exception {
        detail.findViewById(view).performClick();
        ProductAttributeActivity picker = next(detail, ProductAttributeActivity.class);
        row(picker.findViewById(R.id.recyclerViewRelatedProduct), option).performClick();
        // Unlike ProductAttributeActivityTest's pick, this one does not wait for the picker to
        // finish; idling the main looper runs the queued work so the choice is applied before the
        // next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsASimpleProductToTheServerCart() throws Exception {
        int user = logIn();
        ProductDetail detail = fromHome(3);
        tap(detail.findViewById(R.id.btnAddToCart));
        waitUntil(() -> alert().equals("Item added to cart Successfully"));
        // The global cart badge now reads one.
        assertEquals("1", GlobalVariables.cartListTextView.getText().toString());
        JSONObject line = cart(user).getJSONObject(0);
        // Product 105, quantity 1, and variation id 0 for a simple product.
        assertEquals("105 1 0", line.getString("pId") + " " + line.getString("qty") + " " + line.getString("variationProdId"));
    }

    @Test
    public void aVariableProductNeedsEveryOptionPicked() throws Exception {
        int user = logIn();
        ProductDetail detail = fromHome(0);
        String refused = "Please select every product variation options";
        tap(detail.findViewById(R.id.btnAddToCart));
        // With nothing picked, both buttons refuse.
        assertEquals(refused, alert());
        tap(detail.findViewById(R.id.btnBuyNow));
        assertEquals(refused, alert());
        pick(detail, R.id.imgColorView, 1);
        tap(detail.findViewById(R.id.btnAddToCart));
        assertEquals(refused, alert());
        // Color alone is still refused, and the refusal adds nothing to the server cart.
        assertEquals(0, cart(user).length());
        pick(detail, R.id.imgStorageSizeView, 1);
        tap(detail.findViewById(R.id.btnAddToCart));
        waitUntil(() -> alert().equals("Item added to cart Successfully"));
        JSONObject line = cart(user).getJSONObject(0);
        // The cart line records the parent id 101, the variation id 202 and the picked labels.
        assertEquals("101 202 White 256GB", line.getString("pId") + " " + line.getString("variationProdId") + " " + line.getString("color") + " " + line.getString("storage"));
        // Buy Now of the picked variation charges its price, not the product's.
        tap(detail.findViewById(R.id.btnBuyNow));
        ConfirmOrder confirm = next(detail, ConfirmOrder.class);
        ListView lines = confirm.findViewById(R.id.listOrderItems);
        View item = lines.getAdapter().getView(0, null, lines);
        assertEquals("Price: ₹ 69900 x 1 units", ((TextView) item.findViewById(R.id.txtProdDetails)).getText().toString());
        // 70399 is the variation price 69900 plus shipping 499.
        assertEquals("Total ( 1 items ) : ₹ 70399, shipping ₹ 499 included", ((TextView) confirm.findViewById(R.id.txtOrderTotal)).getText().toString());
    }

    @Test
    public void buysNowAProductNotOnSale() throws Exception {
        logIn();
        // Row 1 of category 21 is Silicone Case, which the test name marks as not on sale.
        ProductDetail detail = Robolectric.buildActivity(ProductDetail.class, ProductListingTest.openProduct("21", 1)).setup().get();
        tap(detail.findViewById(R.id.btnBuyNow));
        ConfirmOrder confirm = next(detail, ConfirmOrder.class);
        ListView lines = confirm.findViewById(R.id.listOrderItems);
        View item = lines.getAdapter().getView(0, null, lines);
        // Buy Now must charge the regular price 2900 when there is no sale price.
        assertEquals("Price: ₹ 2900 x 1 units", ((TextView) item.findViewById(R.id.txtProdDetails)).getText().toString());
    }
}
