/*
 * Contact form screen. The user enters a name, an email, an optional phone number, a reason and a
 * comment, plus a complaint type and an order id when the fourth reason is chosen, and then
 * submits. The reason and complaint pickers are dialogs whose option views carry tags: each tag
 * goes into reasonTag or complaintTag, and each label onto its button. sendRequest trims the
 * fields, runs formValid, posts the values with the stored user id, and keeps a non-cancelable
 * progress dialog up until a callback, switched to the UI thread, hides it.
 */
package in.brivanor.company;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import in.brivanor.Interface.OkHttpCallBack;
import in.brivanor.R;
import in.brivanor.cart.Cart_Activity;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;
import in.brivanor.globals.Webservices;
import in.brivanor.product.SearchActivity;

import java.util.HashMap;

public class ContactUs extends AppCompatActivity implements View.OnClickListener{

    private EditText input_name,input_email,input_phone,input_orderid,input_comment;
    private TextInputLayout input_layout_name,input_layout_email,input_layout_phone,input_layout_orderid,input_layout_comment;
    private Button selectComplaint,selectReason;
    /**
     * Labels of the chosen options, shown on the buttons; only the tags below are sent to the
     * server.
     */
    String selectedReason = "",selectedComplaint = "";
    /**
     * Tags of the chosen options, where empty means nothing is chosen. formValid checks the reason
     * tag, and checks the complaint tag while the complaint button is shown.
     */
    String reasonTag = "",complaintTag = "";
    private ProgressDialog dialog;
    private TextInputLayout[] textInputLayouts;
    /**
     * Trimmed form values, filled by sendRequest just before it calls formValid, which reads them;
     * calling formValid earlier would hit null fields.
     */
    String name,email,phone,orderid,comment;
    private String TAG = ContactUs.class.getSimpleName();

    /**
     * Parameter names used for the posted form fields.
     */
    private String KEY_UID = "uid",KEY_UNAME = "name",KEY_UEMAIL = "email",KEY_UPHONE  = "phone",KEY_REASON  = "reason",KEY_COMPLAINT  = "complaint",KEY_ORDERID = "orderid",KEY_COMMENT = "comment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        topBar();
        setupdialog();

        input_name = findViewById(R.id.input_name);
        input_email = findViewById(R.id.input_email);
        input_phone = findViewById(R.id.input_phone);
        input_orderid = findViewById(R.id.input_orderid);
        input_comment = findViewById(R.id.input_comment);
        selectComplaint = findViewById(R.id.selectComplaint);
        selectReason = findViewById(R.id.selectReason);
        Button btnSubmit = findViewById(R.id.btnSubmit);
        // Both picker buttons start by showing their prompt text instead of a choice.
        selectReason.setText(getString(R.string.select_reason));
        selectComplaint.setText(getString(R.string.select_complaint));

        // Starts with the complaint button and the order id field hidden and the complaint
        // cleared; only the fourth reason shows them.
        hideComplaintOpt();
        selectComplaint.setOnClickListener(this);
        selectReason.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Runs once the screen is created, not each time it comes back, so what the user typed or
     * picked stays when they return from the cart or search.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after any restored view state has been applied, so the order id, the
        // comment and both button labels come back blank even when the screen is recreated; name,
        // email and phone keep their text.
        input_orderid.setText("");
        input_comment.setText("");
        selectReason.setText(getString(R.string.select_reason));
        selectComplaint.setText(getString(R.string.select_complaint));
    }

    @Override
    public void onClick(View view) {
// Chooses the action by the clicked view's id; this listener is registered only on the two picker
// buttons and the submit button.
switch (view.getId()){
    case R.id.selectReason:
        openReason();
        break;
    case R.id.selectComplaint:
        openComplaint();
        break;
    case R.id.btnSubmit:
        sendRequest();
        break;
}
    }
    /**
     * Replaces the action bar content with a custom layout and finds its views by resource name.
     * Back closes the screen, the cart icon and counter open the cart, and search opens the search
     * screen.
     */
    public  void topBar(){
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.topbar_headercenter_withsearch);
         SessionManager sessionManager = new SessionManager(getApplicationContext());

        TextView txtShopName = findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()));
        TextView counter=findViewById(getResources().getIdentifier("counter", "id", getPackageName()));
        ImageView back=findViewById(getResources().getIdentifier("back", "id", getPackageName()));
        ImageView search=findViewById(getResources().getIdentifier("searchin", "id", getPackageName()));
        ImageView cart =findViewById(getResources().getIdentifier("cart","id",getPackageName()));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(getApplicationContext(), Cart_Activity.class);
                startActivity(intent);
            }
        });

        counter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(getApplicationContext(), Cart_Activity.class);
                startActivity(intent);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(intent);
            }
        });

        // The cart count is read from the global value only once, when onCreate calls this method.
        counter.setText(String.valueOf(GlobalVariables.cartValue));
        txtShopName.setText("Contact Us");
    }


    // Reads the form fields and, when formValid passes, posts them to the contact service
    private void sendRequest()
    {
        // The values are trimmed first, so a field holding only spaces counts as empty in
        // formValid.
        name = input_name.getText().toString().trim();
        email = input_email.getText().toString().trim();
        phone = input_phone.getText().toString().trim();
        orderid = input_orderid.getText().toString().trim();
        comment = input_comment.getText().toString().trim();

        if (!formValid()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The user id comes from the stored session. The reason and complaint are sent as their
        // tags; complaintTag is an empty string unless the fourth reason was chosen.
        params.put(KEY_UID, new SessionManager(getApplicationContext()).getDataofAny("UserId"));
        params.put(KEY_UNAME, name);
        params.put(KEY_UEMAIL, email);
        params.put(KEY_UPHONE, phone);
        params.put(KEY_REASON, reasonTag);
        params.put(KEY_COMPLAINT, complaintTag);
        params.put(KEY_ORDERID, orderid);
        params.put(KEY_COMMENT, comment);
        // The dialog cannot be cancelled, so it blocks the form until one of the callbacks below
        // hides it.
        showdialog();
        new Webservices().sendPostRequestWithParams("https://shop.example/store/web_services/v2/add_contact.php", params, new OkHttpCallBack() {
            @Override
            public void onSuccess(final int code, String response) {
                // Both callbacks switch to the UI thread before they hide the dialog or show a
                // toast or alert, because those views may only be changed there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hidedialog();
                        // Only status 200 counts as accepted and shows the confirmation. Any other
                        // status shows a toast and leaves the form filled in for another try.
                        if (code == 200) {
                            showAlert();
                        } else {
                            Toast.makeText(getApplicationContext(), "Something Went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String code, String message) {
                // A request failure gets the same toast as a non-200 status, and the typed values
                // stay in place.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hidedialog();
                        Toast.makeText(getApplicationContext(), "Something Went wrong", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
    private void openReason()
    {
        // A new reason dialog is built on every call. Tapping its heading closes it without
        // changing the current choice.
        View view = getLayoutInflater().inflate(R.layout.dialog_reason,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        TextView txtHead = view.findViewById(R.id.txtHead);
        txtHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        final TextView reason1 = view.findViewById(R.id.reason1);
        final TextView reason2 = view.findViewById(R.id.reason2);
        final TextView reason3 = view.findViewById(R.id.reason3);
        final TextView reason4 = view.findViewById(R.id.reason4);
        final TextView reason5 = view.findViewById(R.id.reason5);
        // Opening the reason picker clears the error marks that formValid may have set on either
        // button.
        selectReason.setError(null);
        selectComplaint.setError(null);

        reason1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag of the option view is what gets sent; its text is only shown on the
                // button.
                reasonTag = reason1.getTag().toString();
                selectedReason = reason1.getText().toString();
                selectReason.setText(selectedReason);
                hideComplaintOpt();
                alertDialog.dismiss();
            }
        });
        reason2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reasonTag = reason2.getTag().toString();
                selectedReason = reason2.getText().toString();
                selectReason.setText(selectedReason);
                hideComplaintOpt();
                alertDialog.dismiss();
            }
        });
        reason3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reasonTag = reason3.getTag().toString();
                selectedReason = reason3.getText().toString();
                selectReason.setText(selectedReason);
                hideComplaintOpt();
                alertDialog.dismiss();
            }
        });
        reason4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reasonTag = reason4.getTag().toString();
                selectedReason = reason4.getText().toString();
                selectReason.setText(selectedReason);
                // The fourth reason is the only one that shows the complaint picker and the order
                // id field. The others hide them and drop any complaint chosen earlier.
                showComplaintOpt();
                alertDialog.dismiss();
            }
        });
        reason5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reasonTag = reason5.getTag().toString();
                selectedReason = reason5.getText().toString();
                selectReason.setText(selectedReason);
                hideComplaintOpt();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    private void openComplaint()
    {
        // Each of the three options stores its tag for sending and its label for the button, then
        // closes the dialog; the heading closes the dialog without a choice.
        View view = getLayoutInflater().inflate(R.layout.dialog_complaint,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();

        TextView txtHead = view.findViewById(R.id.txtHead);
        txtHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        final TextView complaint1 = view.findViewById(R.id.complaint1);
        final TextView complaint2 = view.findViewById(R.id.complaint2);
        final TextView complaint3 = view.findViewById(R.id.complaint3);

        complaint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                complaintTag = complaint1.getTag().toString();
                selectedComplaint = complaint1.getText().toString();
                selectComplaint.setText(selectedComplaint);
                alertDialog.dismiss();
            }
        });
        complaint2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                complaintTag = complaint2.getTag().toString();
                selectedComplaint = complaint2.getText().toString();
                selectComplaint.setText(selectedComplaint);
                alertDialog.dismiss();
            }
        });
        complaint3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                complaintTag = complaint3.getTag().toString();
                selectedComplaint = complaint3.getText().toString();
                selectComplaint.setText(selectedComplaint);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * The checks run in a fixed order and stop at the first failure, which shows a toast and
     * returns false. True is returned only when every check passes and the comment is not empty.
     * For example, with both name and email empty, only the name message appears.
     */
    private boolean formValid()
    {
        if(name.isEmpty())
        {
            Toast.makeText(this, "name cannot be empty", Toast.LENGTH_SHORT).show();
        }
        else if(email.isEmpty())
        {
            Toast.makeText(this, "email cannot be empty", Toast.LENGTH_SHORT).show();
        }
        else if(!isEmailValid(email))
        {
            Toast.makeText(this, "invalid email", Toast.LENGTH_SHORT).show();
        }
        else if(!phone.isEmpty() && phone.length()< 10)
        {
            Toast.makeText(this, "invalid input", Toast.LENGTH_SHORT).show();
        }
        else if(reasonTag.isEmpty())
        {
            selectReason.setError(getString(R.string.select_reason));
            Toast.makeText(this, getString(R.string.select_reason), Toast.LENGTH_SHORT).show();
        }
        else if(selectComplaint.isShown() && complaintTag.isEmpty())
        {
            selectComplaint.setError(getString(R.string.select_complaint));
            Toast.makeText(this, getString(R.string.select_complaint), Toast.LENGTH_SHORT).show();
        }
        else if(input_orderid.isShown() && orderid.isEmpty())
        {
            Toast.makeText(this, "Order Id cannot be empty", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The comment is checked last and is required for every reason.
            if(!comment.isEmpty())
            {
                return true;
            }
            Toast.makeText(this, "comment cannot be empty", Toast.LENGTH_SHORT).show();
        }

        return false;
    }


    /**
     * Only shows the fields; the complaint stays empty until the user picks one, and formValid
     * then requires it.
     */
    private void showComplaintOpt()
    {
        input_orderid.setVisibility(View.VISIBLE);
        selectComplaint.setVisibility(View.VISIBLE);
    }
    private void hideComplaintOpt()
    {
        // Clearing the tag here keeps a complaint chosen under the fourth reason from being sent
        // after the user switches to another reason.
        complaintTag = "";
        selectedComplaint = "";
        input_orderid.setVisibility(View.GONE);
        selectComplaint.setVisibility(View.GONE);
        selectComplaint.setText(getString(R.string.select_complaint));
    }
    private boolean isEmailValid(CharSequence email) {
        // Uses Android's built-in email pattern, and the whole string must match, not just part of
        // it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Built once in onCreate and reused for every submit. Because it cannot be cancelled,
     * hidedialog is the only way it closes.
     */
    private void setupdialog() {
        dialog = new ProgressDialog(this);
        dialog.setIcon(R.drawable.appicon);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("processing, please wait...");
        dialog.setCancelable(false);
    }

    private void showdialog() {
        // The isShowing checks here and in hidedialog make repeated show or hide calls harmless.
        if(!dialog.isShowing())
            dialog.show();
    }

    private void hidedialog() {
        if(dialog.isShowing())
            dialog.dismiss();
    }
    private void showAlert()
    {
        new AlertDialog.Builder(this).setTitle(R.string.app_name).setIcon(R.drawable.appicon)
                .setMessage(R.string.feedback_received).setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
                dialogInterface.dismiss();
            }
        }).show();
    }

    public void setErrorBelow(TextInputLayout textInputLayout, String msg) {
        // Moves focus to the layout and shows msg as the error text under its field.
        textInputLayout.requestFocus(View.FOCUS_DOWN);
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(msg);
    }
    private void removeError(TextInputLayout[] textInputLayouts)
    {
        selectReason.setError(null);
        selectComplaint.setError(null);
        for (TextInputLayout textInputLayout : textInputLayouts)
        {
            textInputLayout.setErrorEnabled(false);
            textInputLayout.setError(null);
        }

    }

    public static String toTitleCase(String str) {

        StringBuilder sB = new StringBuilder();
        for (String s : str.split(" ")) {
                // consecutive spaces give empty words
                if (s.isEmpty()) {
                    continue;
                }
                sB.append(Character.toUpperCase(s.charAt(0)));
                sB.append(s.substring(1));
                sB.append(" ");
        }
        return sB.toString().trim();
    }
}
