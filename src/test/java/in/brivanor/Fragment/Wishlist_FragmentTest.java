/*
 * Tests the wishlist heart on ProductDetail and the Wishlist tab against the backend. detail()
 * opens a product found through ProductListingTest's helpers, heart() taps the heart and reads
 * back which drawable it shows, and tab() opens HomeActivity on the Wishlist tab. The test adds
 * two products, removes one, checks the tab's list, then removes the other and checks the empty
 * state.
 */
package in.brivanor.Fragment;

import static in.brivanor.product.ProductListingTest.count;
import static in.brivanor.product.ProductListingTest.openProduct;
import static in.brivanor.product.ProductListingTest.name;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import in.brivanor.AppTest;
import in.brivanor.R;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.home.HomeActivity;
import in.brivanor.product.ProductDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The heart on ProductDetail adds/removes; the Wishlist tab lists the wished products. */
public class Wishlist_FragmentTest extends AppTest {

    /**
     * openProduct gives the intent for the product in row `row` of category catId's listing.
     */
    static ProductDetail detail(String catId, int row) throws Exception {
        return Robolectric.buildActivity(ProductDetail.class, openProduct(catId, row)).setup().get();
    }

    /** Taps the heart and returns the heart now shown. */
    static int heart(ProductDetail d) {
        d.findViewById(R.id.imgFav).performClick();
        // getCreatedFromResId returns the resource id the drawable was loaded from, so red and
        // black can be compared by id.
        return shadowOf(((ImageView) d.findViewById(R.id.imgFav)).getDrawable()).getCreatedFromResId();
    }

    static Wishlist_Fragment tab() {
        GlobalVariables.CurrentTab = 1;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab's fragment is the one HomeActivity placed in homeContainer.
        return (Wishlist_Fragment) home.getSupportFragmentManager().findFragmentById(R.id.homeContainer);
    }

    @Test
    public void heartAddsAndRemovesAndTabLists() throws Exception {
        logIn();
        // A fresh user starts with an empty wishlist.
        assertEquals(View.VISIBLE, tab().txtNoProduct.getVisibility());

        ProductDetail mini = detail("18", 2), charger = detail("21", 0);
        // Red after the first tap means added, and black after a second tap means removed. So only
        // the charger is still wished.
        assertEquals(R.drawable.fill_heart_red, heart(mini));
        assertEquals(R.drawable.fill_heart_red, heart(charger));
        assertEquals(R.drawable.fill_heart_black, heart(mini));

        Wishlist_Fragment list = tab();
        // The list loads from the server, so the test waits for rows before counting them.
        waitUntil(() -> count(list.reccyclerViewWishlist) > 0);
        assertEquals(1, count(list.reccyclerViewWishlist));
        assertEquals("USB-C Charger 20W", name(list.reccyclerViewWishlist, 0));
        assertEquals(View.GONE, list.txtNoProduct.getVisibility());

        assertEquals(R.drawable.fill_heart_black, heart(charger));
        Wishlist_Fragment empty = tab();
        assertEquals(View.VISIBLE, empty.txtNoProduct.getVisibility());
        assertEquals("No products in your wishlist", empty.txtNoProduct.getText().toString());
    }
}
