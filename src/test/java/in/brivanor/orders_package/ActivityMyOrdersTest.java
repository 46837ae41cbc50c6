/*
 * Creates orders on the test backend, opens My Orders from the More tab, and checks one tab per
 * status, an order's detail screen and cancelling. Orders are made through the REST orders
 * endpoint, and each status is then set straight on the backend's stored order so every tab gets
 * exactly one. Tab titles must match STATUSES in order, and each tab's list is found through the
 * pager's fragment. Totals include a 499 shipping charge.
 */
package in.brivanor.orders_package;

import static in.brivanor.product.ProductDetailCartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.ShopBackend;

import com.google.android.material.tabs.TabLayout;

import in.brivanor.AppTest;
import in.brivanor.R;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.home.HomeActivity;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** More > My Orders, an order's details, cancelling a pending order. */
public class ActivityMyOrdersTest extends AppTest {

    /**
     * The order follows the tabs of My Orders, and tab checks the title of tab i against entry i.
     */
    private static final String[] STATUSES = {"pending", "processing", "completed", "cancelled", "refunded"};

    /** An order of the given Chargers (1900 each) for the customer, given the status on the backend. */
    private static int order(int user, int chargers, String status) throws Exception {
        // Each order has one line of product 106 in the given quantity. With 3 chargers the shown
        // total is 3 × 1900 + 499 = 6199.
        int id = new JSONObject(call("POST", "/buddy/wp-json/wc/v3/orders", "customer_id=" + user
                + "&payment_method_title=Cash+on+Delivery&line_items[0][product_id]=106&line_items[0][quantity]=" + chargers)).getInt("id");
        // The status is changed on the backend's stored order after creation, so no request is
        // needed.
        ShopBackend.running.orders.get(id).put("status", status);
        return id;
    }

    private static ActivityMyOrders openMyOrders() throws Exception {
        GlobalVariables.CurrentTab = 4;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Running the main looper's queue lets the More list appear before its first row, My
        // Orders, is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        row(home.findViewById(R.id.listMore), 0).performClick();
        ActivityMyOrders orders = next(home, ActivityMyOrders.class);
        // The pager's adapter is set only after loading, so its presence marks the screen as
        // ready.
        waitUntil(() -> ((ViewPager) orders.findViewById(R.id.pager)).getAdapter() != null);
        return orders;
    }

    /** Selects tab i, checks its title names the status and returns its order list. */
    private static RecyclerView tab(ActivityMyOrders orders, int i) {
        TabLayout.Tab tab = ((TabLayout) orders.findViewById(R.id.tab_layout)).getTabAt(i);
        assertEquals(STATUSES[i], tab.getText().toString().toLowerCase());
        tab.select();
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, and that tag
        // finds the fragment of tab i.
        return orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView().findViewById(R.id.listnewOrders);
    }

    @Test
    public void listsTheCustomersOrdersByStatusAndOpensOne() throws Exception {
        int user = logIn();
        int[] ids = new int[5];
        for (int i = 0; i < 5; i++) ids[i] = order(user, i + 2, STATUSES[i]);
        // An order for customer 1 must not appear. Each tab must hold exactly one row, and the
        // request must filter by this customer.
        order(1, 1, "pending");
        // Only the line price changes, so the order total stays 4299 while the line shows 1900.5 ×
        // 2 = 3,801.
        ShopBackend.running.orders.get(ids[0]).getJSONArray("line_items").getJSONObject(0).put("price", 1900.5);
        intercept();
        ActivityMyOrders orders = openMyOrders();
        assertTrue(asked("&customer=" + user));
        for (int i = 0; i < 5; i++) {
            RecyclerView list = tab(orders, i);
            assertEquals(1, list.getAdapter().getItemCount());
            View row = row(list, 0);
            assertEquals("Order Id #" + ids[i], text(row, R.id.txtOrderTags).split(" - ")[0]);
            // Tab i holds i + 2 chargers. Pending therefore shows 2 × 1900 + 499 = 4299, and
            // refunded shows 6 × 1900 + 499 = 11899.
            assertEquals("Total : ₹" + ((i + 2) * 1900 + 499), text(row, R.id.txtOrdersPrice));
            // Only the pending tab offers cancelling.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.btnCancelOrder).getVisibility());
        }
        row(tab(orders, 0), 0).performClick();
        OrderProductsList details = next(orders, OrderProductsList.class);
        assertEquals("₹ 4299|₹ 499|1 Products(s): ", text(details.getWindow().getDecorView(), R.id.orderTotal) + "|"
                + text(details.getWindow().getDecorView(), R.id.orderShipping) + "|" + text(details.getWindow().getDecorView(), R.id.prodCounts));
        ListView lines = details.findViewById(R.id.listnewOrders);
        // The line list starts hidden, and each tap on the product count toggles it.
        assertEquals(View.GONE, lines.getVisibility());
        details.findViewById(R.id.prodCounts).performClick();
        assertEquals(View.VISIBLE, lines.getVisibility());
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("USB-C Charger 20W|Price: ₹ 1900.5 x 2 units|3,801", text(line, R.id.txtOrderTitle) + "|" + text(line, R.id.txtProdDetails) + "|" + text(line, R.id.txtOrdersPrice));
        details.findViewById(R.id.prodCounts).performClick();
        assertEquals(View.GONE, lines.getVisibility());
    }

    @Test
    public void cancelsAPendingOrder() throws Exception {
        int user = logIn();
        int id = order(user, 1, "pending");
        ActivityMyOrders orders = openMyOrders();
        RecyclerView pending = tab(orders, 0);
        row(pending, 0).findViewById(R.id.btnCancelOrder).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to cancel this order?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the order leaves the pending list.
        waitUntil(() -> pending.getAdapter().getItemCount() == 0);
        // The backend is read back to prove the status changed there, not only on screen.
        JSONObject order = new JSONArray(call("GET", "/buddy/wp-json/wc/v3/orders", null)).getJSONObject(0);
        assertEquals(id + " cancelled", order.getInt("id") + " " + order.getString("status"));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Thank you for shopping with us", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The thank-you button's action is run by idling the main looper before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keepsItsOrdersWhenRecreated() throws Exception {
        order(logIn(), 1, "pending");
        ActivityController<ActivityMyOrders> controller = Robolectric.buildActivity(ActivityMyOrders.class).setup();
        waitUntil(() -> ((ViewPager) controller.get().findViewById(R.id.pager)).getAdapter() != null);
        // recreate replaces the instance, so the wait is repeated on the new one before the
        // pending tab is read.
        controller.recreate();
        ActivityMyOrders orders = controller.get();
        waitUntil(() -> ((ViewPager) orders.findViewById(R.id.pager)).getAdapter() != null);
        assertEquals(1, tab(orders, 0).getAdapter().getItemCount());
    }
}
