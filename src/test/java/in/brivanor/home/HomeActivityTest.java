/*
 * Starts Home against the test backend and checks what its chain of requests fills in: categories,
 * featured products, the iPhone section, reviews, the offers slider and the cart count. Faked
 * answers then drop or break single links of the chain, showing which failures stop it and which
 * only skip a section. The last test leaves tabs while their requests are held and checks that the
 * late failures crash no thread. Screens opened by taps are read from the intents Home starts.
 */
package in.brivanor.home;

import static in.brivanor.product.ProductListingTest.count;
import static in.brivanor.product.ProductListingTest.name;
import static in.brivanor.product.ProductListingTest.slides;
import static in.brivanor.product.ProductListingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import in.brivanor.AppTest;
import in.brivanor.Fragment.HomeFragment;
import in.brivanor.Fragment.MoreFragment;
import in.brivanor.Fragment.MyAccountFragment;
import in.brivanor.Fragment.Wishlist_Fragment;
import in.brivanor.Fragment.notification_Fragment;
import in.brivanor.R;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;
import in.brivanor.globals.Webservices;
import in.brivanor.product.ProductDetail;
import in.brivanor.product.ProductListing;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Home's sections, cart count, see-all/category/product taps, top bar icons, bottom tabs. */
public class HomeActivityTest extends AppTest {

    HomeActivity home;

    /**
     * Each call builds a fresh Home, so a test can start it again after changing the fakes.
     */
    void start() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    RecyclerView list(int id) {
        return home.findViewById(id);
    }

    String opened(View v, String key) {
        v.performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        // A null key gives the short class name alone. Otherwise a space and the extra follow, so
        // Featured's empty catId leaves a trailing space.
        return i.getComponent().getShortClassName() + (key == null ? "" : " " + i.getExtras().get(key));
    }

    @Test
    public void showsSectionsAndOpensScreens() throws Exception {
        int user = logIn();
        call("POST", "/web_services/v2/add_item.php", "cartId=" + user + "_103&userId=" + user + "&pId=103&qty=2");
        start();
        // The wait ends only when reviews have loaded and the count shows the 2 units added above.
        waitUntil(() -> count(list(R.id.user_review_recycler)) > 0 && "2".equals(GlobalVariables.cartListTextView.getText().toString()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtBuyIphone).getVisibility());
        assertEquals(4, count(list(R.id.categoryRecycler)));
        assertEquals(4, count(list(R.id.featuredRecycler)));
        assertEquals(3, count(list(R.id.buyIphoneRecycler)));
        assertEquals("Phone Mini", name(list(R.id.buyIphoneRecycler), 2));
        assertEquals(3, count(list(R.id.user_review_recycler)));
        assertEquals(2, slides(home.findViewById(R.id.slider)));

        assertEquals(".product.ProductListing ", opened(home.findViewById(R.id.btnFeatured), "catId"));
        assertEquals(".product.ProductListing 18", opened(home.findViewById(R.id.btnBuyiPhone), "catId"));
        Intent cat = tap(home, list(R.id.categoryRecycler), 1);
        // The second category is id 19, Tablets. Passing true as the default to getBooleanExtra
        // proves that isFeatured was really set to false.
        assertEquals("19 Tablets false", cat.getStringExtra("catId") + " " + cat.getStringExtra("catName") + " " + cat.getBooleanExtra("isFeatured", true));
        assertEquals(ProductListing.class.getName(), cat.getComponent().getClassName());
        assertEquals(ProductDetail.class.getName(), tap(home, list(R.id.featuredRecycler), 0).getComponent().getClassName());
        assertEquals(".cart.Cart_Activity", opened(home.findViewById(R.id.cart), null));
        assertEquals(".product.SearchActivity", opened(home.findViewById(R.id.searchin), null));

        TabLayout tabs = home.findViewById(R.id.homeTabs);
        Class<?>[] expected = {Wishlist_Fragment.class, notification_Fragment.class, MyAccountFragment.class, MoreFragment.class, HomeFragment.class};
        for (int t = 0; t < 5; t++) {
            // Tabs 1 to 4 are chosen first and tab 0 last, so the expected array starts at
            // Wishlist and ends back on Home.
            tabs.getTabAt((t + 1) % 5).select();
            // An always-true condition gives the tab switch one pass before the container's
            // fragment is read.
            waitUntil(() -> true);
            assertEquals(expected[t], home.getSupportFragmentManager().findFragmentById(R.id.homeContainer).getClass());
        }
    }

    // ---------------------------------------------------------------- the request chain

    @Test
    public void chainUsesTheIphoneCategoryAndStopsOnlyWhereMeant() throws Exception {
        logIn();
        intercept();
        // The category named "iPhone" gives the section's id.
        fake.put("categories", "[{\"id\":20,\"name\":\"Audio\",\"image\":null},{\"id\":19,\"name\":\"iPhone\",\"image\":null}]");
        start();
        waitUntil(() -> count(list(R.id.user_review_recycler)) > 0);
        // The products request names category 19, the id of the entry named iPhone rather than the
        // first entry's id.
        assertTrue(asked("category=19&"));
        assertEquals("Tablet T5", name(list(R.id.buyIphoneRecycler), 0));
        assertEquals(".product.ProductListing 19", opened(home.findViewById(R.id.btnBuyiPhone), "catId"));

        // No answer for the categories: the chain goes on with id 18.
        fake.put("categories", null);
        seen.clear();
        start();
        waitUntil(() -> count(list(R.id.user_review_recycler)) > 0);
        // Without the categories the chain still goes on with id 18, and it also shows a toast.
        assertTrue(asked("category=18&"));
        assertEquals("Something Went wrong", ShadowToast.getTextOfLatestToast());

        // Offers that do not report success end the chain: no products, sections stay hidden.
        fake.remove("categories");
        fake.put("get_offers.php", "{\"status\":\"500\",\"message\":\"error\"}");
        seen.clear();
        start();
        int[] idles = {0};
        // After the offers request, more than 25 further polls are allowed so a featured request
        // would have had time to appear before its absence is checked.
        waitUntil(() -> asked("get_offers.php") && ++idles[0] > 25);
        assertFalse(asked("featured=true"));
        assertEquals(View.GONE, home.findViewById(R.id.txtCategory).getVisibility());

        // No answer for the offers nor the reviews: the other sections still show.
        fake.put("get_offers.php", null);
        fake.put("get_review.php", null);
        start();
        // Seen is not cleared here, so the check uses only the review heading and the two product
        // sections.
        waitUntil(() -> home.findViewById(R.id.txtUserReview).getVisibility() == View.VISIBLE);
        assertEquals(4, count(list(R.id.featuredRecycler)));
        assertEquals(3, count(list(R.id.buyIphoneRecycler)));
    }

    @Test
    public void tabsLeftBeforeTheirRequestsFailDoNotCrash() throws Exception {
        int user = logIn();
        // A stored wish list of 105 makes the wishlist tab ask for include=105.
        new SessionManager(context()).AddSpecificData("UserWishList", "105");
        intercept();
        hold = new CountDownLatch(1);
        // A null body gives these paths no answer. The user id path is the customers request made
        // by Change Address.
        for (String path : new String[]{"categories", "get_cart_count.php", "products", "get_notification.php", String.valueOf(user)}) fake.put(path, null);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // An exception thrown on another thread does not fail a JUnit test by itself, so the
        // default handler collects such exceptions. The previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Home, Wishlist, Notifications and More's Change Address each wait for an answer.
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            home = controller.get();
            TabLayout tabs = home.findViewById(R.id.homeTabs);
            // Tabs 1, 2 and 4 are Wishlist, Notifications and More, following the mapping in the
            // first test.
            for (int t : new int[]{1, 2, 4}) {
                tabs.getTabAt(t).select();
                waitUntil(() -> true);
            }
            row(list(R.id.listMore), 1).performClick();
            // Every held request must have been sent before the user leaves; otherwise no late
            // failure would be exercised.
            waitUntil(() -> asked("categories") && asked("get_cart_count.php") && asked("include=105") && asked("get_notification.php") && asked("customers/" + user));
            // The user leaves; then every request fails.
            controller.pause().stop().destroy();
            // Releasing hold only after destroy makes the failures arrive once every screen is
            // gone.
            hold.countDown();
            OkHttpClient client = ReflectionHelpers.getStaticField(Webservices.class, "client");
            // Webservices keeps a single static client, and its dispatcher reaching zero running
            // calls means the calls have ended.
            waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
            Thread.sleep(200); // a crash reaches the handler just after its call ends
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing against [] puts any caught crashes into the failure message.
        assertEquals("[]", crashes.toString());
    }
}
