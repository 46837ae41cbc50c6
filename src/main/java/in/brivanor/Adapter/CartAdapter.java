/*
 * Shows cart rows in a RecyclerView. Each row binds a CartModel's name, prices, subtotal, variant
 * details, quantity and image. Plus and minus taps go to the hosting Context, which must implement
 * CartActionItemInterface. The adapter renders the caller's list and does not change quantities
 * itself. New data comes in through updateItem or removeAll, and each of these redraws every row
 * with notifyDataSetChanged.
 */
package in.brivanor.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.brivanor.Interface.CartActionItemInterface;
import in.brivanor.Model.CartModel;
import in.brivanor.R;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ProductHolder> {

    /**
     * Same list object the caller passed in, not a copy, so updateItem and removeAll also change
     * the caller's list in place.
     */
    ArrayList<CartModel> productList;
    /**
     * Set once from the constructor's context; both tap handlers call through it.
     */
    private CartActionItemInterface cartActionItemInterface;


    public CartAdapter(ArrayList<CartModel> productList, Context context) {

        this.productList = productList;

        // Fails at construction if the Context does not implement CartActionItemInterface,
        // rethrowing a ClassCastException whose message includes the original exception.
        try {
            cartActionItemInterface = (CartActionItemInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback." + e);
        }
    }


    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list, parent, false);
        ProductHolder viewHolder = new ProductHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ProductHolder holder, final int position) {


        // Glide is tied to the row's Context, taken from the image view inside the holder.
        Context context = holder.imgProduct.getContext();

        final CartModel cartModel = productList.get(position);

        // Holders are recycled, so every bind resets backgrounds to transparent and sets each
        // optional row to VISIBLE or GONE, not only one of the two.
        holder.txtProductName.setBackgroundColor(Color.TRANSPARENT);
        holder.txtSaleprice.setBackgroundColor(Color.TRANSPARENT);
        holder.txtRegularprice.setBackgroundColor(Color.TRANSPARENT);
        holder.txtSubtotal.setBackgroundColor(Color.TRANSPARENT);
        holder.txtCartType.setBackgroundColor(Color.TRANSPARENT);
        holder.txtCartColor.setBackgroundColor(Color.TRANSPARENT);
        holder.txtCartStorage.setBackgroundColor(Color.TRANSPARENT);
        holder.txtCartSize.setBackgroundColor(Color.TRANSPARENT);
        holder.colorView.setCardBackgroundColor(Color.TRANSPARENT);

        holder.addCartCV.setVisibility(View.VISIBLE);

        holder.txtProductName.setText(cartModel.getProduct_name());

        // Without the null check, string concatenation would produce a label ending in "₹null"; a
        // null price shows an empty line instead.
        if (cartModel.getRegular_price() != null) {
            holder.txtRegularprice.setText("Regular Price : " + "\u20B9" + cartModel.getRegular_price());
        } else {
            holder.txtRegularprice.setText("");
        }
        // The OR keeps the existing paint flags and adds strikethrough. Repeating it on a recycled
        // holder changes nothing, since the bit is already set.
        holder.txtRegularprice.setPaintFlags(holder.txtRegularprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        if (cartModel.getPrice() != null) {
            holder.txtSaleprice.setText("Sale Price : " + "\u20B9" + cartModel.getPrice());
        } else {
            holder.txtSaleprice.setText("");
        }

        // Unlike the two prices, the subtotal line is always written from the model as is.
        holder.txtSubtotal.setText("Sub Total : " + "\u20B9 " + cartModel.getSubTotal());

        // An empty colour hides both the label and the swatch. A non-empty name shows them, and
        // the swatch gets a fixed hex only for the names below, matched exactly and
        // case-sensitively. For example, "Gold" gets #f5e1c1, but "gold" matches no branch and the
        // swatch stays transparent from the reset above.
        if (!productList.get(position).getColor().equals("")) {
            holder.txtCartColor.setText("Color : ");
            holder.txtCartColor.setVisibility(View.VISIBLE);

            holder.colorView.setVisibility(View.VISIBLE);

            if (productList.get(position).getColor().equals("Gold")) {
                holder.colorView.setCardBackgroundColor(Color.parseColor("#f5e1c1"));
            } else if (productList.get(position).getColor().equals("Green")) {
                holder.colorView.setCardBackgroundColor(Color.parseColor("#384c37"));
            } else if (productList.get(position).getColor().equals("Silver")) {
                holder.colorView.setCardBackgroundColor(Color.parseColor("#C0C0C0"));
            } else if (productList.get(position).getColor().equals("Space Grey")) {
                holder.colorView.setCardBackgroundColor(Color.parseColor("#1d1d1f"));
            } else if (productList.get(position).getColor().equals("RED")) {
                holder.colorView.setCardBackgroundColor(Color.parseColor("#FF0000"));
            } else if (productList.get(position).getColor().equals("Yellow")) {
                holder.colorView.setCardBackgroundColor(Color.parseColor("#FFFF00"));
            } else if (productList.get(position).getColor().equals("Rose Gold")) {
                holder.colorView.setCardBackgroundColor(Color.parseColor("#b76e79"));
            } else if (productList.get(position).getColor().equals("Blue")) {
                holder.colorView.setCardBackgroundColor(Color.parseColor("#0000FF"));
            } else if (productList.get(position).getColor().equals("Midnight")) {
                holder.colorView.setCardBackgroundColor(Color.parseColor("#272f37"));
            } else if (productList.get(position).getColor().equals("Starlight")) {
                holder.colorView.setCardBackgroundColor(Color.parseColor("#faf4f0"));
            } else if (productList.get(position).getColor().equals("Pink")) {
                holder.colorView.setCardBackgroundColor(Color.parseColor("#f9ded7"));
            } else if (productList.get(position).getColor().equals("Sky Blue")) {
                holder.colorView.setCardBackgroundColor(Color.parseColor("#91a6bb"));
            } else if (productList.get(position).getColor().equals("White")) {
                holder.colorView.setCardBackgroundColor(Color.parseColor("#f5f5f5"));
            } else if (productList.get(position).getColor().equals("Black")) {
                holder.colorView.setCardBackgroundColor(Color.parseColor("#000000"));
            }
        } else {
            holder.txtCartColor.setVisibility(View.GONE);
            holder.colorView.setVisibility(View.GONE);
        }

        // Type, size and storage follow one rule: an empty string hides the row, anything else
        // shows it with its label, e.g. size "M" becomes "Size : M".
        if (!productList.get(position).getType().equals("")) {
            holder.txtCartType.setVisibility(View.VISIBLE);
            holder.txtCartType.setText("Type : " + productList.get(position).getType());
        } else {
            holder.txtCartType.setVisibility(View.GONE);
        }

        if (!productList.get(position).getSize().equals("")) {
            holder.txtCartSize.setVisibility(View.VISIBLE);
            holder.txtCartSize.setText("Size : " + productList.get(position).getSize());
        } else {
            holder.txtCartSize.setVisibility(View.GONE);
        }

        if (!productList.get(position).getStorage().equals("")) {
            holder.txtCartStorage.setVisibility(View.VISIBLE);
            holder.txtCartStorage.setText("Storage : " + productList.get(position).getStorage());
        } else {
            holder.txtCartStorage.setVisibility(View.GONE);
        }

        // Id and quantity are turned into text with String.valueOf before display.
        holder.txtProductId.setText(String.valueOf(cartModel.getProduct_id()));
        holder.txtQuantity.setText(String.valueOf(cartModel.getQuantity()));

        // The app icon shows until the image loads; centerCrop fills the view and crops whatever
        // overflows.
        Glide.with(context).load(cartModel.getImageUrl()).placeholder(R.drawable.appicon).centerCrop().into(holder.imgProduct);

        // A minus tap at quantity 1 calls removeItem; above 1 (say 3) it calls minusQtyItem. The
        // adapter leaves the model and list unchanged, so the new state appears only after fresh
        // data arrives through updateItem.
        holder.txtRemoveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cartModel.getQuantity() == 1) {
                    cartActionItemInterface.removeItem(cartModel, position);
                } else {
                    cartActionItemInterface.minusQtyItem(cartModel, position);
                }
            }
        });

        // A plus tap always forwards to addItem; no upper limit is checked here.
        holder.txtAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartActionItemInterface.addItem(cartModel, position);

            }
        });

    }


    @Override
    public int getItemCount() {
        // The count follows the shared list, so it changes as soon as updateItem or removeAll
        // mutates it.
        return productList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so each bind reuses them without repeated
     * findViewById calls.
     */
    class ProductHolder extends RecyclerView.ViewHolder {

        TextView txtProductName, txtRegularprice, txtSaleprice, txtProductId, txtQuantity,txtSubtotal,txtAddItem,txtRemoveItem;
        TextView txtCartColor, txtCartSize , txtCartStorage, txtCartType;
        ImageView imgProduct;
        CardView colorView,addCartCV;

        ProductHolder(View itemView) {
            super(itemView);

            txtProductName = itemView.findViewById(R.id.productName);
            txtProductId = itemView.findViewById(R.id.txtproductId);
            txtQuantity = itemView.findViewById(R.id.txtQuantity);
            txtRegularprice = itemView.findViewById(R.id.txtRegularPrice);
            txtSaleprice = itemView.findViewById(R.id.txtSaleprice);
            txtSubtotal = itemView.findViewById(R.id.txtSubtotal);
            txtAddItem = itemView.findViewById(R.id.txtAddItem);
            txtRemoveItem = itemView.findViewById(R.id.txtRemoveItem);

            txtCartStorage = itemView.findViewById(R.id.txtCartStorage);
            txtCartSize = itemView.findViewById(R.id.txtCartSize);
            txtCartType = itemView.findViewById(R.id.txtCartType);
            txtCartColor = itemView.findViewById(R.id.txtCartColor);
            colorView = itemView.findViewById(R.id.colorView);

            imgProduct = itemView.findViewById(R.id.productImage);
            addCartCV = itemView.findViewById(R.id.addCartCV);

        }
    }


    /**
     * Copies the incoming items into a temporary list before clearing productList. Passing
     * productList itself therefore still works, whereas clearing first would empty the source
     * before it was copied back.
     */
    public void updateItem(ArrayList<CartModel> listNotesOnline) {
        ArrayList<CartModel> mData = new ArrayList<CartModel>();
        mData.addAll(listNotesOnline);
        productList.clear();
        productList.addAll(mData);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list, and with it the caller's list, then redraws as an empty cart.
     */
    public void removeAll() {
        productList.clear();
        notifyDataSetChanged();
    }

}
