/*
 * Binds a RecyclerView of product cards that add a plain-text description, a rating bar and a
 * shipping line to the name, prices and image. A flag passed in chooses one of two row layouts for
 * the whole adapter. A tap opens ProductDetail with the tapped ProductModel under "productData".
 * Row views are recycled, so every bind resets backgrounds, price texts and rating visibility
 * before filling them.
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

public class ProductlistAdapter extends RecyclerView.Adapter<ProductlistAdapter.ProductHolder> {
    List<ProductModel> productList;
    /**
     * Set once at construction. Every row of this adapter uses the same layout, because viewType
     * is never consulted.
     */
    Boolean fulllayout;
    public ProductlistAdapter(List<ProductModel> list,Boolean layoutFull){
        productList = list;
        fulllayout = layoutFull;
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Comparing the Boolean with true unboxes it, so a null flag throws NullPointerException.
        // false selects the full-display layout.
        if(fulllayout==true) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_vertical_full_width, parent, false);
            ProductHolder holder = new ProductHolder(v);
            return holder;
        }
        else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_vertical_full_display, parent, false);
            ProductHolder holder = new ProductHolder(v);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, final int position) {
        final Context context = holder.productimage.getContext();
        // Backgrounds are forced to transparent on each bind, whatever the inflated layout sets.
        holder.txtProductname.setBackgroundColor(Color.TRANSPARENT);
        holder.txtDesc.setBackgroundColor(Color.TRANSPARENT);
        holder.txtOriginalPrice.setBackgroundColor(Color.TRANSPARENT);
        holder.txtSalePrice.setBackgroundColor(Color.TRANSPARENT);
        holder.txtShippingCharges.setBackgroundColor(Color.TRANSPARENT);

        holder.txtProductname.setText(productList.get(position).getName());
        // Html.fromHtml parses the description's markup and toString keeps only its text, so tags
        // such as <b> are dropped and only their content remains.
        holder.txtDesc.setText(Html.fromHtml(productList.get(position).getDesc()).toString());

        // The regular and sale prices get a space after the rupee sign ("₹ 999"), while the
        // override below writes "₹749" with none.
        if(productList.get(position).getRegular_price() != null && !productList.get(position).getRegular_price().equals(""))
            holder.txtOriginalPrice.setText("₹" +" "+ productList.get(position).getRegular_price());
        else
            holder.txtOriginalPrice.setText("");


        if(productList.get(position).getSale_price() != null && !productList.get(position).getSale_price().equals(""))
            holder.txtSalePrice.setText("₹" +" "+ productList.get(position).getSale_price());
        else
            holder.txtSalePrice.setText("");

        // A set price overrides both the regular and the sale price
        if(productList.get(position).getPrice() != null && !productList.get(position).getPrice().equals("")) {
            // Example: regular "999", sale "799" and price "749" give "₹749" in both fields.
            holder.txtOriginalPrice.setText("₹" + productList.get(position).getPrice());
            holder.txtSalePrice.setText("₹" + productList.get(position).getPrice());
        }

        // Applied on every bind and never cleared, so the first price field is always struck
        // through.
        holder.txtOriginalPrice.setPaintFlags(holder.txtOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // getRating() must be numeric text or Double.parseDouble throws. "0" or "0.0" hides the
        // bar, while "3.5" shows three and a half stars.
        Float rating = (float) Double.parseDouble(productList.get(position).getRating());
        if(rating !=0)
        {
            // VISIBLE must be set again here, because a recycled row may still have GONE from an
            // earlier zero rating.
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(rating);

        }
        else{
            // GONE, unlike INVISIBLE, also removes the space the bar takes in the layout.
            holder.ratingBar.setVisibility(View.GONE);
        }
        // The same fixed shipping text is shown for every product.
        holder.txtShippingCharges.setText("Shipping Charges 499");

       // The first image URL is used as-is, with no scheme or space rewriting. With no image the
       // placeholder shows.
       Glide.with(context).load(productList.get(position).getProductImages().length > 0 ? productList.get(position).getProductImages()[0] : null).placeholder(R.drawable.appicon).centerCrop().into(holder.productimage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time and sends that item's model to
                // ProductDetail, which reads it back under "productData".
                ProductModel productModel = productList.get(position);
                Intent i = new Intent(v.getContext(),ProductDetail.class);
                Bundle b = new Bundle();
                b.putSerializable("productData",productModel);
                i.putExtras(b);
                v.getContext().startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {

        return productList.size();
    }

    /**
     * Holds one row's views, looked up once when the row is inflated. Both layouts must contain
     * every id used here.
     */
    class ProductHolder extends RecyclerView.ViewHolder{
        TextView txtProductname,txtDesc,txtOriginalPrice,txtSalePrice,txtShippingCharges;
        ImageView productimage;
         RatingBar ratingBar;

        ProductHolder(View itemView) {
            super(itemView);
            txtProductname = itemView.findViewById(R.id.txtProductname);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            txtOriginalPrice = itemView.findViewById(R.id.txtOriginalPrice);
            txtSalePrice = itemView.findViewById(R.id.txtSalePrice);
            txtShippingCharges = itemView.findViewById(R.id.txtShippingCharge);
            productimage = itemView.findViewById(R.id.productImage);
            ratingBar = itemView.findViewById(R.id.ratingBar);
        }
    }
}
