/*
 * Shows home-screen category tiles in a RecyclerView, each with the id, name and image from a
 * HomeCategoryModel, and starts a screen for the tapped category. The holder's constructor
 * installs a tap handler that reads the id and name back from the row's text views and opens
 * SearchActivity. Each bind installs one that reads the model at the bound position and opens
 * ProductListing.
 */
package in.brivanor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.brivanor.Model.HomeCategoryModel;
import in.brivanor.R;
import in.brivanor.product.ProductListing;
import in.brivanor.product.SearchActivity;

import java.util.List;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.PersonViewHolder> {

    /**
     * The caller's list, held by reference and only read.
     */
    private List<HomeCategoryModel> homeCategoryGetters;
    private Activity activity;

    class PersonViewHolder extends RecyclerView.ViewHolder {
        CardView cv;

        TextView personName, productid;
        ImageView personPhoto;
        /**
         * cat_id is filled at tap time from the row's id text view, not from the model.
         */
        String herbImg, cat_id;
        Context context;

        PersonViewHolder(View itemView) {
            super(itemView);

            // Context of the inflated row, used later to start SearchActivity.
            context = itemView.getContext();

            cv = itemView.findViewById(R.id.cv);

            productid = itemView.findViewById(R.id.productid);
            personName = itemView.findViewById(R.id.txtProductname);
            personPhoto = itemView.findViewById(R.id.categoryImage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition() returns NO_POSITION while the row is being removed
                    // or is not yet laid out; taps in that state are ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {

                        // Id and name are read from the tapped row's own text views, which
                        // onBindViewHolder filled from the model, so no list lookup is needed.
                        TextView txtCatId = v.findViewById(R.id.productid);
                        cat_id = txtCatId.getText().toString();

                        TextView textView = v.findViewById(R.id.txtProductname);
                        String catName = textView.getText().toString();

                        // These extras use the keys CategoryId and CategoryName, unlike the catId
                        // and catName keys used by the bind-time handler.
                        Intent intent = new Intent(context, SearchActivity.class);
                        intent.putExtra("CategoryId", cat_id);
                        intent.putExtra("CategoryName", catName);
                        context.startActivity(intent);
                    }

                }
            });


        }
    }

    public HomeCategoryAdapter(List<HomeCategoryModel> homeCategoryGetters, Activity activity) {
        this.homeCategoryGetters = homeCategoryGetters;
        this.activity = activity;

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homecategory, viewGroup, false);
        PersonViewHolder pvh = new PersonViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder personViewHolder, final int position) {

        Context context = personViewHolder.personPhoto.getContext();

        // The id is written into a text view in each row so the constructor's tap handler can read
        // it back.
        personViewHolder.productid.setText(homeCategoryGetters.get(position).id);
        // Clears any background a recycled holder might carry.
        personViewHolder.personName.setBackgroundColor(Color.TRANSPARENT);
        personViewHolder.personName.setText(homeCategoryGetters.get(position).name);

        // fitCenter scales the whole image to fit the tile, unlike the centerCrop used for cart
        // rows.
        Glide.with(context).load(homeCategoryGetters.get(position).image).placeholder(R.drawable.appicon).fitCenter().into(personViewHolder.personPhoto);

        // Set again on every bind, capturing this position and looking the model up at tap time.
        // It sends the id as a string, isFeatured as false, and the name.
        personViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HomeCategoryModel homeCategoryModel = homeCategoryGetters.get(position);

                final Intent it = new Intent(v.getContext(), ProductListing.class);
                it.putExtra("catId", String.valueOf(homeCategoryModel.getId()));
                it.putExtra("isFeatured", false);
                it.putExtra("catName", homeCategoryModel.getName());
                v.getContext().startActivity(it);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Tile count is the size of the caller's list.
        return homeCategoryGetters.size();
    }


}
