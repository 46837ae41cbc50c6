/*
 * Main screen with five bottom tabs that swap fragments into homeContainer, plus a custom top bar
 * with search, cart and a cart counter. The tab to open comes from the shared
 * GlobalVariables.CurrentTab. A notification launch first forces that value to the Notifications
 * tab. Each selection writes CurrentTab back, so the next launch reopens the same tab.
 */
package in.brivanor.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import in.brivanor.Fragment.HomeFragment;
import in.brivanor.Fragment.MoreFragment;
import in.brivanor.Fragment.MyAccountFragment;
import in.brivanor.Fragment.Wishlist_Fragment;
import in.brivanor.Fragment.notification_Fragment;
import in.brivanor.R;
import in.brivanor.cart.Cart_Activity;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.product.SearchActivity;

/**
 * Main screen after login. Bottom tabs host the five fragments; GlobalVariables.CurrentTab holds
 * the tab to open, and a push message (extra noti_got "1") opens Notifications.
 */
public class HomeActivity extends AppCompatActivity {

    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        topBar();

        // Comparing from the literal side makes a missing extra, where getStringExtra returns
        // null, count as false instead of throwing.
        if ("1".equals(getIntent().getStringExtra("noti_got"))) {
            // Index 2 is "Notifications" in the title order below; that order and the showTab
            // cases must stay in step.
            GlobalVariables.CurrentTab = 2;
        }
        tabLayout = findViewById(R.id.homeTabs);
        // Titles are added in index order 0 to 4, and showTab maps these same positions to
        // fragments.
        for (String title : new String[]{"Home", "Wishlist", "Notifications", "My Account", "More"}) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // Selected before the listener is added, so the first tab is shown once.
        tabLayout.getTabAt(GlobalVariables.CurrentTab).select();
        showTab(GlobalVariables.CurrentTab);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Saved in the shared static, so another HomeActivity created later starts on this
                // tab.
                GlobalVariables.CurrentTab = tab.getPosition();
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the current tab again does nothing, so its fragment is not rebuilt.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showTab(int position) {
        Fragment fragment;
        // A new fragment instance is made on every switch, so a tab's fragment state is not kept
        // between visits.
        switch (position) {
            case 1:
                fragment = new Wishlist_Fragment();
                break;
            case 2:
                fragment = new notification_Fragment();
                break;
            case 3:
                fragment = new MyAccountFragment();
                break;
            case 4:
                fragment = new MoreFragment();
                break;
            // Covers position 0 and any value outside 1 to 4.
            default:
                fragment = new HomeFragment();
        }
        // replace removes whatever fragment is in homeContainer, so only one tab's fragment is
        // attached at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer, fragment).commit();
    }

    /**
     * The top bar's counter becomes GlobalVariables.cartListTextView, which the other screens
     * update when the cart changes.
     */
    private void topBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.topbar_headercenter_withsearch);

        // The views come from the custom action-bar layout, looked up by resource name rather than
        // by R.id constants.
        TextView txtShopName = findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()));
        TextView counter = findViewById(getResources().getIdentifier("counter", "id", getPackageName()));
        ImageView search = findViewById(getResources().getIdentifier("searchin", "id", getPackageName()));
        ImageView back = findViewById(getResources().getIdentifier("back", "id", getPackageName()));
        ImageView cart = findViewById(getResources().getIdentifier("cart", "id", getPackageName()));

        txtShopName.setText(getString(R.string.app_name));
        // The home screen is a root screen, so its back arrow is hidden.
        back.setVisibility(View.GONE);
        // Must be set before showCartListTitle, which writes through this shared reference; other
        // screens then update the same view.
        GlobalVariables.cartListTextView = counter;
        // Shows the count kept in cartValue, so a new HomeActivity shows the current cart size;
        // for example, 3 items shows "3".
        showCartListTitle(GlobalVariables.cartValue);

        View.OnClickListener openCart = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Cart_Activity.class));
            }
        };
        // The cart icon and the counter share one listener, so tapping either opens the cart.
        cart.setOnClickListener(openCart);
        counter.setOnClickListener(openCart);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), SearchActivity.class));
            }
        });
    }

    /**
     * Works on any instance, attached or not: it writes to the shared top-bar counter.
     */
    public void showCartListTitle(int count) {
        GlobalVariables.cartListTextView.setText(String.valueOf(count));
    }
}
