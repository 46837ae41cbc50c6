/*
 * Checks that the My Account tab shows the profile stored by logIn, in the order username, email,
 * first name, last name, and in the Roboto font from assets.
 */
package in.brivanor.Fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.ListView;

import in.brivanor.AppTest;
import in.brivanor.R;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;
import in.brivanor.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The My Account tab shows the stored profile, in the font from assets. */
public class MyAccountFragmentTest extends AppTest {

    @Test
    public void showsTheStoredProfileFields() throws Exception {
        logIn();
        GlobalVariables.CurrentTab = 3;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.myAccountList);
        String name = new SessionManager(context()).getDataofAny("UName");
        // Built from the values that AppTest.logIn passes to CreateLogin.
        String[] shown = {name, name + "@mail.example", "First", "Last"};
        for (int i = 0; i < shown.length; i++) {
            EditText row = list.getChildAt(i).findViewById(R.id.edtLabel);
            assertEquals(shown[i], row.getText().toString());
            assertEquals(Typeface.createFromAsset(context().getAssets(), "fonts/RobotoRegular.ttf"), row.getTypeface());
        }
        // The list has six rows, but only the first four are checked for content and font.
        assertEquals(6, list.getCount());
    }
}
