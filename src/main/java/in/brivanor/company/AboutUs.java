/*
 * Shows one web page in a WebView below a custom top bar that holds a title, the cart count and
 * back, cart and search buttons. onCreate builds the bar, finds the progress bar and the WebView,
 * and then calls setWebLayout, which configures the view and starts loading pageUrl. The inner
 * ViewClient hides the WebView and shows the progress bar when a page starts loading, and reverses
 * that when the page finishes. For this to work, both view fields must be assigned before loading
 * begins.
 */
package in.brivanor.company;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import in.brivanor.R;
import in.brivanor.cart.Cart_Activity;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.product.SearchActivity;

public class AboutUs extends AppCompatActivity {
    WebView webTerms;
    ProgressBar pgBar;
    // Terms and Privacy show their own page through this screen.
    String pageTitle = "About Us";
    /**
     * Loaded once, in setWebLayout; the title shown in the bar comes from pageTitle.
     */
    String pageUrl = "http://shop.example/store/documents/aboutus.html";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        topBar();



        // Both views must be found before setWebLayout runs, because the ViewClient callbacks it
        // installs use these fields.
        pgBar = findViewById(R.id.pgBar);
        webTerms= findViewById(R.id.webTerms);
        setWebLayout();
    }




    /**
     * The custom bar's ids are looked up by name at runtime. The cart count is copied from the
     * global value only once, when onCreate calls this method.
     */
    public void topBar(){
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.topbar_headercenter_withsearch);

        TextView txtShopName = findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()));
        TextView counter=findViewById(getResources().getIdentifier("counter", "id", getPackageName()));
        ImageView search=findViewById(getResources().getIdentifier("searchin", "id", getPackageName()));
        ImageView back=findViewById(getResources().getIdentifier("back", "id", getPackageName()));
        ImageView cart =findViewById(getResources().getIdentifier("cart","id",getPackageName()));


        counter.setText(String.valueOf(GlobalVariables.cartValue));
        txtShopName.setText(pageTitle);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Back closes this screen the same way as the system back button.
               onBackPressed();
            }
        });
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart icon and the counter both open the same cart screen.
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
    }


    /**
     * JavaScript may run here and may open windows without a user gesture. With the wide viewport
     * off, the page is laid out at the WebView's own width instead of a width the page declares.
     */
    private void setWebLayout() {

        WebSettings websettings = webTerms.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        websettings.setUseWideViewPort(false);
        websettings.setLoadsImagesAutomatically(true);
        websettings.setUserAgentString(websettings.getUserAgentString());
        // Setting a client keeps links opened inside this WebView and provides the start and
        // finish hooks that swap in the progress bar.
        webTerms.setWebViewClient(new ViewClient());
        webTerms.loadUrl(pageUrl);
        // Puts the scroll bars inside the view's padding, on top of the content.
        webTerms.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        webTerms.setEnabled(false);

    }


    // Hides the page behind the progress bar until it has loaded
    private class ViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            webTerms.setVisibility(View.GONE);
            pgBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pgBar.setVisibility(View.GONE);
            webTerms.setVisibility(View.VISIBLE);

        }


    }
}
