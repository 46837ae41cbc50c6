/*
 * Tests ProductListing and supplies the RecyclerView and slider helpers that the other product
 * tests import. listing builds the screen for a category or for the featured products and waits
 * for rows; openProduct taps a row and returns the detail intent without building the detail. The
 * tests switch between grid and list layouts and call the swipe-refresh listener directly. They
 * also recover from a faked failed load. Finally, they add a product with no images to the running
 * backend and show it still lists on the category, home and wishlist screens.
 */
package in.brivanor.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.slider.library.SliderAdapter;

import backend.ShopBackend;
import in.brivanor.AppTest;
import in.brivanor.R;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;
import in.brivanor.home.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A category's or the featured products, grid/list switch, pull to refresh, tap to detail. */
public class ProductListingTest extends AppTest {

    /** Lays the list out and returns the name shown in row i. */
    public static String name(RecyclerView r, int i) {
        return text(row(r, i), R.id.txtProductname);
    }

    /** Taps row i and returns the screen it starts. */
    public static Intent tap(Activity a, RecyclerView r, int i) {
        row(r, i).performClick();
        // getNextStartedActivity consumes the intent, so a later next() on the same screen does
        // not see this tap.
        return shadowOf(a).getNextStartedActivity();
    }

    public static int slides(View slider) {
        // The slider keeps its adapter in the private field mSliderAdapter, read by reflection, so
        // a library that renames it breaks this helper.
        return ReflectionHelpers.<SliderAdapter>getField(slider, "mSliderAdapter").getCount();
    }

    public static int count(RecyclerView r) {
        // -1 stands for no adapter yet, distinct from an adapter with zero rows, so a wait for 0
        // passes only once a list was set.
        return r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    static ProductListing listing(String catId, boolean featured) throws Exception {
        // The featured listing is requested with an empty catId and isFeatured true.
        Intent i = new Intent(context(), ProductListing.class).putExtra("catId", catId).putExtra("isFeatured", featured).putExtra("catName", "Cat");
        ProductListing a = Robolectric.buildActivity(ProductListing.class, i).setup().get();
        // More than zero rules out both a missing adapter (-1) and an empty one.
        waitUntil(() -> count(a.recyclerViewProduct) > 0);
        return a;
    }

    /** Opens the detail of row i of a category's listing, as a user does. */
    public static Intent openProduct(String catId, int i) throws Exception {
        ProductListing a = listing(catId, false);
        return tap(a, a.recyclerViewProduct, i);
    }

    @Test
    public void listsSwitchesRefreshesAndOpens() throws Exception {
        logIn();
        ProductListing a = listing("21", false);
        RecyclerView r = a.recyclerViewProduct;
        assertEquals(2, count(r));
        assertEquals("USB-C Charger 20W", name(r, 0));
        assertEquals(View.GONE, a.productShimmerLayout.getVisibility());
        a.imgList.performClick();
        // GridLayoutManager extends LinearLayoutManager, so list mode must be linear and not grid.
        assertTrue(r.getLayoutManager() instanceof LinearLayoutManager && !(r.getLayoutManager() instanceof GridLayoutManager));
        assertEquals("Silicone Case", name(r, 1));
        a.imgGrid.performClick();
        assertTrue(r.getLayoutManager() instanceof GridLayoutManager);

        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The refresh empties the list at once, before reloading.
        assertEquals(0, count(r));
        // The refresh is done only when the rows are back and the spinner has stopped.
        waitUntil(() -> count(r) == 2 && !swipe.isRefreshing());

        Intent detail = tap(a, r, 1);
        assertEquals(ProductDetail.class.getName(), detail.getComponent().getClassName());
        // The detail shows the tapped second row's product.
        assertEquals("Silicone Case", Robolectric.buildActivity(ProductDetail.class, detail).setup().get().title.getText().toString());

        ProductListing featured = listing("", true);
        // The featured listing holds the same four products as Home's featured row.
        assertEquals(4, count(featured.recyclerViewProduct));
        assertEquals("Wireless Earbuds", name(featured.recyclerViewProduct, 3));
    }

    @Test
    public void aPullAfterAFailedLoadLoads() throws Exception {
        logIn();
        intercept();
        // A null fake makes the products request fail.
        fake.put("products", null);
        Intent i = new Intent(context(), ProductListing.class).putExtra("catId", "21").putExtra("catName", "Cat");
        ProductListing a = Robolectric.buildActivity(ProductListing.class, i).setup().get();
        waitUntil(() -> "Something Went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the shimmer is hidden, so the screen does not stay in its loading
        // state.
        assertEquals(View.GONE, a.productShimmerLayout.getVisibility());
        // Removing only the products fake lets the next pull reach the backend.
        fake.remove("products");
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        waitUntil(() -> count(a.recyclerViewProduct) == 2 && !swipe.isRefreshing());
    }

    @Test
    public void productsWithoutImagesAreListed() throws Exception {
        logIn();
        // Parsing the JSON text yields a separate object, so the edits below leave product 103
        // unchanged.
        JSONObject card = new JSONObject(ShopBackend.running.products.get(103).toString());
        // Adds product 109 to the running backend with an empty images array, the case under test.
        ShopBackend.running.products.put(109, card.put("id", 109).put("name", "Gift Card").put("images", new JSONArray()));
        try {
            // The imageless product is listed fourth in category 18.
            assertEquals("Gift Card", name(listing("18", false).recyclerViewProduct, 3));
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            RecyclerView iphones = home.findViewById(R.id.buyIphoneRecycler);
            waitUntil(() -> count(iphones) == 4);
            assertEquals("Gift Card", name(iphones, 3));
            // With 109 saved in the wishlist and CurrentTab set to 1 before building, the new
            // HomeActivity fills listViewOffers with the wished product.
            new SessionManager(context()).AddSpecificData("UserWishList", "109");
            GlobalVariables.CurrentTab = 1;
            RecyclerView wished = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.listViewOffers);
            waitUntil(() -> count(wished) == 1);
            assertEquals("Gift Card", name(wished, 0));
        } finally {
            // Removed in finally so that no other test sees product 109, even when an assertion
            // fails.
            ShopBackend.running.products.remove(109);
        }
    }
}
