/*
 * Login screen built on RegisterActivity. It inherits that class's fields and its token-to-Home
 * chain, then swaps in the login layout and rebinds the inherited fields to it. login() checks the
 * two inputs and hands them to the inherited getAuthToken.
 */
package in.brivanor.user_login_signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import in.brivanor.R;

/**
 * Login screen. It runs the second half of RegisterActivity's chain: JWT token, profile, stored
 * session, FCM token, then Home.
 */
public class LoginActivity extends RegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets up the custom title bar that the lines below retitle and whose back
        // button they hide.
        super.onCreate(savedInstanceState);
        // Replaces the registration form that RegisterActivity.onCreate has set.
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()))).setText("Login");
        findViewById(getResources().getIdentifier("action_bar_back", "id", getPackageName())).setVisibility(View.GONE);
        // The inherited fields are pointed at the login layout's views, so the inherited code
        // works on these inputs and on this button.
        edtFname = findViewById(R.id.username);
        edtPassword = findViewById(R.id.Password);
        btnSignup = findViewById(R.id.btnLogin);
        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.txtRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    private void login() {
        // The input is not trimmed, so a username of only spaces passes this check.
        name = edtFname.getText().toString();
        password = edtPassword.getText().toString();
        if (name.length() == 0) {
            Toast.makeText(this, "Username Required", Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            Toast.makeText(this, "Password Required", Toast.LENGTH_SHORT).show();
        } else {
            // The progress dialog is shown before the token request, which runs the rest of the
            // inherited chain.
            showDialog();
            getAuthToken(name, password);
        }
    }
}
