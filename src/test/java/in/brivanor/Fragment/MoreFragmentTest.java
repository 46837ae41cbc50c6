/*
 * Tests the More tab's Change Address and Logout rows against the backend. tap() builds
 * HomeActivity once per test and clicks the rows whose label matches. addFromDialog() opens the
 * address dialog, checks the wording of its add entry and returns the UpdateAddress intent that
 * the entry starts. save() fills and submits that form. The first test saves a billing address and
 * then a shipping address and reads both back from the server. The second test confirms logout and
 * checks that the session is cleared.
 */
package in.brivanor.Fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import in.brivanor.AppTest;
import in.brivanor.R;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;
import in.brivanor.home.HomeActivity;
import in.brivanor.user_login_signup.LoginActivity;
import in.brivanor.user_login_signup.UpdateAddress;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Change Address and Logout, from the More tab. */
public class MoreFragmentTest extends AppTest {

    /**
     * Made once per test so that every tap reaches the same activity, whose started intents are
     * then read.
     */
    private HomeActivity home;

    private void tap(String row) {
        if (home == null) {
            GlobalVariables.CurrentTab = 4;
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        }
        RecyclerView list = home.findViewById(R.id.listMore);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The loop does not stop at the first match, so every row with that label is clicked. If
        // no row matches, nothing is clicked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) item.findViewById(R.id.categoryName)).getText().toString().equals(row)) item.performClick();
        }
    }

    /** Opens the address dialog and taps its add entry, which must read offer. */
    private Intent addFromDialog(String offer) throws Exception {
        tap("Change Address");
        // The dialog's content depends on the customer's addresses, so the test waits until the
        // NoData view is present.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.NoData) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(offer, ((TextView) d.findViewById(R.id.NoData)).getText().toString());
        d.findViewById(R.id.llAddr3).performClick();
        // getNextStartedActivity removes the intent from the queue, so each call returns the next
        // start only.
        return shadowOf(home).getNextStartedActivity();
    }

    private static Activity save(Intent intent, String city, String pincode) {
        Activity a = Robolectric.buildActivity(UpdateAddress.class, intent).setup().get();
        // ids and values are parallel arrays: each field gets the value at the same index.
        int[] ids = {R.id.edtFName, R.id.edtLName, R.id.edtMobile, R.id.edtEmail, R.id.edtApartment, R.id.edtRegion, R.id.edtCity, R.id.edtState, R.id.edtPincode};
        String[] values = {"Asha", "Rao", "9876543210", "asha@mail.example", "12 Park Street", "Flat 3", city, "MH", pincode};
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
        a.findViewById(R.id.btnSubmit).performClick();
        return a;
    }

    @Test
    public void addsBillingThenShippingAddress() throws Exception {
        int id = logIn();
        Intent billing = addFromDialog("Add new Address");
        assertEquals("billing", billing.getStringExtra("which_addr"));
        // A four-digit pincode is rejected with this toast and the form stays open, so a second
        // save with 411001 follows.
        save(billing, "Pune", "4110");
        assertEquals("Pincode cannot be less than 6 digit", ShadowToast.getTextOfLatestToast());
        Activity a = save(billing, "Pune", "411001");
        // The form finishes only after a save succeeds, so waiting for isFinishing waits for the
        // server.
        waitUntil(a::isFinishing);

        Intent shipping = addFromDialog("Add Another Address");
        // Once a billing address exists, the dialog lists it and its add entry offers another
        // address, which is shipping.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtAddr1Line1)).getText().toString().contains("Pune"));
        assertEquals("shipping", shipping.getStringExtra("which_addr"));
        a = save(shipping, "Mumbai", "400001");
        waitUntil(a::isFinishing);

        // Reads the customer straight from the backend, so the check does not depend on what the
        // app shows.
        JSONObject customer = new JSONObject(call("GET", "/buddy/wp-json/wc/v3/customers/" + id, null));
        assertEquals("411001", customer.getJSONObject("billing").getString("postcode"));
        assertEquals("Mumbai", customer.getJSONObject("shipping").getString("city"));
    }

    @Test
    public void logoutAsksThenClearsTheSessionAndOpensLogin() throws Exception {
        logIn();
        tap("Logout");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout may clear the session asynchronously, so the test waits before checking which
        // screen was started.
        waitUntil(() -> !new SessionManager(context()).checkLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
