/*
 * Binds a RecyclerView of product cards, each showing a name, an original price drawn struck
 * through, a sale price and the first product image loaded by Glide. Tapping a card sends the
 * whole ProductModel to the ProductDetail screen under the key "productData". The adapter stores
 * the list it was given and copies nothing, so the caller must notify the adapter after changing
 * that list.
 */
package in.brivanor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.brivanor.Model.ProductModel;
import in.brivanor.R;
import in.brivanor.product.ProductDetail;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {
    List<ProductModel> productList;

    public ProductAdapter(List<ProductModel> list){
        productList = list;
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, because RecyclerView
        // attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list, parent, false);
        ProductHolder holder = new ProductHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, final int position) {
        // Glide is started from the image view's context, which is the context the row was
        // inflated with.
        final Context context = holder.productimage.getContext();
        holder.txtProductname.setText(productList.get(position).getName());

        // A null or empty price blanks the field rather than skipping it, so a recycled row never
        // keeps the previous product's price.
        if(productList.get(position).getRegular_price() != null && !productList.get(position).getRegular_price().equals(""))
        holder.txtOriginalPrice.setText("₹" + productList.get(position).getRegular_price());
        else
        holder.txtOriginalPrice.setText("");


        if(productList.get(position).getSale_price() != null && !productList.get(position).getSale_price().equals(""))
        holder.txtSalePrice.setText("₹" + productList.get(position).getSale_price());
        else
            holder.txtSalePrice.setText("");

        // A set price overrides both the regular and the sale price
        if(productList.get(position).getPrice() != null && !productList.get(position).getPrice().equals("")) {
            // Example: regular "999", sale "799" and price "749" leave both fields showing "₹749",
            // with the first one struck through.
            holder.txtOriginalPrice.setText("₹" + productList.get(position).getPrice());
            holder.txtSalePrice.setText("₹" + productList.get(position).getPrice());
        }

        // The strike-through flag is OR-ed into the existing flags on every bind, even when the
        // text is empty. It is never cleared.
        holder.txtOriginalPrice.setPaintFlags(holder.txtOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Only the first image is used; with none, the placeholder shows. Spaces become "%20":
        // "a b.jpg" turns into "a%20b.jpg".
        String img_path = productList.get(position).getProductImages().length > 0 ? productList.get(position).getProductImages()[0].replace(" ","%20") : null;

            // getProductImages() above is read with .length, so it must not be null. Glide
            // replaces any request already tied to this image view, so a recycled row does not end
            // up with the earlier product's picture.
            Glide.with(context).load(img_path).placeholder(R.drawable.appicon).centerCrop().into(holder.productimage);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the position captured when this row was bound and fetches the item at
                    // that index when the tap happens.
                    ProductModel productModel = productList.get(position);

                    Intent i = new Intent(v.getContext(),ProductDetail.class);
                    Bundle b = new Bundle();
                    // ProductDetail must read the model back with the same "productData" key.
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
     * Looks up the four views once per inflated row, so binding never repeats findViewById.
     */
    class ProductHolder extends RecyclerView.ViewHolder{
        TextView txtProductname,txtOriginalPrice,txtSalePrice;
        ImageView productimage;

        ProductHolder(View itemView) {
            super(itemView);
            txtProductname = itemView.findViewById(R.id.txtProductname);
            txtOriginalPrice = itemView.findViewById(R.id.txtOriginalPrice);
            txtSalePrice = itemView.findViewById(R.id.txtSalePrice);
            productimage = itemView.findViewById(R.id.productImage);
        }
    }
}
