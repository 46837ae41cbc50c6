/*
 * Confirms a placed order by showing the reference number passed in the "orderInserted" extra, or
 * a fallback message when there are no extras. It also offers an indefinite "Shop More" snackbar
 * that leads home. Back resets the cart count to zero and opens HomeActivity instead of returning
 * to the previous screen.
 */
package in.brivanor.orders_package;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import in.brivanor.R;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.home.HomeActivity;

public class ActivityThankYou extends AppCompatActivity {
    RelativeLayout parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        topBar();

        parentLayout = findViewById(R.id.root_view);
        // LENGTH_INDEFINITE keeps the snackbar up until its action is tapped or it is dismissed.
        Snackbar snackbar = Snackbar.make(parentLayout, "Thank you for your order.", Snackbar.LENGTH_INDEFINITE)
                .setAction("Shop More", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();


        TextView txtOrderReference = findViewById(R.id.txtOrderReference);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String orderReference = extras.getString("orderReference");
            String orderInserted = extras.getString("orderInserted");
            // Extras that are present but lack "orderInserted" give null, which shows as "null"
            // after the label.
            txtOrderReference.setText("Your order reference no.: " + orderInserted);
        } else {
            txtOrderReference.setText("We will get back to you soon.");
        }

    }

    private void topBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.topbar_with_back);
        TextView title = findViewById(getResources().getIdentifier("action_bar_title", "id",
                getPackageName()));
        title.setText("Order Confirmation");
        ImageView backImg = findViewById(getResources().getIdentifier("action_bar_back", "id", getPackageName()));
        // The action-bar back arrow is hidden, leaving the system back button, handled by
        // onBackPressed, as the way out.
        backImg.setVisibility(View.GONE);
    }

    /**
     * super is not called, so this activity is not finished and HomeActivity starts on top of it.
     * cartValue is set to 0 before leaving.
     */
    @Override
    public void onBackPressed() {
        GlobalVariables.cartValue = 0;
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
    }
}
