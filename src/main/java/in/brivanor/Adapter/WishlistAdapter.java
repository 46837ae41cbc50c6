/*
 * Shows a list of ProductModel entries as wishlist rows and opens ProductDetail for the row the
 * user taps. onCreateViewHolder inflates wish_list_layout, and ProductHolder looks up the row's
 * views once so each bind can reuse them. onBindViewHolder then fills the name, a plain-text
 * description, both prices, the rating, a fixed shipping line and the first image for that
 * position. The constructor keeps the caller's list reference itself, so getItemCount and every
 * bind read the list as it stands at that moment.
 */
package in.brivanor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.brivanor.Model.ProductModel;
import in.brivanor.R;
import in.brivanor.product.ProductDetail;

import java.util.List;

public class WishlistAdapter extends RecyclerView.Adapter<WishlistAdapter.ProductHolder> {

    /**
     * Read by position in every bind and every click, so its size must match what the RecyclerView
     * was last told.
     */
    List<ProductModel> productList;

    public WishlistAdapter(List<ProductModel> productList) {
        this.productList = productList;
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wish_list_layout, parent, false);
        return new ProductHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, final int position) {
        // The context comes from the row's own view, so the Glide request is tied to the context
        // that holds the row.
        final Context context = holder.productimage.getContext();
        // These backgrounds are reset on every bind, so a recycled row never keeps a colour from
        // an earlier state.
        holder.txtProductname.setBackgroundColor(Color.TRANSPARENT);
        holder.txtDesc.setBackgroundColor(Color.TRANSPARENT);
        holder.txtOriginalPrice.setBackgroundColor(Color.TRANSPARENT);
        holder.txtSalePrice.setBackgroundColor(Color.TRANSPARENT);
        holder.txtShippingCharges.setBackgroundColor(Color.TRANSPARENT);

        holder.txtProductname.setText(productList.get(position).getName());
        // Html.fromHtml parses any markup in the description, and toString then drops its styling,
        // leaving plain text.
        holder.txtDesc.setText(Html.fromHtml(productList.get(position).getDesc()).toString());
        // A null or empty price clears the text, so a recycled row does not show the previous
        // product's price.
        if (productList.get(position).getRegular_price() != null && !productList.get(position).getRegular_price().isEmpty())
            holder.txtOriginalPrice.setText("\u20b9 " + productList.get(position).getRegular_price());
        else
            holder.txtOriginalPrice.setText("");

        if (productList.get(position).getSale_price() != null && !productList.get(position).getSale_price().isEmpty())
            holder.txtSalePrice.setText("\u20b9 " + productList.get(position).getSale_price());
        else
            holder.txtSalePrice.setText("");

        // A non-empty price overrides both fields, and here the sign has no space after it; for
        // example, regular "500", sale "450" and price "450" show the sign and "450" in both
        // fields.
        if (productList.get(position).getPrice() != null && !productList.get(position).getPrice().isEmpty()) {
            holder.txtOriginalPrice.setText("\u20b9" + productList.get(position).getPrice());
            holder.txtSalePrice.setText("\u20b9" + productList.get(position).getPrice());
        }

        // OR-ing the flag keeps the view's other paint flags, and since it runs on every bind,
        // every row's original price is struck through.
        holder.txtOriginalPrice.setPaintFlags(holder.txtOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // getRating must hold numeric text, because Double.parseDouble throws on null or
        // non-numeric input; "4.5" becomes 4.5f.
        Float rating = (float) Double.parseDouble(productList.get(position).getRating());
        // The Float is unboxed for this test, so "0" or "0.0" hides the bar with GONE, which
        // removes it from the layout.
        if (rating != 0) {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(rating);
        } else {
            holder.ratingBar.setVisibility(View.GONE);
        }

        holder.txtShippingCharges.setText("Shipping Charges 499");

        // Only the first product image is loaded, with appicon shown until it arrives or when there
        // is none.
        Glide.with(context).load(productList.get(position).getProductImages().length > 0 ? productList.get(position).getProductImages()[0] : null).placeholder(R.drawable.appicon).centerCrop().into(holder.productimage);
        // The listener is replaced on every bind and reads the list entry at this position only
        // when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductModel productModel = productList.get(position);
                Intent homePageIntent = new Intent(v.getContext(), ProductDetail.class);
                Bundle mBundle = new Bundle();
                // putSerializable requires ProductModel to implement Serializable, and
                // ProductDetail must read it back under the "productData" key.
                mBundle.putSerializable("productData", productModel);
                homePageIntent.putExtras(mBundle);

                v.getContext().startActivity(homePageIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * One holder is built for each inflated row, so the findViewById lookups run once per view and
     * not on every bind.
     */
    class ProductHolder extends RecyclerView.ViewHolder {

        ImageView productimage;
        TextView txtProductname, txtDesc, txtSalePrice, txtOriginalPrice, txtShippingCharges;
        RatingBar ratingBar;

        ProductHolder(@NonNull View itemView) {
            super(itemView);

            txtProductname = itemView.findViewById(R.id.txtProductname);
            txtOriginalPrice = itemView.findViewById(R.id.txtOriginalPrice);
            txtSalePrice = itemView.findViewById(R.id.txtSalePrice);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            txtShippingCharges = itemView.findViewById(R.id.txtShippingCharge);
            productimage = itemView.findViewById(R.id.productImage);
            ratingBar = itemView.findViewById(R.id.ratingBar);

        }

    }
}
