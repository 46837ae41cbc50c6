/*
 * Lets the user edit one saved address, billing or shipping, and sends it to the server as a PUT
 * request. onCreate binds the form fields, reads the address kind from the "which_addr" extra and
 * pre-fills the fields from the JSON string in the "Address" extra. The submit button checks
 * connectivity, then saveAddress validates the fields with formValid, collects them into a map and
 * hands it to updateUserAddr. One ProgressDialog, built in setupdialog, is shown while the request
 * runs and dismissed in both network callbacks; on success the raw response goes back to the
 * calling activity and this screen closes.
 */
package in.brivanor.user_login_signup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import in.brivanor.Interface.OkHttpCallBack;
import in.brivanor.R;
import in.brivanor.globals.GlobalFunction;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;
import in.brivanor.globals.Webservices;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAddress extends AppCompatActivity {
    private static String TAG = UpdateAddress.class.getSimpleName();
    Button btnSubmit;
    private String KEY_UID = "uid";
    private String KEY_UADDR = "uaddr";
    private String KEY_UWADDR = "which_addr";
    /**
     * Created once by setupdialog in onCreate; showdialog and hideDialog use it without a null
     * check, so setupdialog must run before any request can start.
     */
    private ProgressDialog dialog;
    private EditText edtFName, edtLName, edtMobile, edtEmail, edtApartment,
            edtRegion, edtState, edtCity, edtPincode, edtCountry;

    /**
     * Address kind from the "which_addr" extra; the code treats exactly "billing" as billing,
     * treats any other value as shipping, and also sends this value with the PUT request.
     */
    String intent_addr;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_address);

        setupdialog();
        sessionManager = new SessionManager(getApplicationContext());

        edtFName = findViewById(R.id.edtFName);
        edtLName = findViewById(R.id.edtLName);
        edtMobile = findViewById(R.id.edtMobile);
        edtEmail = findViewById(R.id.edtEmail);
        edtApartment = findViewById(R.id.edtApartment);
        edtRegion = findViewById(R.id.edtRegion);
        edtCity = findViewById(R.id.edtCity);
        edtState = findViewById(R.id.edtState);
        edtPincode = findViewById(R.id.edtPincode);
        edtCountry = findViewById(R.id.edtCountry);
        btnSubmit = findViewById(R.id.btnSubmit);

        // Default country for a new address; the field is disabled so the user cannot change it,
        // though a pre-filled address below overwrites the text.
        edtCountry.setText("India");
        edtCountry.setEnabled(false);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intent_addr = bundle.getString("which_addr");
            // topBar reads intent_addr, so the title bar is set up only when extras exist and only
            // after intent_addr has been assigned.
            topBar();
            Log.e("which_addr", "" + intent_addr);

            String address = bundle.getString("Address");
            if (address!=null) {
                try {
                    // Each getString throws JSONException if its key is missing, so one absent key
                    // stops the remaining fields from being filled; fields already set keep their
                    // values.
                    JSONObject user_detail = new JSONObject(address);

                    edtFName.setText(user_detail.getString("first_name"));
                    edtLName.setText(user_detail.getString("last_name"));
                    edtMobile.setText(user_detail.getString("phone"));
                    edtApartment.setText(user_detail.getString("address_1"));
                    edtRegion.setText(user_detail.getString("address_2"));
                    edtCity.setText(user_detail.getString("city"));
                    edtState.setText(user_detail.getString("state"));
                    edtPincode.setText(user_detail.getString("postcode"));
                    edtCountry.setText(user_detail.getString("country"));

                    // Billing takes its e-mail from the address JSON and leaves the field
                    // editable.
                    if(intent_addr.equals("billing")){
                        edtEmail.setText(user_detail.getString("email"));
                    }
                    else {
                        // Shipping address uses the account e-mail, which cannot be edited here
                        edtEmail.setEnabled(false);
                        edtEmail.setText(sessionManager.getDataofAny("Email"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked here and again in saveAddress; without a connection no
                // validation runs and only a toast appears.
                if (GlobalFunction.isConnectionAvailable(getApplicationContext())) {
                    saveAddress();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });



    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its view-inflation interceptors apply to this
        // activity's layouts.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void topBar() {
        // Replaces the default action bar content with the topbar_with_back layout; the title and
        // back views are then looked up by resource name inside it.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.topbar_with_back);

        TextView titlebar = findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()));

        if(intent_addr.equals("billing")){
          titlebar.setText("Change Billing Address");
        }
        else {
            titlebar.setText("Change Shipping Address");
        }


        ImageView backbtn = findViewById(getResources().getIdentifier("action_bar_back", "id", getPackageName()));
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Behaves like the system back button and sets no result, so the caller does not
                // receive RESULT_OK.
                onBackPressed();
            }
        });

    }


    public void saveAddress() {
        if (formValid()) {
            // Keys match those read from the address JSON in onCreate, so a loaded address goes
            // back field for field; every value except email is trimmed.
            HashMap<String, String> userData = new HashMap<>();
            userData.put("first_name", edtFName.getText().toString().trim());
            userData.put("last_name", edtLName.getText().toString().trim());
            userData.put("phone", edtMobile.getText().toString().trim());
            userData.put("email", edtEmail.getText().toString());
            userData.put("address_1", edtApartment.getText().toString().trim());
            userData.put("address_2", edtRegion.getText().toString().trim());
            userData.put("city", edtCity.getText().toString().trim());
            userData.put("state", edtState.getText().toString().trim());
            userData.put("postcode", edtPincode.getText().toString().trim());
            userData.put("country", edtCountry.getText().toString().trim());


            if (GlobalFunction.isConnectionAvailable(getApplicationContext())) {
                updateUserAddr(userData);
            } else {
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void updateUserAddr(HashMap<String, String> userData) {

        showdialog("Please wait...", "Updating Address");
        // Built from registerUser, a "/", the stored user id, then consumer key and secret query
        // parameters.
        String registerUrl = GlobalVariables.registerUser + "/" + sessionManager.getDataofAny("UserId")
                + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";

        Webservices webservices = new Webservices();
        // Sends the field map, the address kind and the stored access token; the callbacks may
        // arrive off the main thread, so both post to runOnUiThread before touching the dialog or
        // finishing.
        webservices.sendPutRequestForAddressWithParams(registerUrl, userData, intent_addr, sessionManager.getDataofAny("AccessToken"), new OkHttpCallBack() {
            @Override
            public void onSuccess(final int responseCode, final String response) {

                try {
                    UpdateAddress.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();


                            System.out.println("Rersponse-----" + response);
                            System.out.println("responseCode-----" + responseCode);

                            // Hand the updated address back to the caller
                            Intent returnIntent = new Intent();
                            // Any onSuccess, whatever responseCode is, reaches the caller as
                            // RESULT_OK with the raw response body under "result".
                            returnIntent.putExtra("result", response);
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response, String message) {
                UpdateAddress.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // Failure only dismisses the dialog and shows a toast; the activity stays
                        // open with the form intact so the user can submit again.
                        Toast.makeText(getApplicationContext(), "Please Enter the Correct Username/Email", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Checks fields in screen order and stops at the first problem, showing one toast and
     * returning false; it returns true only when every check passes. Length checks are minimums on
     * the raw text: "98765" (5 chars) fails the phone check while "9876543210" passes, and "56001"
     * fails the pincode check while "560001" passes. Country is not checked.
     */
    private boolean formValid() {
        if (edtFName.getText().toString().isEmpty()) {
            Toast.makeText(this, "First name cannot be empty", Toast.LENGTH_SHORT).show();
        } else if (edtLName.getText().toString().isEmpty()) {
            Toast.makeText(this, "Last name cannot be empty", Toast.LENGTH_SHORT).show();
        } else if (edtMobile.getText().toString().isEmpty()) {
            Toast.makeText(this, "Phone cannot be empty", Toast.LENGTH_SHORT).show();
        } else if (edtMobile.getText().toString().length() < 10) {
            Toast.makeText(this, "Phone cannot be less than 10 digit", Toast.LENGTH_SHORT).show();
        } else if (edtEmail.getText().toString().isEmpty()) {
            Toast.makeText(this, "Email cannot be empty", Toast.LENGTH_SHORT).show();
        } else if (edtApartment.getText().toString().isEmpty()) {
            Toast.makeText(this, "Apartment cannot be empty", Toast.LENGTH_SHORT).show();
        } else if (edtRegion.getText().toString().isEmpty()) {
            Toast.makeText(this, "Region cannot be empty", Toast.LENGTH_SHORT).show();
        } else if (edtCity.getText().toString().isEmpty()) {
            Toast.makeText(this, "City cannot be empty", Toast.LENGTH_SHORT).show();
        } else if (edtState.getText().toString().isEmpty()) {
            Toast.makeText(this, "State cannot be empty", Toast.LENGTH_SHORT).show();
        } else if (edtPincode.getText().toString().isEmpty()) {
            Toast.makeText(this, "Pincode cannot be empty", Toast.LENGTH_SHORT).show();
        } else if (edtPincode.getText().toString().length() < 6) {
            Toast.makeText(this, "Pincode cannot be less than 6 digit", Toast.LENGTH_SHORT).show();
        } else
            return true;
        return false;
    }

    private void setupdialog() {
        dialog = new ProgressDialog(UpdateAddress.this);
        dialog.setIcon(R.drawable.appicon);
        // Not cancelable, so the back button cannot dismiss it mid-request; only hideDialog closes
        // it.
        dialog.setCancelable(false);
    }

    private void showdialog(String title, String Message) {
        // If the dialog is already up, only the message changes and the earlier title stays.
        if (!dialog.isShowing()) {
            dialog.setTitle(title);
        }

        dialog.setMessage(Message);
        dialog.show();
    }

    private void hideDialog() {
        // The check makes a call after the dialog has already closed do nothing.
        if (dialog.isShowing())
            dialog.dismiss();
    }


    /**
     * Shows msg in an alert titled with the app name; pressing Continue dismisses it and closes
     * this activity.
     */
    private void showAlert(String msg) {
        final AlertDialog.Builder alert_show = new AlertDialog.Builder(UpdateAddress.this);
        alert_show.setIcon(R.drawable.appicon)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        UpdateAddress.this.finish();

                    }
                }).show();
    }

}
