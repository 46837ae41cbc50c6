/*
 * Shows an animated splash image and, after a fixed delay, opens the home screen for a logged-in
 * session or the login screen otherwise. The delayed start is posted on the handler field so that
 * onDestroy can remove it. The next screen is started as the root of a new task, which takes the
 * splash out of the back stack.
 */
package in.brivanor.user_login_signup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import in.brivanor.Interface.OkHttpCallBack;
import in.brivanor.R;
import in.brivanor.globals.SessionManager;
import in.brivanor.globals.Webservices;
import in.brivanor.home.HomeActivity;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {

    private OkHttpClient client;
    ImageView imgsplash;
    private static final String TAG = "SplashScreen ";
    /**
     * Delay in milliseconds before the next screen opens; 7000 is seven seconds.
     */
    private static int SPLASHSCREEN_TIME = 7000;
    String setPaymentTag;
    int payPosition = -1;
    SessionManager sessionManager;
    int sPayment = 0;
    /**
     * Holds the delayed start of the next screen, so that leaving the splash can cancel it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        sessionManager = new SessionManager(getApplicationContext());
        imgsplash = findViewById(R.id.imageView2);
        // Glide decodes the GIF from raw resources and plays it in the image view.
        Glide.with(this).asGif().load(R.raw.splash).into(imgsplash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, SPLASHSCREEN_TIME);
        // Posted on the handler field, unlike the runnable above, so this is the one onDestroy
        // removes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // checkLogin picks the destination when the delay ends, not when the splash
                // opened.
                if (sessionManager.checkLogin()) {
                    Intent intent = new Intent(SplashScreen.this, HomeActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the existing task, so back from the
                    // next screen leaves the app instead of returning here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            }
        }, SPLASHSCREEN_TIME);
    }

    @Override
    protected void onDestroy() {
        // Back during the splash leaves the app; the next screen must not open after all.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Sends a GET to the token endpoint and shows the raw response as a toast before parsing it. A
     * parse failure is only printed, and a transport failure shows a toast.
     */
    private void getWebservice() {
        String url = "https://backend.example/buddy/wp-json/jwt-auth/v1/token";
        new Webservices().sendGetRequest(url, new OkHttpCallBack() {
            @Override
            public void onSuccess(final int responseCode, final String response) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(SplashScreen.this.getApplicationContext(), response, Toast.LENGTH_LONG).show();
                                JSONObject jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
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

                        Toast.makeText(SplashScreen.this.getApplicationContext(), "Please Enter the Correct Username/Email", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

}
