/*
 * Builds the home screen by running a chain of GET requests, one at a time, in this order:
 * categories, offers, featured products, products of the category named "iPhone", then reviews.
 * Each request is started from the previous one's callback on the UI thread, and only the review
 * step calls setHomeUI, which swaps the shimmer placeholders for the real lists. The steps pass
 * data forward in two ways: each fills a field list (or the offer array), and each passes the
 * category id on as an argument. A network failure still moves the chain to the next step, but a
 * parse error or a non-success status stops it. The cart count is fetched alongside the chain,
 * apart from it, and written to a shared global text view.
 */
package in.brivanor.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.facebook.shimmer.ShimmerFrameLayout;

import in.brivanor.Adapter.HomeCategoryAdapter;
import in.brivanor.Adapter.ProductAdapter;
import in.brivanor.Adapter.UserReviewAdapter;
import in.brivanor.Interface.OkHttpCallBack;
import in.brivanor.Model.BannerModel;
import in.brivanor.Model.HomeCategoryModel;
import in.brivanor.Model.ImageSliderView;
import in.brivanor.Model.ProductAttributeModel;
import in.brivanor.Model.ProductModel;
import in.brivanor.Model.UserReviewModel;
import in.brivanor.R;
import in.brivanor.globals.GlobalFunction;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;
import in.brivanor.globals.Webservices;
import in.brivanor.home.HomeActivity;
import in.brivanor.product.ProductListing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own slider click listener and page-change listener; setBannerSlider registers this
 * object for both.
 */
public class HomeFragment extends Fragment implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener
{

    /**
     * These placeholders shimmer from onCreateView until setHomeUI stops and hides each one.
     * Nothing else stops them, so they keep running if the chain never reaches setHomeUI.
     */
    ShimmerFrameLayout bannerShimmerLayout;
    ShimmerFrameLayout featuredShimmerLayout;
    ShimmerFrameLayout buyiPhoneShimmerLayout;
    ShimmerFrameLayout categoryShimmerLayout;

    private static final String TAG = "HomeFragment ";
    Activity activity;
    HomeActivity home;
    /**
     * Holds the offers from the latest successful offer response. It starts empty, so setHomeUI
     * adds no slides when the offer step fails. Locals named jsonArray in the category and product
     * callbacks shadow this field and leave it untouched.
     */
    JSONArray jsonArray = new JSONArray();
    GlobalFunction globalFunction;

    NestedScrollView scrollView;
    private RecyclerView categoryRecycler;
    private RecyclerView user_review_recycler;
    private RecyclerView featuredRecycler;
    private RecyclerView buyIphoneRecycler;
    /**
     * Each list is replaced by a new one when its step parses. setHomeUI hands whatever each list
     * holds at that moment to its adapter, so a failed step shows the list from an earlier load,
     * or an empty one.
     */
    private List<HomeCategoryModel> homecategory = new ArrayList<>();
    private List<ProductModel> featuredProduct = new ArrayList<>();
    private List<ProductModel> buyIphoneProduct = new ArrayList<>();
    private List<UserReviewModel> userReviewList = new ArrayList<>();
    private OkHttpClient client;
    /**
     * Id of the category named "iPhone", set only in getHomeCategory's success path and read by
     * the iPhone button at click time. It stays 0 until a match is found. The methods further down
     * the chain take their own catID parameter, which shadows this field.
     */
    int catID = 0;

    SliderLayout mDemoSlider;
    SessionManager sessionManager;
    TextView txtCategory;
    TextView txtfeaturedProduct;
    TextView txtBuyIphone;
    TextView txtUserReview;
    Button btnFeatured;
    Button btnBuyiPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // View responsible for recyclerview
        categoryRecycler = view.findViewById(R.id.categoryRecycler);
        user_review_recycler = view.findViewById(R.id.user_review_recycler);
        featuredRecycler = view.findViewById(R.id.featuredRecycler);
        buyIphoneRecycler = view.findViewById(R.id.buyIphoneRecycler);
        // View responsible for slider
        mDemoSlider = view.findViewById(R.id.slider);
        // View responsible for generic
        txtCategory = view.findViewById(R.id.txtCategory);
        txtfeaturedProduct = view.findViewById(R.id.txtfeaturedProduct);
        txtBuyIphone = view.findViewById(R.id.txtBuyIphone);
        txtUserReview = view.findViewById(R.id.txtUserReview);
        btnFeatured = view.findViewById(R.id.btnFeatured);
        btnBuyiPhone = view.findViewById(R.id.btnBuyiPhone);
        // Shimmer Layout
        categoryShimmerLayout = view.findViewById(R.id.categoryShimmerLayout);
        // Shimmer starts at once so every section except reviews shows a placeholder while the
        // chain runs.
        categoryShimmerLayout.startShimmer();
        bannerShimmerLayout = view.findViewById(R.id.bannerShimmerLayout);
        bannerShimmerLayout.startShimmer();
        featuredShimmerLayout = view.findViewById(R.id.featuredShimmerLayout);
        featuredShimmerLayout.startShimmer();
        buyiPhoneShimmerLayout = view.findViewById(R.id.buyiPhoneShimmerLayout);
        buyiPhoneShimmerLayout.startShimmer();

        sessionManager = new SessionManager(getContext());
        globalFunction = new GlobalFunction(getContext());
        home = new HomeActivity();
        activity = getActivity();
        scrollView = view.findViewById(R.id.scrool);

        // Category recyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        // Categories and reviews scroll sideways in a single row.
        categoryRecycler.setLayoutManager(linearLayoutManager);
        // user review recyclerView
        LinearLayoutManager userReviewManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        user_review_recycler.setLayoutManager(userReviewManager);
        // Featured  RecyclerView
        GridLayoutManager featuredLayoutManager = new GridLayoutManager(getContext(), 2);
        // Both product sections use two-column grids, so the four products each request asks for
        // fill two rows of two.
        featuredRecycler.setLayoutManager(featuredLayoutManager);
        GridLayoutManager topLayoutManager = new GridLayoutManager(getContext(), 2);
        buyIphoneRecycler.setLayoutManager(topLayoutManager);

        System.out.println("internet: " + String.valueOf(GlobalFunction.isConnectionAvailable(getContext())));
        client = new OkHttpClient();
        if (GlobalFunction.isConnectionAvailable(getContext()))
        {
            // Headings and See-all buttons stay hidden until setHomeUI shows them. Offline,
            // nothing is requested and the placeholders keep shimmering.
            txtCategory.setVisibility(View.GONE);
            txtfeaturedProduct.setVisibility(View.GONE);
            txtBuyIphone.setVisibility(View.GONE);
            txtUserReview.setVisibility(View.GONE);
            btnFeatured.setVisibility(View.GONE);
            btnBuyiPhone.setVisibility(View.GONE);

            // The category call starts the chain that ends in setHomeUI. The cart count runs in
            // parallel and touches only the cart badge.
            getHomeCategory();
            getCartCount();
        }
        else
        {
            Toast.makeText(getContext(), "No Internet",
                    Toast.LENGTH_LONG).show();
        }
        btnFeatured.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens ProductListing with an empty category id and the featured flag set, the
                // same selection as the featured=true request that filled this section.
                Intent intent = new Intent(view.getContext(), ProductListing.class);
                intent.putExtra("catId", "");
                intent.putExtra("isFeatured", true);
                intent.putExtra("catName", "Featured Product");
                view.getContext().startActivity(intent);
            }
        });
        btnBuyiPhone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(view.getContext(), ProductListing.class);
                // The field is read when the button is clicked, so before a category named
                // "iPhone" has been parsed this sends "0".
                intent.putExtra("catId", String.valueOf(catID));
                intent.putExtra("isFeatured", false);
                intent.putExtra("catName", "iPhone");
                view.getContext().startActivity(intent);
            }
        });
        return view;
    }

    private void warnUser(String title, String message)
    {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialogInterface)
                    {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /*
    Fetches the category from api
     */
    public void getHomeCategory()
    {
        String url = GlobalVariables.getCategory
                + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
        // A new Webservices object is made per request. Each handler posts its work to the UI
        // thread with runOnUiThread before touching views or fields.
        Webservices getHomeCategory = new Webservices();
        getHomeCategory.sendGetRequest(url, new OkHttpCallBack()
        {
            @Override
            public void onSuccess(int responseCode, final String response)
            {
                try
                {

                    // Parsing runs inside the UI-thread task, so homecategory and catID are
                    // written only on the main thread. The outer catch logs anything thrown before
                    // the task is posted, such as getActivity() returning null once the fragment
                    // is detached, and the chain then stops.
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // A fresh list on each response, so a reload does not append to
                                // the categories from an earlier one.
                                homecategory = new ArrayList<HomeCategoryModel>();
                                // The category response is a bare JSON array; each object needs id
                                // and name, and getString throws if either is missing, ending the
                                // chain before getBanner.
                                JSONArray jsonArray = new JSONArray(response);

                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    HomeCategoryModel homeCategoryModel = new HomeCategoryModel();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    homeCategoryModel.setId(jsonObject.getString("id"));
                                    homeCategoryModel.setName(jsonObject.getString("name"));

                                    // An exact, case-sensitive name match picks the category for
                                    // the iPhone section; with several matches the last one wins.
                                    // Integer.valueOf throws on a non-numeric id, and the catch
                                    // below then ends the chain before getBanner.
                                    if (jsonObject.getString("name").equals("iPhone"))
                                    {
                                        catID = Integer.valueOf(jsonObject.getString("id"));
                                    }

                                    // image may be JSON null, in which case the model gets no
                                    // image. Spaces in src are escaped, so "a b.png" becomes
                                    // "a%20b.png".
                                    if (!jsonObject.isNull("image"))
                                    {
                                        JSONObject jsonimageObject = jsonObject.getJSONObject("image");
                                        String temp = jsonimageObject.getString("src");
                                        homeCategoryModel.setImage(temp.replace(" ", "%20"));
                                    }
                                    homecategory.add(homeCategoryModel);
                                }
                                // Passes the id on as an argument; if no category matched, it is
                                // the field's current value, 0 on a first load.
                                getBanner(catID);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final String failureError, final String failureMessage)
            {
                // A fragment left before the failure has no activity to show it on.
                if (getActivity() == null)
                {
                    return;
                }
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // On failure the chain goes on with a fixed category id of 18, while the
                        // field catID, which the iPhone button reads, keeps whatever it already
                        // held.
                        getBanner(18);
                        Toast.makeText(getContext(), "Something Went wrong",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /*
    Fetches the offers for the banner slider from api.
     */
    private void getBanner(final int catID)
    {
        String url = "https://shop.example/app/web_services/v2/get_offers.php";

        Webservices offerSlider = new Webservices();
        offerSlider.sendGetRequest(url, new OkHttpCallBack()
        {
            @Override
            public void onSuccess(int responseCode, String response)
            {
                try
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                System.out.println("Hello0------" + response);
                                // The offer response is an object whose status and message decide
                                // whether its data array is used.
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");
                                // Both must match. getString turns a numeric 200 into "200", so a
                                // number or text both pass. Any other status, or a JSONException,
                                // ends the chain here without reaching setHomeUI.
                                if (status.equals("200") && message.equals("success"))
                                {
                                    // Stored in the field rather than passed on, because setHomeUI
                                    // reads it at the end of the chain.
                                    jsonArray = jsonObject.getJSONArray("data");
                                    getFeaturedProduct(catID);
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String failureError, String failureMessage)
            {
                // A fragment left before the failure has no activity to show it on.
                if (getActivity() == null)
                {
                    return;
                }
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A failure skips the offers but continues with the same category id, so
                        // setHomeUI shows an empty slider unless an earlier load filled jsonArray.
                        getFeaturedProduct(catID);
                        Toast.makeText(getContext(), "Something went wrong",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Runs at the end of the chain on the UI thread and reveals the sections in page order from
     * the fields the steps filled. If setBannerSlider throws on an offer missing a field, the
     * method stops there, and the featured, iPhone and review sections stay hidden.
     */
    public void setHomeUI() throws JSONException
    {
        txtCategory.setVisibility(View.VISIBLE);
        categoryShimmerLayout.stopShimmer();
        categoryShimmerLayout.setVisibility(View.GONE);
        // A new adapter on each call, built over the list object the field points to at this
        // moment.
        HomeCategoryAdapter homeCategoryAdapter = new HomeCategoryAdapter(homecategory, getActivity());
        categoryRecycler.setAdapter(homeCategoryAdapter);

        // setting the banner slider
        setBannerSlider(jsonArray);
        // The banner placeholder is hidden only after the slides have been added.
        bannerShimmerLayout.stopShimmer();
        bannerShimmerLayout.setVisibility(View.GONE);

        // setting the featured product
        txtfeaturedProduct.setVisibility(View.VISIBLE);
        featuredShimmerLayout.stopShimmer();
        featuredShimmerLayout.setVisibility(View.GONE);
        // Each product adapter gets the list of its own step; an empty list yields an empty grid
        // under a visible heading.
        ProductAdapter featuredProductAdapter = new ProductAdapter(featuredProduct);
        featuredRecycler.setAdapter(featuredProductAdapter);
        btnFeatured.setVisibility(View.VISIBLE);

        // setting the buy iphone
        txtBuyIphone.setVisibility(View.VISIBLE);
        buyiPhoneShimmerLayout.stopShimmer();
        buyiPhoneShimmerLayout.setVisibility(View.GONE);
        ProductAdapter buyIphoneAdapter = new ProductAdapter(buyIphoneProduct);
        buyIphoneRecycler.setAdapter(buyIphoneAdapter);
        btnBuyiPhone.setVisibility(View.VISIBLE);

        // setting user review
        txtUserReview.setVisibility(View.VISIBLE);
        // Reviews have no shimmer; only their heading was hidden until this point.
        UserReviewAdapter userReviewAdapter = new UserReviewAdapter(userReviewList);
        user_review_recycler.setAdapter(userReviewAdapter);
    }

    /*
    Sets the banner slider from the offers.
     */
    public void setBannerSlider(JSONArray jsonArray) throws JSONException
    {
        // Keyed by o_id, so slide order follows the response. A repeated o_id keeps its first
        // position but takes the later image URL. For example, ids 5, 7, 5 give two slides, 5 then
        // 7, with slide 5 showing the third row's image.
        LinkedHashMap<String, String> listName = new LinkedHashMap<>();
        BannerModel bannerModel = new BannerModel();

        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Every field read here is required. getString throws on a missing key, which aborts
            // the whole slider build and propagates to setHomeUI.
            bannerModel.setOfferId(jsonObject.getString("o_id"));
            bannerModel.setOfferName(jsonObject.getString("o_name"));
            bannerModel.setOfferprice(jsonObject.getString("o_price"));
            bannerModel.setOfferCode(jsonObject.getString("o_code"));
            bannerModel.setOfferDescription(jsonObject.getString("o_description"));
            // Both offer dates pass through the shared converter in GlobalVariables before being
            // stored.
            String o_end_date = GlobalVariables.date.dateConverter(jsonObject.getString("o_end_date"));
            bannerModel.setOfferValidDate(o_end_date);

            String o_start_date = GlobalVariables.date.dateConverter(jsonObject.getString("o_start_date"));
            bannerModel.setOfferDate(o_start_date);

            String temp = jsonObject.getString("o_imageurl");
            // Image names are relative; spaces are escaped and the name is joined to the uploads
            // base, so "sale 1.jpg" ends as ".../uploads/sale%201.jpg".
            temp = "https://shop.example/app/uploads/" + temp.replace(" ", "%20");
            bannerModel.setOfferImageUrl(temp);

            String key = jsonObject.getString("o_id");
            listName.put(key, temp);

        }
        for (String name : listName.keySet())
        {
            // initialize a SliderLayout
            ImageSliderView textSliderView = new ImageSliderView(getContext());
            // Each slide shows its offer id as the description and is fit to the slider's bounds.
            textSliderView.description(name)
                    .image(listName.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);


            //add your extra information
            textSliderView.bundle(new Bundle());
            // The offer id is also kept in the slide's bundle under "extra", where onSliderClick
            // reads it.
            textSliderView.getBundle()
                    .putString("extra", name);

            // addSlider appends, so slides from an earlier call stay in place.
            mDemoSlider.addSlider(textSliderView);
        }
        // Accordion transition with an animated description; the slider cycles every 2500
        // milliseconds.
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.addOnPageChangeListener(this);
        mDemoSlider.setDuration(2500);
        // The listener only removes itself after the first layout pass. The pre-Jelly Bean branch
        // uses the older, deprecated name of the same removal call.
        mDemoSlider.getViewTreeObserver().addOnGlobalLayoutListener(
                new android.view.ViewTreeObserver.OnGlobalLayoutListener()
                {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout()
                    {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                        {
                            mDemoSlider.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                        else
                        {
                            mDemoSlider.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);

                        }
                    }

                });
    }

    /*
    Fetches the featured product from api
     */
    public void getFeaturedProduct(int catID)
    {
        // Asks for at most four published featured products; the response is a bare array of
        // product objects.
        String url = GlobalVariables.getProduct
                + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET"
                + "&featured=true&status=publish&per_page=4";
        Webservices getFeaturedProduct = new Webservices();
        getFeaturedProduct.sendGetRequest(url, new OkHttpCallBack()
        {
            @Override
            public void onSuccess(int responseCode, final String response)
            {
                try
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // A new list on each response; the local jsonArray below shadows
                                // the offers field.
                                featuredProduct = new ArrayList<ProductModel>();
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    ProductModel productModel = new ProductModel();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // getString throws on any missing field. That ends the loop
                                    // and the chain before getProductAsPerIphoneCategory, so one
                                    // malformed product keeps setHomeUI from running.
                                    productModel.setId(jsonObject.getString("id"));
                                    productModel.setName(jsonObject.getString("name"));
                                    productModel.setDesc(jsonObject.getString("description"));
                                    productModel.setPrice(jsonObject.getString("price"));
                                    productModel.setProductType(jsonObject.getString("type"));
                                    productModel.setRegular_price(jsonObject.getString("regular_price"));
                                    productModel.setSale_price(jsonObject.getString("sale_price"));
                                    productModel.setRating(jsonObject.getString("average_rating"));

                                    // Related Ids
                                    JSONArray related_ids_jsonarray = jsonObject.getJSONArray("related_ids");
                                    // Ids are joined with a trailing comma: [12, 34] gives
                                    // "12,34,", and an empty array gives an empty string.
                                    String related_ids = "";
                                    for (int i1 = 0; i1 < related_ids_jsonarray.length(); i1++)
                                    {
                                        String id = related_ids_jsonarray.getString(i1);
                                        related_ids = related_ids + id + ",";
                                    }
                                    productModel.setRelated_ids(related_ids);

                                    // Product Image
                                    JSONArray jsonimagearray = jsonObject.getJSONArray("images");
                                    // The array is sized from the JSON, so index j always fits;
                                    // only each image's src is kept, and no images gives an empty
                                    // array.
                                    String[] productImages = new String[jsonimagearray.length()];
                                    for (int j = 0; j < jsonimagearray.length(); j++)
                                    {
                                        JSONObject jsonobj = jsonimagearray.getJSONObject(j);
                                        String src = jsonobj.getString("src");
                                        productImages[j] = src;
                                    }
                                    productModel.setProductImages(productImages);

                                    // Variations
                                    JSONArray variationArray = jsonObject.getJSONArray("variations");
                                    String[] variationIds = new String[variationArray.length()];
                                    for (int k = 0; k < variationArray.length(); k++)
                                    {
                                        // getInt accepts numbers and numeric strings; each id is
                                        // stored back as text, so 101 becomes "101".
                                        int variationId = variationArray.getInt(k);
                                        variationIds[k] = String.valueOf(variationId);
                                    }
                                    productModel.setVariationId(variationIds);

                                    // Attributes
                                    JSONArray attributeArray = jsonObject.getJSONArray("attributes");
                                    // One attribute model per entry, holding its id, name, visible
                                    // flag and options. A missing or non-boolean visible value
                                    // fails the whole product.
                                    ArrayList<ProductAttributeModel> productAttributeModels = new ArrayList<>();
                                    for (int m = 0; m < attributeArray.length(); m++)
                                    {
                                        ProductAttributeModel productAttributeModel = new ProductAttributeModel();
                                        JSONObject jsonAttributes = attributeArray.getJSONObject(m);
                                        Integer att_id = jsonAttributes.getInt("id");
                                        String att_name = jsonAttributes.getString("name");
                                        Boolean visible = jsonAttributes.getBoolean("visible");
                                        JSONArray att_options_json_array = jsonAttributes.getJSONArray("options");
                                        String att_options[] = new String[att_options_json_array.length()];
                                        for (int l = 0; l < att_options_json_array.length(); l++)
                                        {
                                            att_options[l] = att_options_json_array.getString(l);
                                        }
                                        productAttributeModel.setId(att_id);
                                        productAttributeModel.setName(att_name);
                                        productAttributeModel.setVisible(visible);
                                        productAttributeModel.setOptions(att_options);
                                        productAttributeModels.add(productAttributeModel);
                                    }
                                    productModel.setProductAttributeModels(productAttributeModels);

                                    featuredProduct.add(productModel);
                                }
                                // Continues with the category id passed in, not the field.
                                getProductAsPerIphoneCategory(catID);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String failureError, String failureMessage)
            {
                // A fragment left before the failure has no activity to show it on.
                if (getActivity() == null)
                {
                    return;
                }
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(getContext(), "Something Went wrong",
                                Toast.LENGTH_LONG).show();
                        // After the toast, a failure still moves on to the iPhone section with the
                        // same id.
                        getProductAsPerIphoneCategory(catID);
                    }
                });
            }
        });
    }

    /*
    Fetches all the iphone category product from api
     */
    public void getProductAsPerIphoneCategory(int catID)
    {

        // The id is placed directly in the query; catID 23 gives category=23, with at most four
        // published products.
        String url = GlobalVariables.getProduct
                + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET&category="
                + catID + "&status=publish&per_page=4";
        Webservices webservices = new Webservices();
        webservices.sendGetRequest(url, new OkHttpCallBack()
        {
            @Override
            public void onSuccess(int responseCode, final String response)
            {
                try
                {
                    // Same guard as the other steps: the outer catch only covers posting the task,
                    // not the parsing inside it.
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // Same per-product parsing as getFeaturedProduct, writing to
                                // buyIphoneProduct and moving on to getUserReview.
                                buyIphoneProduct = new ArrayList<ProductModel>();
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    ProductModel productModel = new ProductModel();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // General
                                    productModel.setId(jsonObject.getString("id"));
                                    productModel.setName(jsonObject.getString("name"));
                                    productModel.setDesc(jsonObject.getString("description"));
                                    productModel.setProductType(jsonObject.getString("type"));

                                    // Amount
                                    productModel.setPrice(jsonObject.getString("price"));
                                    productModel.setRegular_price(jsonObject.getString("regular_price"));
                                    productModel.setSale_price(jsonObject.getString("sale_price"));
                                    productModel.setRating(jsonObject.getString("average_rating"));

                                    // Related Ids
                                    JSONArray related_ids_jsonarray = jsonObject.getJSONArray("related_ids");
                                    String related_ids = "";
                                    for (int i1 = 0; i1 < related_ids_jsonarray.length(); i1++)
                                    {
                                        String id = related_ids_jsonarray.getString(i1);
                                        related_ids = related_ids + id + ",";
                                    }
                                    productModel.setRelated_ids(related_ids);

                                    // Product Image
                                    JSONArray jsonimagearray = jsonObject.getJSONArray("images");
                                    String[] productImages = new String[jsonimagearray.length()];
                                    for (int j = 0; j < jsonimagearray.length(); j++)
                                    {
                                        JSONObject jsonobj = jsonimagearray.getJSONObject(j);
                                        String src = jsonobj.getString("src");
                                        productImages[j] = src;
                                    }
                                    productModel.setProductImages(productImages);

                                    // Variations
                                    JSONArray variationArray = jsonObject.getJSONArray("variations");
                                    String[] variationIds = new String[variationArray.length()];
                                    for (int k = 0; k < variationArray.length(); k++)
                                    {
                                        int variationId = variationArray.getInt(k);
                                        variationIds[k] = String.valueOf(variationId);
                                    }
                                    productModel.setVariationId(variationIds);

                                    // Attributes
                                    JSONArray attributeArray = jsonObject.getJSONArray("attributes");
                                    ArrayList<ProductAttributeModel> productAttributeModels = new ArrayList<>();
                                    for (int l = 0; l < attributeArray.length(); l++)
                                    {
                                        ProductAttributeModel productAttributeModel = new ProductAttributeModel();
                                        JSONObject jsonAttributes = attributeArray.getJSONObject(l);
                                        Integer att_id = jsonAttributes.getInt("id");
                                        String att_name = jsonAttributes.getString("name");
                                        Boolean visible = jsonAttributes.getBoolean("visible");
                                        JSONArray att_options_json_array = jsonAttributes.getJSONArray("options");
                                        String att_options[] = new String[att_options_json_array.length()];
                                        for (int m = 0; m < att_options_json_array.length(); m++)
                                        {
                                            att_options[m] = att_options_json_array.getString(m);
                                        }
                                        productAttributeModel.setId(att_id);
                                        productAttributeModel.setName(att_name);
                                        productAttributeModel.setVisible(visible);
                                        productAttributeModel.setOptions(att_options);
                                        productAttributeModels.add(productAttributeModel);
                                    }
                                    productModel.setProductAttributeModels(productAttributeModels);
                                    buyIphoneProduct.add(productModel);
                                }
                                // Reviews are fetched only after this list is complete, which
                                // keeps the one-at-a-time order.
                                getUserReview();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String failureError, String failureMessage)
            {
                // A fragment left before the failure has no activity to show it on.
                if (getActivity() == null)
                {
                    return;
                }
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(getContext(), "Something Went wrong",
                                Toast.LENGTH_LONG).show();
                        // A failure here still leads to the review step, and from there to
                        // setHomeUI.
                        getUserReview();
                    }
                });
            }
        });
    }

    /*
    Fetches the user review from api and sets the home page UI.
     */

    private void getUserReview()
    {
        String url = "https://shop.example/app/web_services/v2/get_review.php";
        Webservices getReview = new Webservices();
        getReview.sendGetRequest(url, new OkHttpCallBack()
        {
            @Override
            public void onSuccess(int responseCode, String response)
            {
                try
                {
                    // Parsing and setHomeUI both run on the UI thread, which setHomeUI needs
                    // because it changes views.
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // Uses the same status wrapper as the offer response. Only a
                                // success status leads to setHomeUI; any other status leaves every
                                // section on its placeholder.
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");
                                if (status.equals("200") && message.equals("success"))
                                {
                                    JSONArray jsonArray1 = jsonObject.getJSONArray("data");
                                    // Replaced only on a success status, so a failed review
                                    // response keeps the earlier list.
                                    userReviewList = new ArrayList<UserReviewModel>();

                                    for (int i = 0; i < jsonArray1.length(); i++)
                                    {
                                        UserReviewModel userReviewModel = new UserReviewModel();

                                        JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                        userReviewModel.setUsername(jsonObject1.getString("username"));
                                        userReviewModel.setProductname(jsonObject1.getString("productname"));
                                        userReviewModel.setRating(jsonObject1.getString("rating"));
                                        userReviewModel.setUserreview(jsonObject1.getString("userreview"));

                                        String productimage = jsonObject1.getString("productimage");
                                        // Product images are relative; spaces are escaped and the
                                        // name is joined to the uploads base.
                                        productimage = "https://shop.example/app/uploads/" +
                                                productimage.replace(" ", "%20");
                                        userReviewModel.setProductimage(productimage);

                                        userReviewList.add(userReviewModel);
                                    }
                                    // The only call to setHomeUI on the success path. A
                                    // JSONException it throws from the slider lands in the catch
                                    // below.
                                    setHomeUI();
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String failureError, String failureMessage)
            {
                // A fragment left before the failure has no activity to show it on.
                if (getActivity() == null)
                {
                    return;
                }
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // Even a failed review request shows the home UI, with the lists
                            // already collected and userReviewList keeping its earlier contents.
                            setHomeUI();
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        Toast.makeText(getContext(), "Please Enter the Correct Username/Email",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /*
    Fetches the cart count from api
     */
    public void getCartCount()
    {
        // A missing UserId becomes an empty cart_id. Without this, concatenation would send the
        // text "null".
        String userid = sessionManager.getDataofAny("UserId");
        userid = (userid == null) ? "" : userid;
        String url = "https://shop.example/app/web_services/v2/" +
                "get_cart_count.php?cart_id=" + userid;
        Webservices send_cart = new Webservices();
        // Uses the request variant that takes a Context, unlike the requests in the chain.
        send_cart.sendGetRequestWithCoCartSessionID(url, getContext(), new OkHttpCallBack()
        {
            @Override
            public void onSuccess(int responseCode, String response)
            {
                try
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Integer value;
                            try
                            {
                                // For 400, 401 and 404 the badge shows 0 without changing
                                // GlobalVariables.cartValue. Any other code parses item_count, so
                                // {"item_count":3} stores 3 and shows "3". A non-JSON body throws
                                // and leaves the badge as it was.
                                if (responseCode == 401 || responseCode == 400 || responseCode == 404)
                                {
                                    value = 0;
                                    GlobalVariables.cartListTextView.setText(String.valueOf(value));
                                }
                                else
                                {
                                    JSONObject jsonObject = new JSONObject(response);
                                    value = jsonObject.getInt("item_count");
                                    // The shared cart value is kept in step with the badge, for
                                    // code outside this fragment to read.
                                    GlobalVariables.cartValue = value;
                                    GlobalVariables.cartListTextView.setText(String.valueOf(value));
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String failureError, String failureMessage)
            {
                // A fragment left before the failure has no activity to show it on.
                if (getActivity() == null)
                {
                    return;
                }
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(getContext(), "Something Went wrong",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    private int dpToPx(int dp)
    {
        float density = getResources().getDisplayMetrics().xdpi;
        return Math.round(dp * (density / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void onSliderClick(BaseSliderView slider)
    {
        Bundle b = slider.getBundle();
        if (b != null)
        {
            b.getString("extra");
        }
    }

    /**
     * Part of the page-change listener registered in setBannerSlider; scroll, selection and state
     * changes need no action here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

}
