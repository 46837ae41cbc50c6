/*
 * Opens screens from Home's More tab by the label on their row and checks the three document
 * pages. Each page starts a screen whose bar title is its label and whose web view loads a fixed
 * document address.
 */
package in.brivanor.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.brivanor.AppTest;
import in.brivanor.R;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The More tab's About Us, Terms & Condition and Privacy & Policy rows open their pages. */
public class AboutUsTest extends AppTest {

    /** Taps the More tab's row with this label and starts the screen it opens. */
    static Activity openFromMore(String label) throws Exception {
        // Tab 4 is More, so Home opens on that tab's list of rows.
        GlobalVariables.CurrentTab = 4;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView rows = home.findViewById(R.id.listMore);
        // The list has no row views until it is measured and laid out. A 1080 by 1920 box gives it
        // room for the rows being searched.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (label.equals(((TextView) rows.getChildAt(i).findViewById(R.id.categoryName)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        // The started intent is replayed into a new activity of its own class, so its extras reach
        // the page. The label must match a row, or there is no intent to read.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void eachPageOpensItsDocument() throws Exception {
        logIn();
        for (String[] page : new String[][]{{"About Us", "aboutus"}, {"Terms & Condition", "terms"}, {"Privacy & Policy", "privacy"}}) {
            Activity screen = openFromMore(page[0]);
            assertEquals(page[0], ((TextView) screen.findViewById(R.id.action_bar_title)).getText().toString());
            // The document name in the address comes from the pair, so Terms & Condition loads
            // terms.html. All three pages use the webTerms view.
            assertEquals("http://shop.example/store/documents/" + page[1] + ".html", shadowOf((WebView) screen.findViewById(R.id.webTerms)).getLastLoadedUrl());
        }
    }
}
