/*
 * Fills in the contact form, opened from More or built directly, and checks its validation, its
 * pickers and what reaches the backend. Validation messages are read as the latest toast, and
 * picks are made by tapping rows in the latest dialog. A send is confirmed both by an alert dialog
 * and by the contact stored for the user. Choosing the fourth reason shows the complaint picker
 * and the order id field, which then become required.
 */
package in.brivanor.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import backend.ShopBackend;
import in.brivanor.AppTest;
import in.brivanor.R;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contact form's pickers and checks, then sending it. */
public class ContactUsTest extends AppTest {

    private static List<JSONObject> sent(int uid) {
        // Backend contacts hold the user id as text, so the id is compared as a string.
        return ShopBackend.running.contacts.stream().filter(c -> c.optString("uid").equals(String.valueOf(uid))).collect(Collectors.toList());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens a picker by its button and taps one of its rows. */
    private static void pick(Activity a, int button, int row) {
        a.findViewById(button).performClick();
        // The picker must be the latest dialog once its button is clicked.
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
    }

    private static String submit(Activity a) {
        a.findViewById(R.id.btnSubmit).performClick();
        // Returns whatever toast came last, so a send that shows no new toast returns an older
        // text.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sendsTheFilledForm() throws Exception {
        int uid = logIn();
        Activity form = AboutUsTest.openFromMore("Contact Us");
        assertTrue(form instanceof ContactUs);
        // Name is checked first, so an empty form is refused with the name message.
        assertEquals("name cannot be empty", submit(form));
        type(form, R.id.input_name, "Asha");
        type(form, R.id.input_email, "asha@mail.example");
        type(form, R.id.input_phone, "9876543210");
        assertEquals(View.GONE, form.findViewById(R.id.selectComplaint).getVisibility());
        pick(form, R.id.selectReason, R.id.reason4);
        assertEquals(View.VISIBLE, form.findViewById(R.id.input_orderid).getVisibility());
        pick(form, R.id.selectComplaint, R.id.complaint2);
        assertEquals("Wrong product received", ((TextView) form.findViewById(R.id.selectComplaint)).getText().toString());
        type(form, R.id.input_orderid, "1001");
        type(form, R.id.input_comment, "Got the wrong colour");
        // Its toast is not read here, because success shows as the alert below.
        submit(form);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(form.getString(R.string.feedback_received), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        List<JSONObject> got = sent(uid);
        assertEquals(1, got.size());
        // Reason and complaint are sent as the picked row numbers, 4 and 2, not as their labels.
        assertEquals("Asha|4|2|1001|Got the wrong colour", String.join("|", got.get(0).getString("name"), got.get(0).getString("reason"),
                got.get(0).getString("complaint"), got.get(0).getString("orderid"), got.get(0).getString("comment")));
    }

    @Test
    public void orderComplaintNeedsReasonComplaintAndOrderId() throws Exception {
        logIn();
        Activity form = Robolectric.buildActivity(ContactUs.class).setup().get();
        type(form, R.id.input_name, "Asha");
        type(form, R.id.input_email, "asha@mail.example");
        type(form, R.id.input_comment, "Late");
        // With name, email and comment filled, the checks run in order: reason, then complaint,
        // then order id.
        assertEquals("Select Reason", submit(form));
        pick(form, R.id.selectReason, R.id.reason4);
        assertEquals("Select Complaint", submit(form));
        pick(form, R.id.selectComplaint, R.id.complaint1);
        assertEquals("Order Id cannot be empty", submit(form));
    }

    @Test
    public void whatWasTypedStaysAfterVisitingTheCart() throws Exception {
        logIn();
        ActivityController<ContactUs> controller = Robolectric.buildActivity(ContactUs.class).setup();
        ContactUs form = controller.get();
        pick(form, R.id.selectReason, R.id.reason4);
        String reason = ((TextView) form.findViewById(R.id.selectReason)).getText().toString();
        type(form, R.id.input_orderid, "1001");
        type(form, R.id.input_comment, "Late");
        // The cart icon's id is looked up by its resource name at run time.
        form.findViewById(form.getResources().getIdentifier("cart", "id", form.getPackageName())).performClick();
        // The same instance is paused, stopped and brought back, as when the user returns from the
        // cart. The typed values must survive this cycle.
        controller.pause().stop().restart().resume();
        assertEquals(reason + "|1001|Late", ((TextView) form.findViewById(R.id.selectReason)).getText() + "|"
                + ((EditText) form.findViewById(R.id.input_orderid)).getText() + "|" + ((EditText) form.findViewById(R.id.input_comment)).getText());
    }
}
