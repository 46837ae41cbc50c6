/*
 * Registers a new account and then signs the user in, as a chain of network calls where each
 * success callback starts the next one. A tap on the signup button runs formValid, which copies
 * the inputs into fields, and then register posts them. Any response other than 400 or 401 leads
 * to getAuthToken, whose user_id and token feed getUserAsPerID; that step stores the profile in
 * the session and passes the id to registerforfcm. Callbacks switch to the UI thread before
 * touching views, and the progress dialog opened by register_new stays up until a failure branch
 * or the last step hides it.
 */
package in.brivanor.user_login_signup;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.brivanor.Interface.OkHttpCallBack;
import in.brivanor.R;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;
import in.brivanor.globals.Webservices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    private static final String TAG = "Register: ";

    SessionManager sessionManager;
    EditText edtFname, edtMobile, edtEmail, edtPassword, edtCPassword;
    Button btnSignup;
    /**
     * Filled by formValid on each tap and read by register_new, so they hold the last submitted
     * inputs rather than the live field values.
     */
    String name, email_number, password;
    String number;
    Activity mActivity;
    /**
     * Request code passed with the runtime permission request in onCreate.
     */
    private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 113;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Runtime permission checks exist only from API 23. Only permissions not yet granted are
        // requested, and requestPermissions returns before the user answers, so the setup below
        // continues at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.INTERNET);

            }
            if (checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
            }
            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
            }
        }
        sessionManager = new SessionManager(getApplicationContext());
        // Replaces the default action bar content with the custom view set next. Its title and
        // back button are then found by resource name.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.topbar_with_back);
        ((TextView) findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()))).setText("User Registration");
        findViewById(getResources().getIdentifier("action_bar_back", "id", getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edtFname = findViewById(R.id.username);
        edtMobile = findViewById(R.id.Mobile);
        edtEmail = findViewById(R.id.Email);
        edtPassword = findViewById(R.id.Password);
        edtCPassword = findViewById(R.id.CPassword);
        btnSignup = findViewById(R.id.btnSignup);
        mActivity = this;
        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and the request start before the keyboard is hidden, and the keyboard
                // is hidden even when validation fails.
                register_new();
                hideKeyboard();
            }
        });
    }

    /**
     * Entry point for the signup chain. On invalid input formValid has already shown a toast, so
     * only a log line is added here.
     */
    public void register_new() {
        if (formValid()) {
            showDialog();
            register(password, name, email_number, number);
        } else {
            Log.e(TAG, "register_new: form incomplete");
        }
    }

    /**
     * Sends the four inputs as POST parameters. name is final so the callback can pass it to
     * getAuthToken, which logs in with the same username and password just registered.
     */
    public void register(String password, final String name, String Email, String Mobile) {
        String uRl = GlobalVariables.registerUser + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
        HashMap<String, String> param = new HashMap<>();
        param.put("username", name);
        param.put("email", Email);
        param.put("password", password);
        param.put("phone", Mobile);
        new Webservices().sendPostRequestWithParams(uRl, param, new OkHttpCallBack() {
            @Override
            public void onSuccess(final int responseCode, final String response) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("Rersponse-----" + response);
                            System.out.println("responseCode-----" + responseCode);
                            // Only 400 and 401 count as rejection. Any other code, for example
                            // 200, 201, 403 or 500, goes on to fetch a token.
                            if (responseCode != 401 && responseCode != 400) {
                                getAuthToken(name, password);
                            } else {
                                hideDialog();
                                // errorParsing reads the server's code, message and status from
                                // the rejection body.
                                errorParsing(response);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorType, String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter the Correct Username/Email", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Second step: trades the username and password for a token. The dialog stays open on success
     * because getUserAsPerID continues the chain.
     */
    public void getAuthToken(String UserName, String userPassword) {
        String uRl = "https://backend.example/buddy/wp-json/jwt-auth/v1/token";
        HashMap<String, String> param = new HashMap<>();
        param.put("username", UserName);
        param.put("password", userPassword);

        new Webservices().sendPostRequestWithParams(uRl, param, new OkHttpCallBack() {
            @Override
            public void onSuccess(final int responseCode, final String response) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (responseCode != 401 && responseCode != 400) {
                                    Toast.makeText(RegisterActivity.this.getApplicationContext(), response, Toast.LENGTH_LONG).show();
                                    JSONObject jsonObject = new JSONObject(response);
                                    // Both keys must be present; a missing key throws
                                    // JSONException before getUserAsPerID runs.
                                    getUserAsPerID(jsonObject.getString("user_id"), jsonObject.getString("token"));
                                } else {
                                    hideDialog();
                                    errorParsing(response);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A body without a token (403, 5xx) ends the login as a failure.
                                onFailure(e.getClass().getSimpleName(), e.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(String errorType, String errorMessage) {
                // The dialog is dismissed here and again inside the posted runnable; the second
                // hideDialog finds it no longer showing and does nothing.
                hideDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        Toast.makeText(RegisterActivity.this.getApplicationContext(), "Please Enter the Correct Username/Email", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * The profile body is parsed before being posted to the main thread, so a malformed body is
     * caught by the outer catch. Either catch ends the chain through onFailure.
     */
    public void getUserAsPerID(String userID, final String AccessToken) {
        // The user id from the token response is appended as a path segment of the profile URL.
        String uRl = GlobalVariables.getUserData + "/" + userID + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
        new Webservices().sendGetRequest(uRl, new OkHttpCallBack() {
            @Override
            public void onSuccess(final int responseCode, final String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A new SessionManager is built here instead of using the field.
                                // CreateLogin stores the id, the token from getAuthToken, and the
                                // profile fields first_name, email, username, avatar_url and
                                // last_name.
                                SessionManager sessionManager = new SessionManager(RegisterActivity.this.getApplicationContext());
                                sessionManager.CreateLogin(obj.getInt("id"), AccessToken, obj.getString("first_name"), obj.getString("email"), obj.getString("username"), obj.getString("avatar_url"), obj.getString("last_name"));
                                // The numeric id is turned back into text for the notification
                                // registration query.
                                registerforfcm(String.valueOf(obj.getInt("id")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A missing profile key ends the chain through this callback's
                                // onFailure, which closes the dialog.
                                onFailure(e.getClass().getSimpleName(), e.getMessage());
                            }


                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that is not a profile ends the chain as a failure.
                    onFailure(e.getClass().getSimpleName(), e.getMessage());
                }
            }

            @Override
            public void onFailure(final String title, final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // The toast shows the error type and message; for example, a missing key
                        // gives JSONException followed by its message.
                        Toast.makeText(RegisterActivity.this.getApplicationContext(), title + "-----Something went wrong---" + response, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    public void registerforfcm(String uID) {
        // The notification token is read from private shared preferences, with an empty default
        // when none has been stored. It is sent as a query parameter together with the user id.
        String uRl = "https://backend.example/service/web_services/v2/add_notification_id.php?fcm_token=" + getApplicationContext().getSharedPreferences(getString(R.string.FCM_PREF), Context.MODE_PRIVATE).getString(getString(R.string.FCM_TOKEN), "") + "&u_id=" + uID;
        new Webservices().sendGetRequest(uRl, new OkHttpCallBack() {
            @Override
            public void onSuccess(int responseCode, String response) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Last step of the chain: the dialog closes whatever the response code
                            // or body is, and the session is then checked.
                            hideDialog();
                            try {
                                sessionManager.CheckLoggedIn();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorType, String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        Toast.makeText(RegisterActivity.this.getApplicationContext(), "Something Went wrong", Toast.LENGTH_LONG).show();
                    }
                });

            }
        });
    }

    /**
     * Expects a body of the form {code, message, data:{status}}. For example, code bad_request,
     * message Invalid and status 400 show "400 bad_request - Invalid". If any key is missing or
     * the body is not JSON, no toast is shown and the error is only printed.
     */
    public void errorParsing(String response) {
        try {
            JSONObject responseobject = new JSONObject(response);
            JSONObject data = responseobject.getJSONObject("data");
            String errorMessage = responseobject.getString("message");
            String errorCode = responseobject.getString("code");
            int statusCode = data.getInt("status");
            Toast.makeText(getApplicationContext(), statusCode + " " + errorCode + " - " + errorMessage, Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every input into the fields that register_new sends, then checks them in order and
     * shows a toast only for the first failure.
     */
    private boolean formValid() {
        name = edtFname.getText().toString();
        email_number = edtEmail.getText().toString().trim();
        password = edtPassword.getText().toString();
        String cpassword = edtCPassword.getText().toString();
        number = edtMobile.getText().toString();

        if (name.length() == 0) {
            Toast.makeText(mActivity, "Username Required", Toast.LENGTH_SHORT).show();
        } else if (email_number.length() > 0 && !isValidEmail(email_number)) {
            Toast.makeText(mActivity, "Invalid Email-Id", Toast.LENGTH_SHORT).show();
        } else if (number.length() == 0) {
            Toast.makeText(mActivity, "Mobile number Required", Toast.LENGTH_SHORT).show();
        } else if (number.length() < 10) {
            Toast.makeText(mActivity, "Invalid mobile Number", Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            Toast.makeText(mActivity, "Password Required", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(mActivity, "Password should be greater then 6", Toast.LENGTH_SHORT).show();
        } else if (cpassword.isEmpty()) {
            Toast.makeText(mActivity, "Confirm Password Required", Toast.LENGTH_SHORT).show();
        } else if (cpassword.length() < 6) {
            Toast.makeText(mActivity, "Password should be greater then 6", Toast.LENGTH_SHORT).show();
        } else if (!cpassword.equals(password)) {
            Toast.makeText(mActivity, "Password Mismatch", Toast.LENGTH_SHORT).show();
        } else

            return true;

        return false;
    }

    public boolean isValidEmail(String strEmail) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(strEmail);
        return matcher.matches();
    }

    /**
     * Creates the dialog once and reuses it on later taps. It cannot be cancelled, so it stays
     * until hideDialog runs.
     */
    public void showDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setIcon(R.drawable.appicon);
            pDialog.setTitle("Please wait...");
            pDialog.setMessage("User Registration is in process...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    public void hideDialog() {
        // Dismisses only a showing dialog, so repeated calls, and calls before showDialog, do
        // nothing.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    private void hideKeyboard() {
        // With no focused view there is no window token to use, so the keyboard is left as it is.
        View view = this.getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Logs the message, then shows an alert with no buttons that closes when cancelled, for
     * example by the back key.
     */
    private void warnUser(String title, String message) {
        Log.e(TAG, "warnUser: " + title + ", " + message);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }
}
