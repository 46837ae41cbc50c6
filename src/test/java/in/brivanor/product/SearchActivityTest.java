/*
 * Checks SearchActivity's search button: blank input only warns, matching words list products and
 * hide the empty notice, a row opens ProductDetail, and a word with no match shows the notice.
 */
package in.brivanor.product;

import static in.brivanor.product.ProductListingTest.count;
import static in.brivanor.product.ProductListingTest.name;
import static in.brivanor.product.ProductListingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import in.brivanor.AppTest;
import in.brivanor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Typed words list the matching products; a tap opens the detail. */
public class SearchActivityTest extends AppTest {

    @Test
    public void listsMatchesAndOpensThem() throws Exception {
        logIn();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View search = a.findViewById(R.id.btnSearch);

        a.edtSearch.setText("   ");
        search.performClick();
        // waitUntil checks its condition repeatedly, so counting the calls makes a fixed wait of
        // 26 checks in which a wrongly sent search would arrive.
        int[] idles = {0};
        waitUntil(() -> ++idles[0] > 25);
        assertEquals("Enter a product to search", ShadowToast.getTextOfLatestToast());
        // No adapter was ever set, so no search ran.
        assertNull(a.recyclerViewProduct.getAdapter());

        // A lower-case query finds both Phone A1 and Phone A1 Pro.
        a.edtSearch.setText("phone a1");
        search.performClick();
        waitUntil(() -> count(a.recyclerViewProduct) == 2);
        assertEquals(View.GONE, a.txtNoProduct.getVisibility());
        assertEquals("Phone A1 Pro", name(a.recyclerViewProduct, 1));
        Intent detail = tap(a, a.recyclerViewProduct, 1);
        assertEquals(ProductDetail.class.getName(), detail.getComponent().getClassName());

        a.edtSearch.setText("zzz");
        search.performClick();
        // A search with no match sets an empty list instead of leaving the earlier results.
        waitUntil(() -> count(a.recyclerViewProduct) == 0);
        assertEquals(View.VISIBLE, a.txtNoProduct.getVisibility());
        assertEquals("No product found", a.txtNoProduct.getText().toString());
    }
}
