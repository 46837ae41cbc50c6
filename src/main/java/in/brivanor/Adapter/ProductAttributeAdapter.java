/*
 * Binds a RecyclerView of product variants. Each card shows a name, prices, a rating and,
 * depending on the variation type, either a colour swatch or a text label. Taps are not handled
 * here: each one goes to the host through ProductAttributeSelected, so the Context given to the
 * constructor must implement that interface. Because RecyclerView reuses row views, most
 * properties a row may change are set again on each bind: backgrounds, price texts, rating, swatch
 * colour and which of swatch or label is visible.
 */
package in.brivanor.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.brivanor.Interface.ProductAttributeSelected;
import in.brivanor.Model.ProductModel;
import in.brivanor.R;

import java.util.List;

public class ProductAttributeAdapter extends RecyclerView.Adapter<ProductAttributeAdapter.ProductHolder> {
    /**
     * The list is kept by reference and read again on every bind and every tap.
     */
    List<ProductModel> productList;
    /**
     * Host callback, set once in the constructor and called once per row tap.
     */
    private ProductAttributeSelected productAttributeSelected;


    public ProductAttributeAdapter(List<ProductModel> list,Context context){
        productList = list;
        // The cast runs at construction, so a host without the interface fails as soon as the
        // adapter is created, not on the first tap. The new exception carries the original one's
        // text at the end of its message.
        try {
            this.productAttributeSelected = (ProductAttributeSelected) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback." + e);
        }


    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.attribute_product, parent, false);
        ProductHolder holder = new ProductHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, final int position) {
        final Context context = holder.productimage.getContext();
        // All four text views get a transparent background on every bind, whatever background the
        // layout gives them.
        holder.txtProductname.setBackgroundColor(Color.TRANSPARENT);
        holder.txtOriginalPrice.setBackgroundColor(Color.TRANSPARENT);
        holder.txtSalePrice.setBackgroundColor(Color.TRANSPARENT);
        holder.txtSizeStorage.setBackgroundColor(Color.TRANSPARENT);

        holder.txtProductname.setText(productList.get(position).getName());

        // Prices here have a space after the rupee sign, so a regular price of "999" shows as "₹
        // 999".
        if(productList.get(position).getRegular_price() != null && !productList.get(position).getRegular_price().equals(""))
            holder.txtOriginalPrice.setText("₹" + " " + productList.get(position).getRegular_price());
        else
            holder.txtOriginalPrice.setText("");




        // The second price field shows getPrice(), not the sale price. With no price it is
        // blanked, so recycled rows do not keep old text.
        if(productList.get(position).getPrice() != null && !productList.get(position).getPrice().equals("")) {
            holder.txtSalePrice.setText("₹" + " " + productList.get(position).getPrice());
        }
        else
            holder.txtSalePrice.setText("");

        // Added on every bind and never removed, so the regular price is always crossed out, even
        // when it is empty.
        holder.txtOriginalPrice.setPaintFlags(holder.txtOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        // getRating() must be numeric text: null makes Double.parseDouble throw
        // NullPointerException and "abc" makes it throw NumberFormatException. "4.5" becomes 4.5f.
        Float rating = (float) Double.parseDouble(productList.get(position).getRating());
        // Both branches show the bar and set the rating, so a zero rating draws empty stars
        // instead of hiding the bar.
        if(rating !=0)
        {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(rating);

        }
        else{
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(rating);

        }






        // A null variation type makes the switch throw NullPointerException. A constant with no
        // case here changes neither visibility nor text, so the row keeps whatever its recycled
        // view last showed.
        switch(productList.get(position).getVariationType())
        {
            case color:
                // Colour variants show a swatch in place of text, so the label is hidden even
                // though its old text stays set.
                holder.txtSizeStorage.setVisibility(View.GONE);
                holder.colorView.setVisibility(View.VISIBLE);
                // Names must match exactly, case included: only "RED" matches, not "Red". An
                // unmatched name leaves the card transparent.
                holder.colorView.setCardBackgroundColor(Color.TRANSPARENT);
                // getVariation() must not be null here, because equals is called on it. Each
                // branch maps one exact name to one fixed hex colour parsed with Color.parseColor.
                if(productList.get(position).getVariation().equals("Gold"))
                {
                    holder.colorView.setCardBackgroundColor(Color.parseColor("#f5e1c1"));
                }
                else if(productList.get(position).getVariation().equals("Green"))
                {
                    holder.colorView.setCardBackgroundColor(Color.parseColor("#384c37"));
                }
                else if(productList.get(position).getVariation().equals("Silver"))
                {
                    holder.colorView.setCardBackgroundColor(Color.parseColor("#C0C0C0"));
                }
                else if(productList.get(position).getVariation().equals("Space Grey"))
                {
                    holder.colorView.setCardBackgroundColor(Color.parseColor("#1d1d1f"));
                }
                else if(productList.get(position).getVariation().equals("RED"))
                {
                    holder.colorView.setCardBackgroundColor(Color.parseColor("#FF0000"));
                }
                else if(productList.get(position).getVariation().equals("Yellow"))
                {
                    holder.colorView.setCardBackgroundColor(Color.parseColor("#FFFF00"));
                }
                else if(productList.get(position).getVariation().equals("Rose Gold"))
                {
                    holder.colorView.setCardBackgroundColor(Color.parseColor("#b76e79"));
                }
                else if(productList.get(position).getVariation().equals("Blue"))
                {
                    holder.colorView.setCardBackgroundColor(Color.parseColor("#0000FF"));
                }
                else if(productList.get(position).getVariation().equals("Midnight"))
                {
                    holder.colorView.setCardBackgroundColor(Color.parseColor("#272f37"));
                }
                else if(productList.get(position).getVariation().equals("Starlight"))
                {
                    holder.colorView.setCardBackgroundColor(Color.parseColor("#faf4f0"));
                }
                else if(productList.get(position).getVariation().equals("Pink"))
                {
                    holder.colorView.setCardBackgroundColor(Color.parseColor("#f9ded7"));
                }
                else if(productList.get(position).getVariation().equals("Sky Blue"))
                {
                    holder.colorView.setCardBackgroundColor(Color.parseColor("#91a6bb"));
                }
                else if(productList.get(position).getVariation().equals("White"))
                {
                    holder.colorView.setCardBackgroundColor(Color.parseColor("#f5f5f5"));
                }
                else if(productList.get(position).getVariation().equals("Black"))
                {
                    holder.colorView.setCardBackgroundColor(Color.parseColor("#000000"));
                }
                break;

            // Storage, size and type all render the same way: the swatch is hidden and the
            // variation text is shown unchanged, so "128GB" appears as "128GB".
            case storage:
            {
                holder.txtSizeStorage.setVisibility(View.VISIBLE);
                holder.colorView.setVisibility(View.GONE);
                holder.txtSizeStorage.setText(productList.get(position).getVariation());
            }
            break;
            case size:
            {
                holder.txtSizeStorage.setVisibility(View.VISIBLE);
                holder.colorView.setVisibility(View.GONE);
                holder.txtSizeStorage.setText(productList.get(position).getVariation());
            }
            break;

            case type:
            {
                holder.txtSizeStorage.setVisibility(View.VISIBLE);
                holder.colorView.setVisibility(View.GONE);
                holder.txtSizeStorage.setText(productList.get(position).getVariation());
            }
            break;


        }


       // The image comes from getImage(), a single URL, not from getProductImages(). Glide's
       // placeholder shows until it loads.
       Glide.with(context).load(productList.get(position).getImage()).placeholder(R.drawable.appicon).centerCrop().into(holder.productimage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Hands the model at the bound position to the host. The adapter starts no screen
                // itself, so what a tap does depends on the host.
                productAttributeSelected.onProductSelected(productList.get(position));

            }
        });
    }

    @Override
    public int getItemCount() {

        return productList.size();
    }

    /**
     * Holds the seven views of one row, looked up once when the row is inflated.
     */
    class ProductHolder extends RecyclerView.ViewHolder{
        TextView txtProductname,txtOriginalPrice,txtSalePrice,txtSizeStorage;
        ImageView productimage;
        RatingBar ratingBar;
        /**
         * A CardView, so that its card background can carry the swatch colour.
         */
        CardView colorView;

        ProductHolder(View itemView) {
            super(itemView);
            txtProductname = itemView.findViewById(R.id.txtProductname);
            txtOriginalPrice = itemView.findViewById(R.id.txtOriginalPrice);
            txtSalePrice = itemView.findViewById(R.id.txtSalePrice);
            txtSizeStorage = itemView.findViewById(R.id.txtSizeStorage);
            productimage = itemView.findViewById(R.id.productImage);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            colorView = itemView.findViewById(R.id.colorView);
        }
    }
}
