/*
 * Shows a list of products passed as "productData" and reports the user's pick back by local
 * broadcast. onCreate reads the products and the selected attribute option from the extras, shows
 * the products in a one-column grid through ProductAttributeAdapter, and registers this activity
 * as its selection listener. topBar then titles the screen with the first product's name. When the
 * adapter calls onProductSelected, the chosen product and the original option are broadcast under
 * local_broadcast_productId and the screen closes.
 */
package in.brivanor.product;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.brivanor.Adapter.ProductAttributeAdapter;
import in.brivanor.Interface.ProductAttributeSelected;
import in.brivanor.Model.ProductModel;
import in.brivanor.R;

import java.util.ArrayList;

public class ProductAttributeActivity extends AppCompatActivity implements ProductAttributeSelected {
    RecyclerView recyclerViewRelatedProduct;
    TextView title;
    private ImageView imgBack, imgShare;
    private ArrayList<ProductModel> attributedProduct;
    String attributeOptionSelected;

    /**
     * Action string of the result broadcast; a receiver has to register with LocalBroadcastManager
     * for this exact action to get the selection.
     */
    public static final String local_broadcast_productId = "local_broadcast_productId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_attribute);
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            attributedProduct = (ArrayList<ProductModel>) extras.getSerializable("productData");
            // The option is kept only so it can be sent back unchanged with the chosen product.
            attributeOptionSelected = (String) extras.getSerializable("attributeOptionSelected");
        }
        recyclerViewRelatedProduct = findViewById(R.id.recyclerViewRelatedProduct);
        // A grid with a span of 1 lays the products out as a single vertical column.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
        recyclerViewRelatedProduct.setLayoutManager(manager);
        ProductAttributeAdapter adapter = new ProductAttributeAdapter(attributedProduct, this);
        recyclerViewRelatedProduct.setAdapter(adapter);

        topBar();
    }

    public void topBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.topbar_header_share);
        title = findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()));
        // The title comes from the first product, so the list must hold at least one item; an
        // empty list throws IndexOutOfBoundsException here.
        title.setText(attributedProduct.get(0).getName());
        imgBack = findViewById(getResources().getIdentifier("back", "id", getPackageName()));
        imgShare = findViewById(getResources().getIdentifier("share", "id", getPackageName()));
        // This screen reuses the header layout that has a share icon, and hides that icon.
        imgShare.setVisibility(View.GONE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onProductSelected(ProductModel product) {
        System.out.println("Productid--------" + product.getId());
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(local_broadcast_productId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("productDataSelected", product);
        bundle.putSerializable("attributeOptionSelected", attributeOptionSelected);
        intent.putExtras(bundle);
        // LocalBroadcastManager delivers only within this app's process, and finish() closes this
        // screen once the result is sent.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
