/*
 * Checks what ProductDetail shows for a product opened from a category listing: name, title,
 * price, description, rating, slider and related products. It then opens a related product, whose
 * detail loads its own related list, and checks that Share starts a chooser around a send intent.
 * Products come from the backend through openProduct, so every expected string is that backend's
 * data.
 */
package in.brivanor.product;

import static in.brivanor.product.ProductListingTest.count;
import static in.brivanor.product.ProductListingTest.openProduct;
import static in.brivanor.product.ProductListingTest.name;
import static in.brivanor.product.ProductListingTest.slides;
import static in.brivanor.product.ProductListingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import in.brivanor.AppTest;
import in.brivanor.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Name, prices, description, rating, slider, related products, share. */
public class ProductDetailTest extends AppTest {

    /**
     * Trimming keeps spaces that the screen adds from affecting the comparisons.
     */
    static String text(ProductDetail d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void showsTheProductItsRelatedOnesAndShares() throws Exception {
        logIn();
        ProductDetail d = Robolectric.buildActivity(ProductDetail.class, openProduct("18", 2)).setup().get();
        assertEquals("Phone Mini", text(d, R.id.txtProductname));
        assertEquals("Phone Mini", text(d, R.id.action_bar_title));
        assertEquals("\u20B939900", text(d, R.id.txtSalePrice));
        assertEquals(View.GONE, d.findViewById(R.id.txtOriginalPrice).getVisibility());
        assertEquals("A compact 5.4 inch phone.", text(d, R.id.txtDesc));
        assertEquals(4.0f, ((RatingBar) d.findViewById(R.id.ratingBar)).getRating(), 0.01);
        // This product has no color variation, so the swatch is removed.
        assertEquals(View.GONE, d.findViewById(R.id.colorView).getVisibility());
        assertEquals(1, slides(d.mDemoSlider));

        // Related products load after the screen, so the shimmer is checked only once all three
        // rows exist.
        waitUntil(() -> count(d.recyclerViewRelatedProduct) == 3);
        assertEquals(View.GONE, d.relatedShimmerLayout.getVisibility());
        assertEquals("USB-C Charger 20W", name(d.recyclerViewRelatedProduct, 2));
        // A related product's own related ones ("[102,103]") load too.
        ProductDetail related = Robolectric.buildActivity(ProductDetail.class, tap(d, d.recyclerViewRelatedProduct, 0)).setup().get();
        assertEquals("Phone A1", text(related, R.id.txtProductname));
        waitUntil(() -> count(related.recyclerViewRelatedProduct) == 2);
        // The slider count differs per product: two slides here, one for Phone Mini above.
        assertEquals(2, slides(related.mDemoSlider));

        d.findViewById(R.id.share).performClick();
        // Share wraps the send intent in a chooser, so the real intent is read from EXTRA_INTENT.
        Intent send = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text carries the app's package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("in.brivanor"));
    }
}
