/*
 * Checks that picking a Color or Storage option in ProductAttributeActivity updates
 * ProductDetail's swatch, storage label and sale price. pick clicks a picker button on a live
 * ProductDetail, builds the picker from the intent that click started, checks the row count, taps
 * a row and waits for the picker to finish. The assertions then read the detail screen directly,
 * and the test never delivers a result itself. The second test makes the variations request fail
 * through the fake responses and shows that a later picker tap fetches them again.
 */
package in.brivanor.product;

import static in.brivanor.product.ProductListingTest.count;
import static in.brivanor.product.ProductListingTest.openProduct;
import static in.brivanor.product.ProductListingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import in.brivanor.AppTest;
import in.brivanor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A variable product's Color and Storage are picked in ProductAttributeActivity and shown. */
public class ProductAttributeActivityTest extends AppTest {

    /** Opens the picker from the given button, checks its rows and picks row i. */
    static ProductAttributeActivity pick(ProductDetail d, int button, int rows, int i) throws Exception {
        d.findViewById(button).performClick();
        // Robolectric starts nothing on its own, so the picker is built from the intent
        // ProductDetail queued.
        ProductAttributeActivity a = Robolectric.buildActivity(ProductAttributeActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        assertEquals(rows, count(a.recyclerViewRelatedProduct));
        tap(a, a.recyclerViewRelatedProduct, i);
        // A tapped row ends the picker; waiting for that lets the detail apply the choice before
        // the caller asserts.
        waitUntil(a::isFinishing);
        return a;
    }

    @Test
    public void picksComeBackToTheDetail() throws Exception {
        logIn();
        ProductDetail d = Robolectric.buildActivity(ProductDetail.class, openProduct("18", 0)).setup().get();
        // variationProduct is filled after the screen is set up; until an option is picked, both
        // attribute views stay invisible.
        waitUntil(() -> d.variationProduct != null);
        CardView swatch = d.findViewById(R.id.selectedColorView);
        TextView storage = d.findViewById(R.id.txtStorageSizeSelected);
        assertEquals(View.INVISIBLE, swatch.getVisibility());
        assertEquals(View.INVISIBLE, storage.getVisibility());

        // Picking row 1 of three colors shows the swatch in that color and switches the sale price
        // to the variation's 69900.
        ProductAttributeActivity colors = pick(d, R.id.imgColorView, 3, 1);
        assertEquals("Phone A1", colors.title.getText().toString());
        assertEquals(View.VISIBLE, swatch.getVisibility());
        assertEquals(Color.parseColor("#f5f5f5"), swatch.getCardBackgroundColor().getDefaultColor());
        assertEquals("69900", ((TextView) d.findViewById(R.id.txtSalePrice)).getText().toString());

        pick(d, R.id.imgStorageSizeView, 2, 0);
        assertEquals(View.VISIBLE, storage.getVisibility());
        assertEquals("128GB", storage.getText().toString());
        assertEquals("Storage", ((TextView) d.findViewById(R.id.txtStorageSize)).getText().toString());

        // The picker row and the detail swatch must both be Color.BLUE for row 2.
        ProductAttributeActivity blue = pick(d, R.id.imgColorView, 3, 2);
        assertEquals(Color.BLUE, ((CardView) row(blue.recyclerViewRelatedProduct, 2).findViewById(R.id.colorView)).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.BLUE, swatch.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void aFailedVariationLoadFreesTheScreen() throws Exception {
        logIn();
        Intent open = openProduct("18", 0);
        intercept();
        // A null fake for the variations request makes it fail; the error toast and the closed
        // dialog show the screen is not left waiting.
        fake.put("variations", null);
        ProductDetail d = Robolectric.buildActivity(ProductDetail.class, open).setup().get();
        waitUntil(() -> "Something Went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A picker tapped then asks for the variations again.
        fake.clear();
        d.findViewById(R.id.imgColorView).performClick();
        waitUntil(() -> d.variationProduct != null);
        // With the variations now loaded, the full pick flow works as in the first test.
        pick(d, R.id.imgColorView, 3, 0);
    }
}
