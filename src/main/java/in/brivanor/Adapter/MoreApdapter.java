/*
 * Shows a fixed list of menu labels in a RecyclerView and turns a tap on a row into the matching
 * action. Binding sets the row text from the list and chooses the icon by exact string match on
 * that label. The click handler later reads the text back from the row and runs a second switch
 * over the same labels, so both switches and the list contents must use identical strings. Logout
 * goes through a connectivity check and a confirmation dialog, Change Address is handed to the
 * owning fragment, and the other labels start an activity from the stored context.
 */
package in.brivanor.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.brivanor.Fragment.MoreFragment;
import in.brivanor.R;
import in.brivanor.company.AboutUs;
import in.brivanor.company.ContactUs;
import in.brivanor.company.Privacy;
import in.brivanor.company.Terms;
import in.brivanor.globals.GlobalFunction;
import in.brivanor.globals.SessionManager;
import in.brivanor.orders_package.ActivityMyOrders;

import java.util.ArrayList;

public class MoreApdapter extends RecyclerView.Adapter<MoreApdapter.MoreHolder> {
    public Context mContext;

    /**
     * Held by reference rather than copied; getItemCount and onBindViewHolder read it directly.
     */
    ArrayList<String> moreList;
    /**
     * Receives the Change Address action through checkAddress(), so it must be non-null whenever
     * that label is in the list.
     */
    MoreFragment fragment;
    public MoreApdapter(ArrayList<String> moreList, Context mContext, MoreFragment fragment) {
        this.moreList = moreList;
        this.mContext = mContext;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public MoreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        view = layoutInflater.inflate(R.layout.morelist_view, parent, false);
        return new MoreHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreHolder holder, int position) {

        // The Glide request is tied to the image view's own context rather than to mContext.
        Context context = holder.imgMore.getContext();
        holder.categoryName.setText(moreList.get(position));

        // Labels that match no case skip Glide entirely, so the image view keeps whatever it
        // showed before, which on a recycled row is the previous label's icon.
        switch (moreList.get(position)){
            case "Logout":
                Glide.with(context).load(R.drawable.logout).placeholder(R.drawable.appicon).fitCenter().into(holder.imgMore);
                break;

            case "Change Address":
                Glide.with(context).load(R.drawable.delivery).placeholder(R.drawable.appicon).fitCenter().into(holder.imgMore);
                break;

            case "My Orders" :
                Glide.with(context).load(R.drawable.order).placeholder(R.drawable.appicon).fitCenter().into(holder.imgMore);
                break;

            case "About Us" :
                Glide.with(context).load(R.drawable.phone).placeholder(R.drawable.appicon).fitCenter().into(holder.imgMore);
                break;

            case "Contact Us" :
                Glide.with(context).load(R.drawable.contact_us).placeholder(R.drawable.appicon).fitCenter().into(holder.imgMore);
                break;

            case "Terms & Condition" :
                Glide.with(context).load(R.drawable.about_us).placeholder(R.drawable.appicon).fitCenter().into(holder.imgMore);
                break;

            case "Privacy & Policy" :
                Glide.with(context).load(R.drawable.contact_us).placeholder(R.drawable.appicon).fitCenter().into(holder.imgMore);
                break;

        }

        // A new listener replaces the old one on each bind, so a recycled row acts on its current
        // label.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is read back from the tapped row rather than looked up by position.
                // This works because onBindViewHolder wrote moreList's entry into this same
                // TextView.
                TextView title = view.findViewById(R.id.categoryName);
                String more = title.getText().toString();
                switch (more){
                    case "Logout":
                        // The confirmation dialog appears only when a connection is available;
                        // otherwise a toast is shown and nothing is logged out.
                        if(GlobalFunction.isConnectionAvailable(mContext)){
                        closeConfirm();
                    }else {
                        Toast.makeText(mContext, "check internet connection", Toast.LENGTH_SHORT).show();
                    }
                        break;

                    case "Change Address":
                        fragment.checkAddress();
                        break;

                    case "My Orders" :

                        Intent orderIntent = new Intent(mContext,ActivityMyOrders.class);
                        mContext.startActivity(orderIntent);
                        break;

                    case "About Us" :
                        Intent aboutIntent = new Intent(mContext, AboutUs.class);
                        mContext.startActivity(aboutIntent);
                        break;

                    case "Contact Us" :
                        mContext.startActivity(new Intent(mContext, ContactUs.class));
                        break;

                    case "Terms & Condition" :
                        Intent termsIntent = new Intent(mContext, Terms.class);
                        mContext.startActivity(termsIntent);
                        break;

                    case "Privacy & Policy" :
                        Intent privacyIntent = new Intent(mContext, Privacy.class);
                        mContext.startActivity(privacyIntent);
                        break;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return moreList.size();
    }

    /**
     * Looks up the two child views once per inflated row, so binding does not search the layout
     * again.
     */
    class MoreHolder extends RecyclerView.ViewHolder{

        TextView categoryName;
        ImageView imgMore;

        MoreHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.categoryName);
            imgMore = itemView.findViewById(R.id.imgMore);
        }
    }


    /**
     * Builds the session manager before showing the dialog so the positive button's callback can
     * use it; choosing Cancel only closes the dialog.
     */
    private void closeConfirm() {

        final SessionManager sessionManager = new SessionManager(mContext);

        new AlertDialog.Builder(mContext)
                .setTitle("Are you sure you want to Logout?")
                .setPositiveButton("Logout", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The dialog is dismissed before logoutUser runs, so it is already closing
                        // whatever the logout then does.
                        dialog.dismiss();
                        sessionManager.logoutUser();
                    }



                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.appicon)
                .show();

    }


}
