/*
 * Shows one product that arrives in the intent extra "productData": name, prices, description,
 * rating, an image slider, a wishlist heart and a horizontal list of related products fetched from
 * the product endpoint. For a variable product it fetches the variation records, opens
 * ProductAttributeActivity for one attribute at a time, and gets each chosen variation back
 * through a local broadcast that sets selectedProduct, selectedAttributeOptions and
 * selectOptionsWithKey. Add to Cart and Buy Now read those fields, so a variable product proceeds
 * only once as many attributes have been picked as the chosen variation carries. Add to Cart posts
 * the item to a web service, while Buy Now builds a one-item cart with a flat 499 shipping charge
 * and opens ConfirmOrder. Network replies are applied on the UI thread, with one shared progress
 * dialog blocking the screen during the variation fetch and the cart post.
 */
package in.brivanor.product;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.facebook.shimmer.ShimmerFrameLayout;

import in.brivanor.Adapter.ProductlistAdapter;
import in.brivanor.Interface.OkHttpCallBack;
import in.brivanor.Model.CartModel;
import in.brivanor.Model.ImageSliderView;
import in.brivanor.Model.ProductAttribute;
import in.brivanor.Model.ProductAttributeModel;
import in.brivanor.Model.ProductModel;
import in.brivanor.Model.TotalModel;
import in.brivanor.R;
import in.brivanor.globals.GlobalFunction;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;
import in.brivanor.globals.Webservices;
import in.brivanor.orders_package.ConfirmOrder;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the slider's click and page-change listener, because onCreate passes this to every
 * slide and to addOnPageChangeListener.
 */
public class ProductDetail extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    private static final String TAG = "ProductDetail";
    GlobalFunction globalFunction;
    private TextView txtProductname;
    private TextView txtSalePrice;
    private TextView txtOriginalPrice;
    private TextView txtShippingCharge;
    private ImageView imgFav;
    private TextView txtDesc;
    SliderLayout mDemoSlider;
    /**
     * productdata is the product read from the intent in onCreate. selectedProduct stays null
     * until the attribute picker broadcasts back a variation, and after that it always holds the
     * latest variation picked.
     */
    ProductModel productdata,selectedProduct;
    private RatingBar ratingBar;
    Button btnBuyNow,btnAddToCart;
    RecyclerView recyclerViewRelatedProduct;
    SessionManager sessionManager;
    List<ProductModel> relatedProduct;
    ShimmerFrameLayout relatedShimmerLayout;
    TextView txtStorageSizeSelected,txtStorageSize,txtTypeSelected;
    LinearLayout sizeOrStorageView,colorView,typeView;
    ImageView imgStorageSizeView,imgColorView,imgTypeView;
    CardView selectedColorView;
    TextView title;
    private ImageView imgBack, imgShare;
    /**
     * Variation records for a variable product. The field is null until getVariationProduct
     * succeeds, and showAttribute checks it for null before it opens a picker.
     */
    List<ProductModel> variationProduct;
    ProgressDialog pDialog;
    /**
     * Action name that mMessageReceiver filters on, so the picker screen must broadcast with this
     * exact string for a selection to reach this activity.
     */
    public static final String local_broadcast_productId = "local_broadcast_productId";
    /**
     * Attribute names picked at least once, such as "color" or "storage". Duplicates are skipped,
     * so the size counts distinct attributes, and the cart buttons compare that count against the
     * variation's attribute count.
     */
    ArrayList<String> selectedAttributeOptions = new ArrayList<>();
    /**
     * Maps an attribute name in lower case, for example "color", to the option last picked for it,
     * for example "Gold". Buy Now and addItemToCart copy these entries into the cart model or the
     * request parameters.
     */
    HashMap<String,String> selectOptionsWithKey = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        // Both helpers are built on the application context, so they do not hold a reference to
        // this activity.
        sessionManager = new SessionManager(getApplicationContext());
        globalFunction = new GlobalFunction(getApplicationContext());
        txtProductname = findViewById(R.id.txtProductname);
        txtSalePrice = findViewById(R.id.txtSalePrice);
        txtOriginalPrice = findViewById(R.id.txtOriginalPrice);
        txtShippingCharge = findViewById(R.id.txtShippingCharge);
        imgFav=findViewById(R.id.imgFav);
        txtDesc=findViewById(R.id.txtDesc);
        mDemoSlider = findViewById(R.id.slider);
        ratingBar=findViewById(R.id.ratingBar);
        btnBuyNow=findViewById(R.id.btnBuyNow);
        btnAddToCart=findViewById(R.id.btnAddToCart);
        sizeOrStorageView=findViewById(R.id.sizeOrStorageView);
        colorView=findViewById(R.id.colorView);
        typeView=findViewById(R.id.typeView);
        imgStorageSizeView=findViewById(R.id.imgStorageSizeView);
        imgTypeView=findViewById(R.id.imgTypeView);
        imgColorView=findViewById(R.id.imgColorView);
        txtStorageSizeSelected=findViewById(R.id.txtStorageSizeSelected);
        txtStorageSize=findViewById(R.id.txtStorageSize);
        txtTypeSelected=findViewById(R.id.txtTypeSelected);
        selectedColorView=findViewById(R.id.selectedColorView);


        recyclerViewRelatedProduct=findViewById(R.id.recyclerViewRelatedProduct);
        // A horizontal grid with one span lays the related products out as a single scrolling row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getApplicationContext(),1, RecyclerView.HORIZONTAL,false);
        recyclerViewRelatedProduct.setLayoutManager(gridLayoutManager);
        relatedShimmerLayout=findViewById(R.id.relatedShimmerLayout);
        // The shimmer placeholder runs until getRelatedProduct has parsed its reply; stopping and
        // hiding it happens only on that success path.
        relatedShimmerLayout.startShimmer();

        // topBar must run before the bundle is read, because it assigns title and the bundle code
        // sets title's text right away.
        topBar();

        // Without extras none of the views below are filled in and no listeners are attached, so
        // the screen stays empty apart from the top bar.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Every later step depends on this cast and assumes the extra is a ProductModel.
            productdata = (ProductModel) bundle.getSerializable("productData");
            txtProductname.setText(productdata.getName());
            title.setText(productdata.getName());
            // Regular and sale prices get the rupee sign only when they are non-empty; otherwise
            // their views are cleared so no bare symbol shows.
            if (productdata.getRegular_price()!=null && !productdata.getRegular_price().isEmpty())
            txtOriginalPrice.setText("\u20B9 " +productdata.getRegular_price());
            else
                txtOriginalPrice.setText("");
            if (productdata.getSale_price()!=null && !productdata.getSale_price().isEmpty())
            txtSalePrice.setText("\u20B9 " +productdata.getSale_price());
            else
                txtSalePrice.setText("");
            // A non-empty price overrides both values above: the struck-through original price is
            // hidden and the sale view shows price instead. For example, regular 1200, sale 999
            // and price 999 show only "₹999".
            if (productdata.getPrice()!=null && !productdata.getPrice().isEmpty()) {
                txtOriginalPrice.setVisibility(View.GONE);
                txtSalePrice.setText("\u20B9" + productdata.getPrice());
            }
            //check the type of product
            sizeOrStorageView.setVisibility(View.GONE);
            // All three attribute rows start hidden; a variable product re-shows only the rows
            // whose attribute names it carries.
            colorView.setVisibility(View.GONE);
            typeView.setVisibility(View.GONE);
            // The product type is compared exactly here, while the button handlers use
            // equalsIgnoreCase for the same "simple" check.
            if (productdata.getProductType().equals("simple")){
                sizeOrStorageView.setVisibility(View.GONE);
                colorView.setVisibility(View.GONE);
                typeView.setVisibility(View.GONE);
            }else {
                // The variations are requested up front so the pickers can open without waiting.
                // If this fetch fails, showAttribute starts it again.
                if(variationProduct==null)
                {
                    getVariationProduct();
                }
                //Get the list of product attributes like size,color,storage,type etc
                for (int i=0;i<productdata.getProductAttributeModels().size();i++)
                {
                    // The names are matched exactly, so "Color", "Storage", "Size" and "Type" each
                    // open their own row, and any other attribute name gets no row. Storage and
                    // Size share one row and its label, so a product that has both keeps the
                    // listener and label of whichever comes later in the list.
                    ProductAttributeModel productAttributeModel = productdata.getProductAttributeModels().get(i);
                    if(productAttributeModel.getName().equals("Color"))
                    {
                        colorView.setVisibility(View.VISIBLE);
                        selectedColorView.setVisibility(View.INVISIBLE);
                        imgColorView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showAttribute(ProductAttribute.color);
                            }
                        });
                    }else if(productAttributeModel.getName().equals("Storage"))
                    {
                        sizeOrStorageView.setVisibility(View.VISIBLE);
                        txtStorageSizeSelected.setVisibility(View.INVISIBLE);
                        // change the text of TextView for specific changes
                        txtStorageSize.setText("Storage");
                        imgStorageSizeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showAttribute(ProductAttribute.storage);
                            }
                        });
                    }else if(productAttributeModel.getName().equals("Size"))
                    {
                        sizeOrStorageView.setVisibility(View.VISIBLE);
                        txtStorageSizeSelected.setVisibility(View.INVISIBLE);
                        // change the text of TextView for specific changes
                        txtStorageSize.setText("Size");
                        imgStorageSizeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showAttribute(ProductAttribute.size);
                            }
                        });
                    }else if(productAttributeModel.getName().equals("Type"))
                    {
                        typeView.setVisibility(View.VISIBLE);
                        txtTypeSelected.setVisibility(View.INVISIBLE);
                        imgTypeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showAttribute(ProductAttribute.type);
                            }
                        });
                    }
                }
            }
            // The strike-through flag is OR-ed into the existing flags, so any other paint flags
            // already set on the view are kept.
            txtOriginalPrice.setPaintFlags( txtOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            // The same 499 is added to the total in the Buy Now path, so this label and that sum
            // must change together.
            txtShippingCharge.setText("Shipping Charges 499");// Default Shipping charge
            // The description is rendered as HTML, so markup in the product text shows as
            // formatting and not as raw tags.
            txtDesc.setText(Html.fromHtml(productdata.getDesc()));
            // The rating string must parse as a number; Double.parseDouble throws
            // NumberFormatException on text such as an empty string. A value of 0 hides the bar
            // entirely and does not show empty stars.
            Float ratign= (float) Double.parseDouble(productdata.getRating());
            if (ratign!=0) {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setRating(ratign);
            }else
                ratingBar.setVisibility(View.GONE);

            // The keys are image positions as strings ("0", "1", ...), and the LinkedHashMap keeps
            // them in insertion order, so slides appear in the same order as the product images.
            LinkedHashMap<String,String> file_map = new LinkedHashMap <>();
            for (int i = 0; i< productdata.getProductImages().length; i++) {
                String name = productdata.getProductImages()[i];
                file_map.put(String.valueOf(i), name);
            }

            // Each slide shows its position key as its description and loads the URL stored under
            // that key.
            for(String name : file_map.keySet()){
                ImageSliderView  textSliderView = new ImageSliderView (getApplicationContext());
                textSliderView
                        .description(name)
                        .image(file_map.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);

                //add your extra information
                textSliderView.bundle(new Bundle());
                // The position key is also stored under "extra" so that onSliderClick can read it
                // back from the slide.
                textSliderView.getBundle()
                        .putString("extra", name);

                mDemoSlider.addSlider(textSliderView);
            }
            mDemoSlider.getPagerIndicator().setDefaultIndicatorColor(Color.WHITE,Color.rgb(16,16,16));
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mDemoSlider.setCustomAnimation(new DescriptionAnimation());

            // The page-change callbacks below are empty, so this registration has no visible
            // effect beyond wiring this activity as the listener.
            mDemoSlider.addOnPageChangeListener(this);
            //set Slider Transition Time
            mDemoSlider.setDuration(2500);
            // This listener removes itself on the first layout pass, so it runs once and does
            // nothing else.
            mDemoSlider.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Below API 16 only the older removeGlobalOnLayoutListener name exists, so the
                    // version check picks the method that is available.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mDemoSlider.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mDemoSlider.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            //Check Wishlist for the product if same id exits or not to show heart favrite
            checkWishlist();
            //if user click on favrite heart icon
            imgFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addWishlist();
                }
            });

            //Get Related Products
            getRelatedProduct(productdata.getRelated_ids());
            //add to cart
            btnAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A simple product goes straight to the cart. A variable product first needs a
                    // picked variation, and then at least as many picked attributes as that
                    // variation has. For example, with Color and Storage but only Color chosen,
                    // the count is 1 against 2, so the user is warned.
                    if(productdata.getProductType().equalsIgnoreCase("simple"))
                    {
                        addItemToCart();
                    }else
                    {
                        if(selectedProduct==null)
                        {
                            warnUser("Error","Please select every product variation options");
                        }else
                        {
                            if(selectedAttributeOptions.size() < selectedProduct.getProductAttributeModels().size())
                            {
                                warnUser("Error","Please select every product variation options");
                            }else
                            {
                                addItemToCart();
                            }
                        }
                    }
                }
            });
            //buy Now
            btnBuyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //direct go to the ConfirmOrder Activity with data
                    if(productdata.getProductType().equalsIgnoreCase("simple"))
                    {
                        // Buy Now does not use the server cart. It builds a one-item cart in
                        // memory and hands it to ConfirmOrder.
                        TotalModel totalModel = new TotalModel();
                        //add the product
                        List<CartModel> cartModelList = new ArrayList<>();
                        CartModel cartModel=new CartModel();
                        // Integer.valueOf throws NumberFormatException if the id or price is not a
                        // whole number, so a price such as "999.50" cannot go through this path.
                        cartModel.setProduct_id(Integer.valueOf(productdata.getId()));
                        cartModel.setQuantity(1);
                        cartModel.setPrice(Integer.valueOf(productdata.getPrice()));
                        cartModel.setVariationId("0");
                        // Subtotal is quantity times price, and the total adds the fixed 499
                        // shipping charge. For example, a price of 1000 gives subtotal 1000 and
                        // cart total 1499.
                        Integer subtotal = cartModel.getQuantity()* Integer.valueOf(productdata.getPrice());
                        cartModel.setSubTotal(subtotal);
                        cartModelList.add(cartModel);
                        totalModel.setCartQuantity(1);
                        totalModel.setCartTotal(subtotal+499);
                        // ConfirmOrder reads the list under "cartData" and the totals under
                        // "totalData". The list is cast to Serializable because it is an
                        // ArrayList, which is serializable.
                        Intent in=new Intent(getApplicationContext(),ConfirmOrder.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("cartData", (Serializable) cartModelList);
                        bundle.putSerializable("totalData", totalModel);
                        in.putExtras(bundle);
                        startActivity(in);
                    }else
                    {
                        // This is the same validation as Add to Cart, repeated for Buy Now.
                        if(selectedProduct==null)
                        {
                            warnUser("Error","Please select every product variation options");
                        }else
                        {
                            if(selectedAttributeOptions.size() < selectedProduct.getProductAttributeModels().size())
                            {
                                warnUser("Error","Please select every product variation options");
                            }else
                            {
                                TotalModel totalModel = new TotalModel();
                                //add the product
                                List<CartModel> cartModelList = new ArrayList<>();
                                CartModel cartModel=new CartModel();
                                cartModel.setProduct_id(Integer.valueOf(productdata.getId()));
                                cartModel.setQuantity(1);
                                // The price and variation id come from the picked variation, not
                                // from the parent product, so the total follows whichever
                                // variation was chosen last.
                                cartModel.setPrice(Integer.valueOf(selectedProduct.getPrice()));
                                cartModel.setVariationId(selectedProduct.getId());
                                // Only the keys "size", "color", "storage" and "type" are copied.
                                // They match because the receiver stores attribute names as the
                                // lower-case enum names.
                                for (Map.Entry<String, String> entry : selectOptionsWithKey.entrySet())
                                {
                                    if (entry.getKey().equals("size")) {
                                        cartModel.setSize(entry.getValue());
                                    }else if (entry.getKey().equals("color")) {
                                        cartModel.setColor(entry.getValue());
                                    }else if (entry.getKey().equals("storage")) {
                                        cartModel.setStorage(entry.getValue());
                                    }else if (entry.getKey().equals("type")) {
                                        cartModel.setType(entry.getValue());
                                    }
                                }
                                // The worked example above applies here too: a variation priced
                                // 1000 gives cart total 1499.
                                Integer subtotal = cartModel.getQuantity()* Integer.valueOf(selectedProduct.getPrice());
                                cartModel.setSubTotal(subtotal);
                                cartModelList.add(cartModel);
                                totalModel.setCartQuantity(1);
                                totalModel.setCartTotal(subtotal+499);
                                Intent in=new Intent(getApplicationContext(),ConfirmOrder.class);
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("cartData", (Serializable) cartModelList);
                                bundle.putSerializable("totalData", totalModel);
                                in.putExtras(bundle);
                                startActivity(in);
                            }
                        }
                    }
                }
            });
        }
    }
    // Opens the attribute picker; the chosen variation comes back through mMessageReceiver
    public void showAttribute(ProductAttribute productAttribute) {
        // Variations that failed to load are asked for again instead of opening the picker.
        if (variationProduct == null) {
            // The picker opens only when variation data is loaded. If it is not, this starts the
            // fetch again and returns, so the user has to tap once more after it finishes.
            getVariationProduct();
            return;
        }
        // The numbers passed below are attribute ids compared with ProductAttributeModel ids in
        // the variation records. Each attribute gets a list holding one variation per distinct
        // option.
        ArrayList<ProductModel> data = new ArrayList<>();
        switch (productAttribute) {
            case storage:
                data=getVariationData(4,productAttribute);
                break;
            case size:
                data=getVariationData(5,productAttribute);
                break;
            case type:
                data=getVariationData(6,productAttribute);
                break;
            case color:
                data=getVariationData(3,productAttribute);
                break;
        }
        //register broadcast to get the selected variation product.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(local_broadcast_productId));
        // The receiver is registered before the picker starts so that a broadcast sent while this
        // activity is in the background is still delivered.
        Intent intent = new Intent(getApplicationContext(), ProductAttributeActivity.class);
        Bundle bundle = new Bundle();
        // The attribute is passed as its enum name, such as "color". The receiver later turns the
        // returned string back into the enum with valueOf.
        bundle.putSerializable("productData", data);//pass datas with all variations product
        bundle.putSerializable("attributeOptionSelected", productAttribute.toString());// pass Attribute selected(color,storage etc)
        intent.putExtras(bundle);
        startActivity(intent);
    }
    // Our handler for received Intents. This will be called whenever an Intent
    // with the action local_broadcast_productId is broadcasted.
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // LocalBroadcastManager delivers on the main thread, so the views can be updated directly
        // here. The broadcast is expected to carry "productDataSelected" and
        // "attributeOptionSelected".
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                // Each broadcast replaces selectedProduct, so picking Color and then Storage
                // leaves the variation from the Storage pick as the one used for prices and the
                // cart.
                selectedProduct= (ProductModel) bundle.getSerializable("productDataSelected");//Specific selected varitaion product

                String attributeOption = (String) bundle.getSerializable("attributeOptionSelected");//Attribute (color,storage,size etc)
                // The contains check keeps each attribute name in the list once, which is why
                // repeat picks do not inflate the count used by the cart checks.
                if(!selectedAttributeOptions.contains(attributeOption))
                    selectedAttributeOptions.add(attributeOption);
                // Prices are shown here without the rupee sign that onCreate adds, and the
                // original-price view may still be hidden from onCreate.
                txtOriginalPrice.setText(selectedProduct.getRegular_price());
                txtSalePrice.setText(selectedProduct.getPrice());
                // The switch below calls ProductAttribute.valueOf, which throws
                // IllegalArgumentException unless attributeOption is exactly a constant name such
                // as color or storage.
                ArrayList<ProductAttributeModel> productAttributeModelArrayList = selectedProduct.getProductAttributeModels();
                //Show that atriibute on UI on specific textView
                switch (ProductAttribute.valueOf(attributeOption))
                {
                    // Each branch finds the variation's attribute whose name matches the picked
                    // attribute, ignoring case ("Color" matches "color"), records its option, and
                    // shows it: a swatch colour for color, text for the others.
                    case color:
                        selectedColorView.setVisibility(View.VISIBLE);
                        for (int i=0;i<productAttributeModelArrayList.size();i++) {
                            if(productAttributeModelArrayList.get(i).getName().equalsIgnoreCase(attributeOption))
                            {
                                // The remove and then put leave exactly one entry per attribute,
                                // holding the latest option. For example, picking Gold and then
                                // Silver leaves color mapped to Silver.
                                if(!selectOptionsWithKey.containsKey(attributeOption))
                                    selectOptionsWithKey.put(attributeOption,productAttributeModelArrayList.get(i).getOption());
                                else {
                                    selectOptionsWithKey.remove(attributeOption);
                                    selectOptionsWithKey.put(attributeOption,productAttributeModelArrayList.get(i).getOption());
                                }

                                // "Gold" is compared case-sensitively and the other names ignore
                                // case. An option with no matching name keeps the previous swatch
                                // colour.
                                if(productAttributeModelArrayList.get(i).getOption().equals("Gold"))
                                    selectedColorView.setCardBackgroundColor(Color.parseColor("#f5e1c1"));
                                else  if(productAttributeModelArrayList.get(i).getOption().equalsIgnoreCase("Green"))
                                    selectedColorView.setCardBackgroundColor(Color.parseColor("#384c37"));
                                else  if(productAttributeModelArrayList.get(i).getOption().equalsIgnoreCase("Silver"))
                                    selectedColorView.setCardBackgroundColor(Color.parseColor("#C0C0C0"));
                                else  if(productAttributeModelArrayList.get(i).getOption().equalsIgnoreCase("Space Grey"))
                                    selectedColorView.setCardBackgroundColor(Color.parseColor("#1d1d1f"));
                                else  if(productAttributeModelArrayList.get(i).getOption().equalsIgnoreCase("RED"))
                                    selectedColorView.setCardBackgroundColor(Color.parseColor("#FF0000"));
                                else  if(productAttributeModelArrayList.get(i).getOption().equalsIgnoreCase("Yellow"))
                                    selectedColorView.setCardBackgroundColor(Color.parseColor("#FFFF00"));
                                else  if(productAttributeModelArrayList.get(i).getOption().equalsIgnoreCase("Rose Gold"))
                                    selectedColorView.setCardBackgroundColor(Color.parseColor("#b76e79"));
                                else  if(productAttributeModelArrayList.get(i).getOption().equalsIgnoreCase("Blue"))
                                    selectedColorView.setCardBackgroundColor(Color.parseColor("#0000FF"));
                                else  if(productAttributeModelArrayList.get(i).getOption().equalsIgnoreCase("Midnight"))
                                    selectedColorView.setCardBackgroundColor(Color.parseColor("#272f37"));
                                else  if(productAttributeModelArrayList.get(i).getOption().equalsIgnoreCase("Starlight"))
                                    selectedColorView.setCardBackgroundColor(Color.parseColor("#faf4f0"));
                                else  if(productAttributeModelArrayList.get(i).getOption().equalsIgnoreCase("Pink"))
                                    selectedColorView.setCardBackgroundColor(Color.parseColor("#f9ded7"));
                                else  if(productAttributeModelArrayList.get(i).getOption().equalsIgnoreCase("Sky Blue"))
                                    selectedColorView.setCardBackgroundColor(Color.parseColor("#91a6bb"));
                                else  if(productAttributeModelArrayList.get(i).getOption().equalsIgnoreCase("White"))
                                    selectedColorView.setCardBackgroundColor(Color.parseColor("#f5f5f5"));
                                else  if(productAttributeModelArrayList.get(i).getOption().equalsIgnoreCase("Black"))
                                    selectedColorView.setCardBackgroundColor(Color.parseColor("#000000"));
                            }
                        }
                        break;
                    // Storage and size both write to txtStorageSizeSelected, the one row onCreate
                    // set up for whichever of the two the product has.
                    case storage:
                        txtStorageSizeSelected.setVisibility(View.VISIBLE);
                        for (int i=0;i<productAttributeModelArrayList.size();i++) {
                            if(productAttributeModelArrayList.get(i).getName().equalsIgnoreCase(attributeOption))
                            {
                                if(!selectOptionsWithKey.containsKey(attributeOption))
                                    selectOptionsWithKey.put(attributeOption,productAttributeModelArrayList.get(i).getOption());
                                else {
                                    selectOptionsWithKey.remove(attributeOption);
                                    selectOptionsWithKey.put(attributeOption,productAttributeModelArrayList.get(i).getOption());
                                }
                                txtStorageSizeSelected.setVisibility(View.VISIBLE);
                                txtStorageSizeSelected.setText(productAttributeModelArrayList.get(i).getOption());
                            }
                        }
                        break;
                    case size:
                        txtStorageSizeSelected.setVisibility(View.VISIBLE);
                        for (int i=0;i<productAttributeModelArrayList.size();i++) {
                            if(productAttributeModelArrayList.get(i).getName().equalsIgnoreCase(attributeOption))
                            {
                                if(!selectOptionsWithKey.containsKey(attributeOption))
                                    selectOptionsWithKey.put(attributeOption,productAttributeModelArrayList.get(i).getOption());
                                else {
                                    selectOptionsWithKey.remove(attributeOption);
                                    selectOptionsWithKey.put(attributeOption,productAttributeModelArrayList.get(i).getOption());
                                }
                                txtStorageSizeSelected.setVisibility(View.VISIBLE);
                                txtStorageSizeSelected.setText(productAttributeModelArrayList.get(i).getOption());
                            }
                        }
                        break;
                    // Type uses its own selected-text view, and the same one-entry-per-key rule
                    // applies to selectOptionsWithKey.
                    case type:
                        txtTypeSelected.setVisibility(View.VISIBLE);
                        for (int i=0;i<productAttributeModelArrayList.size();i++) {
                            if(productAttributeModelArrayList.get(i).getName().equalsIgnoreCase(attributeOption))
                            {
                                if(!selectOptionsWithKey.containsKey(attributeOption))
                                    selectOptionsWithKey.put(attributeOption,productAttributeModelArrayList.get(i).getOption());
                                else {
                                    selectOptionsWithKey.remove(attributeOption);
                                    selectOptionsWithKey.put(attributeOption,productAttributeModelArrayList.get(i).getOption());
                                }
                                txtTypeSelected.setVisibility(View.VISIBLE);
                                txtTypeSelected.setText(productAttributeModelArrayList.get(i).getOption());
                            }
                        }
                        break;
                    default:
                        break;
                }

            }
        }
    };

    /**
     * The unregister pairs with the registration in showAttribute, so that broadcasts do not reach
     * the receiver after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
    // Get Attribute Data with there variations from the Global Variation List
    public ArrayList<ProductModel> getVariationData(Integer attributeId,ProductAttribute productAttribute){
        // The result keeps the first variation seen for each distinct option value of the given
        // attribute id, in variation order. For example, variations A (Gold, 128), B (Gold, 256)
        // and C (Silver) with the color id give [A tagged Gold, C tagged Silver].
        LinkedHashMap<String,ArrayList<ProductModel>> map = new LinkedHashMap<>();
        List<String> check = new ArrayList<>();
        ArrayList<ProductModel> list = new ArrayList<>();
        // count tracks the position of model in variationProduct, so variationProduct.get(count)
        // is the same object as model.
        int count=0;
        for (ProductModel model: variationProduct) {
            for ( ProductAttributeModel productAttributeModel : model.getProductAttributeModels()) {
                // getId() is compared with == against an Integer, which relies on how
                // ProductAttributeModel declares its id type.
                if(productAttributeModel.getId()==attributeId){
                    String option = productAttributeModel.getOption();
                    if(!check.contains(option)){
                        // The variation object is tagged in place with its option and attribute,
                        // so the tags persist on the shared variationProduct entries across
                        // pickers.
                        ProductModel model1 = variationProduct.get(count);
                        model1.setVariation(productAttributeModel.getOption());
                        model1.setVariationType(productAttribute);
                        check.add(option);
                        list.add(model1);
                        map.put(option,list);
                    }
                }
            }
            count++;
        }
        // The list is empty when no variation has an attribute with this id. The picker then
        // receives an empty list.
        return list;
    }

    /**
     * The wishlist is kept in the session as one comma-separated string of product ids under
     * "UserWishList". A red heart means this product's id is in that string.
     */
    public void checkWishlist()
    {
        String wishlistIds=sessionManager.getDataofAny("UserWishList");
        if (wishlistIds!=null) {
            // Ids are compared as whole strings after splitting, so id "4" does not match "45" in
            // "12,45".
            List<String> myList = new ArrayList<String>(Arrays.asList(wishlistIds.split(",")));
            if(myList.contains(productdata.getId()))
            {
                //Show Red Heart
                imgFav.setImageDrawable(getResources().getDrawable(R.drawable.fill_heart_red));
            }else
            {
                //Show Black Heart
                imgFav.setImageDrawable(getResources().getDrawable(R.drawable.fill_heart_black));
            }
        }else
        {
            //Show Black Heart
            imgFav.setImageDrawable(getResources().getDrawable(R.drawable.fill_heart_black));
        }
    }

    /**
     * Toggles this product in the comma-separated wishlist and swaps the heart icon to match.
     */
    public void addWishlist()
    {
        // Reads the same session key that checkWishlist uses, so both methods agree on the stored
        // format.
        String wishlistIds=sessionManager.getDataofAny("UserWishList");
        if (wishlistIds!=null) {
            List<String> myList = new ArrayList<String>(Arrays.asList(wishlistIds.split(",")));
            System.out.println("Wishlist array------" + myList.toArray().toString());
            // When the id is already in the list it is removed. For example, "12,45" with id 45
            // becomes "12".
            if(myList.contains(productdata.getId()))
            {
                myList.remove(String.valueOf(productdata.getId()));
                // Removing the last id deletes the key and does not store an empty string, so
                // checkWishlist later sees null and shows the black heart.
                if (myList.size()==0) {
                    sessionManager.removeSpecificData("UserWishList");
                } else {
                    String wishlistString = TextUtils.join(",", myList);
                    System.out.println("updated Wishlist array------" + wishlistString);
                    sessionManager.AddSpecificData("UserWishList", wishlistString);
                }
                //Show Black Heart
                imgFav.setImageDrawable(getResources().getDrawable(R.drawable.fill_heart_black));
            }else
            {
                // Adding appends the id, so "12" with id 45 becomes "12,45".
                myList.add(String.valueOf(productdata.getId()));
                String wishlistString = TextUtils.join(",", myList);
                System.out.println("updated Wishlist array------" + wishlistString);
                sessionManager.AddSpecificData("UserWishList",wishlistString);
                //Show Red Heart
                imgFav.setImageDrawable(getResources().getDrawable(R.drawable.fill_heart_red));
            }
        }else
        {
            // With no stored list, the string becomes this single id with no separator.
            sessionManager.AddSpecificData("UserWishList", productdata.getId());
            //Show Red Heart
            imgFav.setImageDrawable(getResources().getDrawable(R.drawable.fill_heart_red));
        }
    }

    /**
     * Wrapping the base context with ViewPump lets its interceptors act on every view this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase)); //ViewPump
    }

    /**
     * Reads back the position key stored as "extra" when each slide was built.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle b = slider.getBundle();
        String get_url = null;
        if (b != null) {
            get_url = b.getString("extra");
        }
    }

    /**
     * These three page callbacks are required by ViewPagerEx.OnPageChangeListener and are left
     * empty.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /*Get the variation products of this product*/
    public void getVariationProduct() {
        // The progress dialog cannot be cancelled, so the screen stays blocked until hideDialog
        // runs in the success or failure path below.
        confirmShowDialog("Please wait...", "Fetching product data");
        // The request asks only for this product's variations, listed by id. For example,
        // variation ids ["101","102"] become include=101,102.
        String url = GlobalVariables.getProduct + "/"+productdata.getId()+"/variations?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET&include=" + TextUtils.join(",", productdata.getVariationId());
        // The callback may come off the main thread, which is why each branch posts its work with
        // runOnUiThread.
        new Webservices().sendGetRequest(url, new OkHttpCallBack() {
            @Override
            public void onSuccess(int responseCode, final String result) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            try {
                                // The list is assigned before parsing, so a parse error leaves a
                                // non-null list that keeps the variations parsed before it, and
                                // showAttribute will not fetch again.
                                variationProduct=new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(result);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ProductModel productModel = new ProductModel();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    productModel.setId(object.getString("id"));
                                    // Name and rating are copied from the parent product, because
                                    // they are not read from the variation record.
                                    productModel.setName(productdata.getName());
                                    productModel.setPrice(object.getString("price"));
                                    productModel.setRegular_price(object.getString("regular_price"));
                                    productModel.setSale_price(object.getString("sale_price"));
                                    productModel.setRating(productdata.getRating());
                                    // Each variation carries one image object, and its "src" is
                                    // stored as the variation's image.
                                    JSONObject imgObj=object.getJSONObject("image");
                                    productModel.setImage(imgObj.getString("src"));

                                    // Variation attributes hold a single "option" each, unlike
                                    // parent products, which hold an "options" array.
                                    // getVariationData and the receiver read this single option.
                                    JSONArray jsonAttribute = object.getJSONArray("attributes");
                                    ArrayList<ProductAttributeModel> productAttributeModelClassList = new ArrayList<>();
                                    for (int a = 0; a < jsonAttribute.length(); a++) {

                                        ProductAttributeModel productAttributeModelClass = new ProductAttributeModel();
                                        JSONObject objectAttributes = jsonAttribute.getJSONObject(a);
                                        Integer id = objectAttributes.getInt("id");
                                        String name = objectAttributes.getString("name");
                                        String option = objectAttributes.getString("option");
                                        productAttributeModelClass.setId(id);
                                        productAttributeModelClass.setName(name);
                                        productAttributeModelClass.setOption(option);
                                        productAttributeModelClassList.add(productAttributeModelClass);
                                    }
                                    productModel.setProductAttributeModels(productAttributeModelClassList);//Set data with product
                                    variationProduct.add(productModel);
                                }
                            }catch (Exception e)
                            {
                                // A parse failure is only printed; the dialog has already been
                                // dismissed at the top of run().
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final String responseCode, final String type) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before the toast so the screen is no longer
                        // blocked after a failed fetch.
                        hideDialog();
                        Toast.makeText(getApplicationContext(), "Something Went wrong", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
    /**
     * Fetches the products whose ids are in ids, parses each one into a full ProductModel, and
     * shows them in the horizontal list. No progress dialog is used; the shimmer plays that role.
     */
    public void getRelatedProduct(String ids) {
        // per_page=100 lets one request return up to 100 related products.
        String url = GlobalVariables.getProduct + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET&include=" + ids + "&status=publish&per_page=100";
        new Webservices().sendGetRequest(url, new OkHttpCallBack() {
            @Override
            public void onSuccess(int responseCode, final String result) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A fresh list is built on each call, and the adapter is replaced
                                // only after the whole reply has parsed.
                                relatedProduct=new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(result);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ProductModel productModel = new ProductModel();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    productModel.setId(object.getString("id"));
                                    productModel.setName(object.getString("name"));
                                    productModel.setDesc(object.getString("description"));
                                    productModel.setProductType(object.getString("type"));
                                    productModel.setPrice(object.getString("price"));
                                    productModel.setRegular_price(object.getString("regular_price"));
                                    productModel.setSale_price(object.getString("sale_price"));
                                    productModel.setRating(object.getString("average_rating"));

                                    // JSONArray.toString yields text such as [12,34]. That text is
                                    // stored as related_ids, and it becomes the include value when
                                    // that product is opened here in turn.
                                    JSONArray jsonRelatedarray = object.getJSONArray("related_ids");
                                    productModel.setRelated_ids(jsonRelatedarray.toString());

                                    // Every image URL of each product is kept, because these
                                    // models feed the slider when a related product is opened.
                                    JSONArray jsonImages = object.getJSONArray("images");
                                    String[] productFiles = new String[jsonImages.length()];
                                    for (int j = 0; j < jsonImages.length(); j++) {
                                        JSONObject objectImages = jsonImages.getJSONObject(j);
                                        String url = objectImages.getString("src");
                                        // Spaces in image URLs are percent-encoded as %20 so the
                                        // loaders receive a valid URL.
                                        String newUrl = url.replace(" ", "%20");
                                        productFiles[j] = newUrl;
                                    }
                                    productModel.setProductImages(productFiles);


                                    //add variation id
                                    JSONArray jsonVariation = object.getJSONArray("variations");
                                    // Variation ids are kept as strings, so getVariationProduct
                                    // can join them for its include parameter.
                                    String[] productVariation = new String[jsonVariation.length()];
                                    for (int j = 0; j < jsonVariation.length(); j++) {
                                        String variationId = String.valueOf(jsonVariation.getInt(j));
                                        productVariation[j] = variationId;
                                    }
                                    productModel.setVariationId(productVariation);

                                    // Parent products carry an "options" array and a "visible"
                                    // flag per attribute, unlike the single "option" read for
                                    // variations.
                                    JSONArray jsonAttribute = object.getJSONArray("attributes");
                                    ArrayList<ProductAttributeModel> productAttributeModelList = new ArrayList<>();
                                    for (int a = 0; a < jsonAttribute.length(); a++) {

                                        ProductAttributeModel productAttributeModelClass = new ProductAttributeModel();
                                        JSONObject objectAttributes = jsonAttribute.getJSONObject(a);

                                        Integer id = objectAttributes.getInt("id");
                                        String name = objectAttributes.getString("name");
                                        Boolean visible = objectAttributes.getBoolean("visible");
                                        JSONArray jsonOptions = objectAttributes.getJSONArray("options");
                                        String[] productOptions = new String[jsonOptions.length()];
                                        for (int k = 0; k < jsonOptions.length(); k++) {
                                            String optionName = jsonOptions.getString(k);
                                            productOptions[k] = optionName;
                                        }
                                        productAttributeModelClass.setId(id);
                                        productAttributeModelClass.setName(name);
                                        productAttributeModelClass.setVisible(visible);
                                        productAttributeModelClass.setOptions(productOptions);
                                        productAttributeModelList.add(productAttributeModelClass);
                                    }
                                    productModel.setProductAttributeModels(productAttributeModelList);
                                    relatedProduct.add(productModel);
                                }
                                // The shimmer is stopped and hidden only after a complete parse.
                                // On failure only a toast is shown and the placeholder keeps
                                // animating.
                                relatedShimmerLayout.stopShimmer();
                                relatedShimmerLayout.setVisibility(View.GONE);
                                // The adapter gets the new list and false as its second argument.
                                ProductlistAdapter productAdapter = new ProductlistAdapter(relatedProduct,false);//Setting the Adapter with the product
                                recyclerViewRelatedProduct.setAdapter(productAdapter);
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failure shows a generic toast and leaves the related row untouched.
            @Override
            public void onFailure(final String responseCode, final String type) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Something Went wrong", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Replaces the action bar content with a custom layout and wires its back and share buttons.
     * onCreate calls it before it sets title.
     */
    public void topBar() {

        ActionBar actionBar = getSupportActionBar();
        // DISPLAY_SHOW_CUSTOM alone hides the default title and home views, leaving only the
        // custom layout.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.topbar_header_share);

        // The views are looked up by resource name at runtime, so the custom layout must define
        // ids named action_bar_title, back and share.
        title = findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()));
        imgBack = findViewById(getResources().getIdentifier("back", "id", getPackageName()));
        imgShare = findViewById(getResources().getIdentifier("share", "id", getPackageName()));

        // Back goes through onBackPressed, so it behaves like the system back button.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Share sends a plain-text recommendation through the system chooser, and any exception
        // from startActivity is swallowed.
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Brivanor");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + "in.brivanor" + "\n\n");

                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Posts one unit of this product or of the picked variation to the cart service. On success it
     * bumps the global cart counter and its badge.
     */
    public void addItemToCart()
    {
        // The dialog blocks input until a reply arrives, which also blocks repeat taps while the
        // request is in flight.
        confirmShowDialog("Please wait...","Adding Product to your cart...");
        String userId=sessionManager.getDataofAny("UserId");
        HashMap<String,String> jsonParams = new HashMap<>();
        System.out.println("ProductID-----"+productdata.getId());
        jsonParams.put("pId",productdata.getId());
        // The cart row id joins the user id and product id. For example, user 7 and product 45
        // give "7_45".
        jsonParams.put("cartId",userId+"_"+productdata.getId());
        jsonParams.put("userId", userId);
        jsonParams.put("qty","1");

        // A simple product sends variation id "0". A variable product sends the picked variation's
        // id and its chosen options, and the button handler has already checked that one was
        // picked.
        if(productdata.getProductType().equalsIgnoreCase("simple"))
            jsonParams.put("variationProdId", "0");
        else {
            // The same four lower-case keys that Buy Now copies into CartModel are sent here as
            // request fields.
            jsonParams.put("variationProdId", selectedProduct.getId());
            for (Map.Entry<String, String> entry : selectOptionsWithKey.entrySet()) {
                if (entry.getKey().equals("size")) {
                    jsonParams.put("size",entry.getValue());
                }else if (entry.getKey().equals("color")) {
                    jsonParams.put("color",entry.getValue());
                }else if (entry.getKey().equals("storage")) {
                    jsonParams.put("storage",entry.getValue());
                }else if (entry.getKey().equals("type")) {
                    jsonParams.put("type",entry.getValue());
                }
            }
        }
       // The request is posted with the parameters as a map, and the reply body is not parsed; any
       // success callback counts as added.
       new Webservices().sendPostRequestWithParam("https://shop.example/store/web_services/v2/add_item.php", jsonParams, new OkHttpCallBack() {
            @Override
            public void onSuccess(int responseCode, final String result) {
                try {
                    hideDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            warnUser("Success","Item added to cart Successfully");
                            // The counter and the shared badge view are static. The badge is set
                            // straight from the counter, so both must stay set by the screen that
                            // owns the badge.
                            GlobalVariables.cartValue=GlobalVariables.cartValue+1;
                            GlobalVariables.cartListTextView.setText(String.valueOf(GlobalVariables.cartValue));

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failure shows the response code and type in a toast after dismissing the dialog.
            @Override
            public void onFailure(final String responseCode, final String type) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // The toast joins the code and type with fixed text, so failures can be
                        // told apart.
                        Toast.makeText(getApplicationContext(), responseCode + "-----Something went wrong---" + type, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
    //show Dialog
    private void warnUser(String title, String message) {
        // A simple dialog with one OK button that only dismisses it, used for both validation
        // errors and the add-to-cart success message.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }})
                .show();
    }
    /**
     * One ProgressDialog is created lazily and reused, so later calls only change its title and
     * message before showing it again.
     */
    private void confirmShowDialog(String title, String descrip) {
        // Created only once per activity, the dialog keeps its icon, indeterminate style and
        // non-cancelable setting across calls.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setIcon(R.drawable.appicon);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
        }
        pDialog.setTitle(title);
        pDialog.setMessage(descrip);
        // Calling show on a dialog that is already showing leaves a single dialog on screen with
        // the new text.
        pDialog.show();
    }
    /**
     * The null and isShowing checks let this be called when no dialog exists or when it is already
     * gone, as the success paths do.
     */
    public void hideDialog() {
        if (pDialog != null) {
            if (pDialog.isShowing())
                pDialog.dismiss();
        }
    }
}
