/*
 * Shows the account menu through MoreApdapter and, on request, fetches the user's saved billing
 * and shipping addresses so they can be shown or edited in a dialog. checkAddress reads the stored
 * UserId and passes it to getUserAddressPerID. That method shows a progress dialog, sends the
 * request with the stored AccessToken, and on success switches to the UI thread. There it flattens
 * the "billing" and "shipping" JSON objects into one-line strings and calls addressDialog.
 * addressDialog decides which rows to show from whether those strings are blank, and starts
 * UpdateAddress with request code 1 for billing or 2 for shipping.
 */
package in.brivanor.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import in.brivanor.Adapter.MoreApdapter;
import in.brivanor.Interface.OkHttpCallBack;
import in.brivanor.R;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;
import in.brivanor.globals.Webservices;
import in.brivanor.user_login_signup.UpdateAddress;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends Fragment {

    /**
     * Menu labels, in the order the rows appear.
     */
    private ArrayList<String> listData;
    RecyclerView moreListview;
    SessionManager sessionManager;
    private ProgressDialog dialog;
    /**
     * Both strings start empty and are reassigned only when the response holds the matching
     * object, so a response without one leaves the earlier text in place.
     */
    String billingAddress = "";
    String shippingAddress = "";

    /**
     * Kept after the fetch so the edit buttons can pass the raw objects to UpdateAddress as JSON
     * text.
     */
    JSONObject billingObj, shippingObj;

    public MoreFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_more, container,
                false);
        sessionManager = new SessionManager(getContext());
        listData = new ArrayList<>();
        listData.add("My Orders");
        listData.add("Change Address");
        listData.add("About Us");
        listData.add("Contact Us");
        listData.add("Privacy & Policy");
        listData.add("Terms & Condition");
        listData.add("Logout");

        moreListview = rootView.findViewById(R.id.listMore);
        moreListview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The fragment itself is passed in along with the labels and context.
        MoreApdapter moreApdapter = new MoreApdapter(listData, getContext(), MoreFragment.this);
        moreListview.setAdapter(moreApdapter);

        return rootView;
    }

    public void checkAddress() {
        // The user id comes from the values SessionManager stored under "UserId".
        getUserAddressPerID(sessionManager.getDataofAny("UserId"));
    }

    public void getUserAddressPerID(String userId) {

        // showDialog reuses one ProgressDialog, so the title and message shown are the ones from
        // its first call.
        showDialog("Please wait...", "Fetching Address");
        String url = GlobalVariables.getUserData + "/" + userId + "?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
        Webservices webservices = new Webservices();
        // The callbacks switch to the UI thread with runOnUiThread before they touch any views or
        // dialogs.
        webservices.sendPostRequest(url, sessionManager.getDataofAny("AccessToken"), new OkHttpCallBack() {
            @Override
            public void onSuccess(int statusCode, String result) {
                try {
                    hideDialog();
                    // Parsing happens before the switch, so invalid JSON is caught by the outer
                    // catch, only a stack trace is printed, and no address dialog appears.
                    final JSONObject obj = new JSONObject(result);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            try {
                                // optJSONObject returns null for a missing or non-object
                                // "billing", which skips both address blocks.
                                billingObj = obj.optJSONObject("billing");
                                if (billingObj != null) {
                                    System.out.println("Billing Address----" + billingObj);
                                    billingAddress = billingObj.getString("first_name");
                                    // The fields are joined with single spaces, and empty fields
                                    // still add their separator; a first name "Ann" and last name
                                    // "Roy" give "Ann Roy" so far.
                                    billingAddress = billingAddress + " " + billingObj.getString("last_name");
                                    billingAddress = billingAddress + " " + billingObj.getString("email");
                                    billingAddress = billingAddress + " " + billingObj.getString("phone");
                                    billingAddress = billingAddress + " " + billingObj.getString("address_1");
                                    billingAddress = billingAddress + " " + billingObj.getString("address_2");
                                    billingAddress = billingAddress + " " + billingObj.getString("city");
                                    // getString throws JSONException on any missing key, which is
                                    // caught below, so addressDialog is not reached for that
                                    // response.
                                    billingAddress = billingAddress + " " + billingObj.getString("state");
                                    billingAddress = billingAddress + " " + billingObj.getString("postcode");
                                    billingAddress = billingAddress + " " + billingObj.getString("country");

                                    // Shipping is read only inside the billing branch, so a
                                    // response without billing never updates shippingAddress.
                                    shippingObj = obj.optJSONObject("shipping");
                                    if (shippingObj != null) {
                                        System.out.println("Shpping Address----" + shippingObj);
                                        shippingAddress = shippingObj.getString("first_name");
                                        shippingAddress = shippingAddress + " " + shippingObj.getString("last_name");
                                        // The phone is added only when the shipping first name is
                                        // non-empty; with an empty first and last name the string
                                        // starts as a single space and skips the phone.
                                        if (!shippingObj.getString("first_name").equals("")) {
                                            shippingAddress = shippingAddress + " " + shippingObj.getString("phone");
                                        }
                                        shippingAddress = shippingAddress + " " + shippingObj.getString("address_1");
                                        shippingAddress = shippingAddress + " " + shippingObj.getString("address_2");
                                        shippingAddress = shippingAddress + " " + shippingObj.getString("city");
                                        shippingAddress = shippingAddress + " " + shippingObj.getString("state");
                                        shippingAddress = shippingAddress + " " + shippingObj.getString("postcode");
                                        shippingAddress = shippingAddress + " " + shippingObj.getString("country");
                                    }
                                }

                                // Called even when the response has no billing object, in which
                                // case the dialog uses whatever the strings already hold.
                                addressDialog();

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
            public void onFailure(final String methodname, final String error) {
                // A fragment left before the failure has no activity to show it on.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // The toast shows the failing method name and error text from the
                        // callback.
                        Toast.makeText(getContext(), methodname + "-----Something went wrong---" + error, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Builds the address dialog from dialog_address and chooses what to show from the trimmed
     * billingAddress and shippingAddress strings.
     */
    private void addressDialog() {

        // A null parent is used because the dialog supplies the container through setView.
        View promptsView = getLayoutInflater().inflate(R.layout.dialog_address, null);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
        builder1.setView(promptsView);
        final AlertDialog alertDialog = builder1.create();

        MaterialRippleLayout rippleBillingAddress = promptsView.findViewById(R.id.rippleOne);
        MaterialRippleLayout rippleShippingAddress = promptsView.findViewById(R.id.rippleTwo);
        MaterialRippleLayout rippleAddNew = promptsView.findViewById(R.id.rippleThree);

        LinearLayout llBillingAddress = promptsView.findViewById(R.id.llAddr1);
        LinearLayout llShippingAddress = promptsView.findViewById(R.id.llAddr2);
        LinearLayout llAddNew = promptsView.findViewById(R.id.llAddr3);

        TextView txtNoAddress = promptsView.findViewById(R.id.NoData);
        ImageView txtEdit = promptsView.findViewById(R.id.txtEdit);
        TextView txtAddr1Line1 = promptsView.findViewById(R.id.txtAddr1Line1);
        TextView txtAddr1Line2 = promptsView.findViewById(R.id.txtAddr1Line2);
        TextView txtAddr2Line1 = promptsView.findViewById(R.id.txtAddr2Line1);
        TextView txtAddr2Line2 = promptsView.findViewById(R.id.txtAddr2Line2);
        ImageView txtEdit2 = promptsView.findViewById(R.id.txtEditSecondAddress);

        TextView txtHead = promptsView.findViewById(R.id.txtHead);

        // Tapping the heading closes the dialog.
        txtHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UpdateAddress.class);
                intent.putExtra("which_addr", "billing");
                // String.valueOf turns a null billingObj into the text "null", so UpdateAddress
                // receives that text when no billing object was loaded.
                intent.putExtra("Address", String.valueOf(billingObj));
                // Request code 1 marks the billing form and 2 marks the shipping form.
                startActivityForResult(intent, 1);
                alertDialog.dismiss();
            }
        });

        txtEdit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UpdateAddress.class);
                intent.putExtra("which_addr", "shipping");
                intent.putExtra("Address", String.valueOf(shippingObj));
                startActivityForResult(intent, 2);
                alertDialog.dismiss();
            }
        });

        // Trimmed, like shipping below, because all-empty billing fields still produce nine joining
        // spaces.
        if (billingAddress.trim().equals("")) {
            // With no billing address, only the add-new row is shown, and it opens the billing
            // form without an "Address" extra.
            rippleAddNew.setVisibility(View.VISIBLE);
            txtNoAddress.setText("Add new Address");
            llAddNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), UpdateAddress.class);
                    intent.putExtra("which_addr", "billing");
                    startActivityForResult(intent, 1);
                    alertDialog.dismiss();
                }
            });
        } else {

            // INVISIBLE hides these views but keeps their space in the layout, unlike GONE.
            txtNoAddress.setVisibility(View.INVISIBLE);
            rippleBillingAddress.setVisibility(View.VISIBLE);
            txtAddr1Line1.setText(billingAddress);
            txtAddr2Line1.setVisibility(View.INVISIBLE);
            txtAddr2Line2.setVisibility(View.INVISIBLE);
            txtEdit2.setVisibility(View.INVISIBLE);

            // A billing address with no shipping address offers to add the shipping one through
            // the same add-new row.
            if (shippingAddress.trim().equals("")) {
                rippleAddNew.setVisibility(View.VISIBLE);
                txtNoAddress.setText("Add Another Address");
                txtNoAddress.setVisibility(View.VISIBLE);
                llAddNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), UpdateAddress.class);
                        intent.putExtra("which_addr", "shipping");
                        startActivityForResult(intent, 2);
                        alertDialog.dismiss();
                    }
                });

            } else {
                rippleShippingAddress.setVisibility(View.VISIBLE);
                txtAddr2Line1.setVisibility(View.VISIBLE);
                txtAddr2Line2.setVisibility(View.VISIBLE);
                txtEdit2.setVisibility(View.VISIBLE);
                // The billing edit icon is explicitly made visible only in the branch where both
                // addresses exist.
                txtEdit.setVisibility(View.VISIBLE);
                txtAddr2Line1.setText(shippingAddress);
            }

            // Tapping either address row only closes the dialog.
            llBillingAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            llShippingAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
        alertDialog.show();

    }

    /**
     * The dialog is created only once; later calls show it again with its original text, and it
     * cannot be cancelled, so only hideDialog closes it.
     */
    private void showDialog(String title, String message) {
        if (dialog == null) {
            dialog = new ProgressDialog(getContext());
            dialog.setIcon(R.drawable.appicon);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
        }
        dialog.show();
    }


    /**
     * This does nothing when no dialog exists or it is already hidden, which lets onSuccess call
     * it both before and inside its UI-thread runnable.
     */
    private void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
