/*
 * Lists a customer's orders in a RecyclerView, showing id, date, payment method, product count,
 * total and billing address for each, and lets pending orders be cancelled. Tapping a row opens
 * OrderProductsList with the whole order passed as a serializable extra. Cancelling runs
 * confirmCancel, then cancelOrder, which shows a progress dialog and sends a delete request
 * through Webservices. On HTTP 200 it removes the order from the shared list, refreshes the
 * adapter and shows a thank-you alert. The stored context is cast to Activity for the progress
 * dialog and for returning to the UI thread, so it must be an Activity.
 */
package in.brivanor.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import in.brivanor.Interface.OkHttpCallBack;
import in.brivanor.Model.OrderModel;
import in.brivanor.R;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.Webservices;
import in.brivanor.home.HomeActivity;
import in.brivanor.orders_package.OrderProductsList;

import java.util.ArrayList;
import java.util.Locale;

public class NewOrdersAdapter extends RecyclerView.Adapter<NewOrdersAdapter.NewOrderHolder> {
    /**
     * Held by reference; cancelOrder edits this same list object in place, so the caller's list
     * loses the cancelled order too.
     */
    ArrayList<OrderModel> orderModels;
    Context mContext;

    /**
     * Created on first use and reused for every later cancel.
     */
    private ProgressDialog confirmDialog;


    public NewOrdersAdapter(ArrayList<OrderModel> orderModels, Context context) {

        this.orderModels = orderModels;
        this.mContext = context;

    }

    @NonNull
    @Override
    public NewOrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        view = layoutInflater.inflate(R.layout.listview_orderslist_layout, parent, false);
        return new NewOrderHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull NewOrderHolder holder, int position) {

        final OrderModel orderModel = orderModels.get(position);


        // With id 1234 this reads "Order Id #1234 - Date : " followed by the converted creation
        // date.
        holder.txtOrderTags.setText(String.format("Order Id #%s - Date : %s",orderModel.getId(), GlobalVariables.date.orderDateConverter(orderModel.getDate_created())));
        holder.txtOrderDetails.setText("PAYMENT METHOD : "+ orderModel.getPayment_method());
        // %s formats the list size, so three line items show as "3 product(s)".
        holder.txtOrderQuantity.setText(String.format("%s product(s)",orderModel.getProductLineItemModels().size()));
        // %.0f rounds half up to whole rupees, so a total of 1299.5 shows as "₹1300".
        holder.txtOrdersPrice.setText("Total : ₹"+ String.format(Locale.getDefault(), "%.0f", Double.valueOf(orderModel.getTotal())));
        holder.txtAddress.setText("Billing Address : "+ orderModel.getBillingAddress());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(view.getContext(), OrderProductsList.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderData", orderModel);
                intent.putExtras(bundle);
                view.getContext().startActivity(intent);
            }
        });

        // Only the exact status "pending" shows the cancel button and any other value hides it.
        // Setting GONE in the else branch keeps a recycled row from showing a stale button.
        if(orderModel.getStatus().equals("pending")){
            holder.btnCancelOrder.setVisibility(View.VISIBLE);
        }else {
            holder.btnCancelOrder.setVisibility(View.GONE);
        }

        // The listener is set even when the button is hidden; it captures this row's order so the
        // request targets that id.
        holder.btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmCancel(String.valueOf(orderModel.getId()), orderModel);
            }
        });


    }


    @Override
    public int getItemCount() {
        return orderModels.size();
    }

    class NewOrderHolder extends RecyclerView.ViewHolder {

        TextView txtOrderTags, txtAddress, txtOrdersPrice,txtOrderQuantity, txtOrderDetails;
        Button btnCancelOrder;

        NewOrderHolder(@NonNull View itemView) {
            super(itemView);
            txtOrderTags = itemView.findViewById(R.id.txtOrderTags);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            btnCancelOrder = itemView.findViewById(R.id.btnCancelOrder);
            txtOrdersPrice = itemView.findViewById(R.id.txtOrdersPrice);
            txtOrderQuantity = itemView.findViewById(R.id.txtProdDetails);
            txtOrderDetails = itemView.findViewById(R.id.txtOrderDetails);

        }
    }




    /**
     * Nothing is sent until CONFIRM is pressed; DISMISS just closes the dialog.
     */
    private void confirmCancel(final String order_number, final OrderModel orderModel) {

        new AlertDialog.Builder(mContext)
                .setTitle("Cancel Order #"+ order_number)
                .setMessage("Are you sure you want to cancel this order?")
                .setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder(order_number, orderModel);
                        dialog.dismiss();
                    }
                })

                .setNegativeButton("DISMISS", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.appicon)
                .show();

    }

    /**
     * The empty-list check runs when OK is tapped, not when the alert is built, so it sees the
     * list after the cancelled order was removed. When that was the last order, the home activity
     * opens on tab 0.
     */
    private void showAlert(String orderNumber) {

        new AlertDialog.Builder(mContext)
                .setTitle("Order Cancelled#"+orderNumber)
                .setMessage("Thank you for shopping with us")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(orderModels.size() <=0){

                            GlobalVariables.CurrentTab = 0;
                            Intent intent = new Intent(mContext, HomeActivity.class);
                            mContext.startActivity(intent);

                        }
                        dialog.dismiss();

                    }
                })

                .setIcon(R.drawable.appicon)
                .show();
    }


    /**
     * The order id is appended as a path segment after GlobalVariables.postOrder, and the consumer
     * key and secret go in the query string.
     */
    private void cancelOrder(final String order_number, final OrderModel orderModel) {
        confirmShowDialog("Please wait...", "Cancelling your order");
        String requestUrl = GlobalVariables.postOrder+"/"+order_number+
                "?consumer_key=YOUR_CONSUMER_KEY"+
                "&consumer_secret=YOUR_CONSUMER_SECRET";
        // Both callbacks switch to the UI thread with runOnUiThread before touching dialogs or the
        // adapter.
        new Webservices().deleteOrder(requestUrl, new OkHttpCallBack() {

            @Override
            public void onSuccess(final int responseCode, final String response) {

                // The try only covers the cast and the posting of the runnable; exceptions thrown
                // later inside run() are not caught here.
                try {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("Rersponse-----" + response);
                            System.out.println("responseCode-----" + responseCode);

                            confirmHideDialog();

                            // Any code other than 200 just hides the progress dialog, leaving the
                            // list and the order unchanged on screen.
                            if (responseCode == 200) {
                                showAlert(order_number);
                                // remove(Object) drops the first entry equal to this order. The
                                // copy, clear and addAll that follow leave the same list instance
                                // holding the remaining orders before notifyDataSetChanged redraws
                                // every row.
                                orderModels.remove(orderModel);
                                ArrayList<OrderModel>uList = new ArrayList<OrderModel>();
                                uList.addAll(orderModels);
                                orderModels.clear();
                                orderModels.addAll(uList);
                                notifyDataSetChanged();

                            }

                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final String errorBody, final String errorDetail) {

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmHideDialog();
                        Toast.makeText(mContext.getApplicationContext(), "Please Enter the Correct Username/Email", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

    }

    private void confirmShowDialog(String title, String msg) {
        // Title and message are applied only when the dialog is first created; later calls reshow
        // the same dialog with its original text.
        if (confirmDialog == null) {
            confirmDialog = new ProgressDialog((Activity) mContext);
            confirmDialog.setIcon(R.drawable.appicon);
            confirmDialog.setTitle(title);
            confirmDialog.setMessage(msg);
            confirmDialog.setIndeterminate(true);
            confirmDialog.setCancelable(false);
        }
        confirmDialog.show();
    }

    /**
     * Does nothing if no dialog was ever created or it is already hidden, so both callbacks can
     * call it unconditionally.
     */
    private void confirmHideDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }
}
