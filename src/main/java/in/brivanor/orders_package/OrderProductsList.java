/*
 * Shows one order's number, totals and product lines, all read from a serialized OrderModel in the
 * launching intent. onCreate sets up a custom action bar with a back button and a cart counter and
 * icon that open the cart screen. It then fills the order fields and passes the line items to
 * setupData, which fills the list and leaves it collapsed. Tapping the product-count header shows
 * or hides the list, and the header's tag holds the current state.
 */
package in.brivanor.orders_package;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import in.brivanor.Adapter.OrderProductsAdapter;
import in.brivanor.Model.OrderModel;
import in.brivanor.Model.ProductLineItemModel;
import in.brivanor.R;
import in.brivanor.cart.Cart_Activity;
import in.brivanor.globals.GlobalFunction;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;

import java.util.ArrayList;
import java.util.Locale;

public class OrderProductsList extends AppCompatActivity {
    Activity activity;
    GlobalFunction globalFunction;
    SessionManager sessionManager;
    ListView listProducts;
    TextView prodCounts,txtFragLoading;
    OrderModel order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_products_list);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.topbar_headercenter);
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            // Every later read of order depends on the "orderData" extra, so this screen needs
            // to be started with it.
            order = (OrderModel) extras.getSerializable("orderData");
        }
        System.out.println("getIntent: "+getIntent().getExtras());
        TextView title = findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()));
        title.setText(String.format("#%s", order.getId()));
        ImageView imgBack = findViewById(getResources().getIdentifier("back", "id", getPackageName()));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView counter = findViewById(getResources().getIdentifier("counter", "id", getPackageName()));
        // The cart count is read from the shared global once, when the screen is created.
        counter.setText(String.valueOf(GlobalVariables.cartValue));

        counter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Cart_Activity.class);
                startActivity(intent);
            }
        });

        ImageView img = findViewById(getResources().getIdentifier("cart", "id", getPackageName()));
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Cart_Activity.class);
                startActivity(intent);
            }
        });
        activity = this;
        sessionManager = new SessionManager(this);
        globalFunction = new GlobalFunction(activity);
        prodCounts = findViewById(R.id.prodCounts);
        listProducts = findViewById(R.id.listnewOrders);
        txtFragLoading = findViewById(R.id.txtFragLoading);

        TextView orderId = findViewById(R.id.orderId);
        TextView orderPrice = findViewById(R.id.orderPrice);
        TextView orderTotal = findViewById(R.id.orderTotal);
        TextView orderShipping = findViewById(R.id.orderShipping);

        orderId.setText(String.format("#%s",order.getId()));
        // Totals arrive as strings and are parsed with Double.valueOf; "%.0f" rounds half up, so a
        // total of "149.50" shows as the currency label followed by 150, and a non-numeric string
        // throws and aborts onCreate.
        orderPrice.setText(String.format("%s %.0f",getString(R.string.Rs),Double.valueOf(order.getTotal())));
        // Price and total both show getTotal(), so the two fields always match.
        orderTotal.setText(String.format("%s %.0f",getString(R.string.Rs),Double.valueOf(order.getTotal())));
        orderShipping.setText(String.format("%s %.0f",getString(R.string.Rs),Double.valueOf(order.getShipping_total())));

        prodCounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tag "closed" counts as hidden; any other tag value is treated as open,
                // so the next tap hides the list and sets the tag to "closed".
                if (prodCounts.getTag().toString().equals("closed")) {
                    listProducts.setVisibility(View.VISIBLE);
                    prodCounts.setTag("open");
                    // The basket icon stays at the start and only the end arrow changes: down when
                    // the list is open, right when it is closed.
                    prodCounts.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_veg_basket, 0, R.drawable.downarrow, 0);
                }
                else {
                    listProducts.setVisibility(View.GONE);
                    prodCounts.setTag("closed");
                    prodCounts.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_veg_basket, 0, R.drawable.rightarrow, 0);
                }
            }
        });


        // With no line items, the loading text and the list are both hidden and setupData is
        // skipped, so the header keeps its layout text.
        if (order.getProductLineItemModels().size() > 0) {
            txtFragLoading.setVisibility(View.GONE);
            listProducts.setVisibility(View.VISIBLE);
            // setupData hides the list again, so the screen opens with the products collapsed even
            // though the line above made them visible.
            setupData(order.getProductLineItemModels());
        }
        else {
            txtFragLoading.setVisibility(View.GONE);
            listProducts.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the header count and the adapter over the given items, and leaves the list hidden until
     * the header is tapped; any exception is printed and the screen stays as it was.
     */
    private void setupData(ArrayList<ProductLineItemModel> productLineItems) {
        try {
            // For three items the header reads "3 Products(s): ", with the number formatted for
            // the default locale.
            prodCounts.setText(String.format(Locale.getDefault(),"%d Products(s): ", productLineItems.size()));
            listProducts.setAdapter(new OrderProductsAdapter(activity, productLineItems));
            listProducts.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
