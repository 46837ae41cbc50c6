/*
 * Fills a ListView with one row per order line item, showing the product name, a unit-price line
 * and the line total. Each new row keeps a ViewHolder in its tag, so getView finds the three text
 * views only when a row is first inflated and reuses them when the row is recycled. Both the
 * detail text and the total are recomputed on every call from the item at that position.
 */
package in.brivanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.brivanor.Model.ProductLineItemModel;
import in.brivanor.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderProductsAdapter extends BaseAdapter {
    /**
     * Holds the holder of whichever row getView handled last. It is reassigned on every call and
     * read only within that call.
     */
    ViewHolder viewHolder;
    LayoutInflater l_Inflater;
    Context context;
    ArrayList<ProductLineItemModel> productLineItemModels;

    public OrderProductsAdapter(Context context, ArrayList<ProductLineItemModel> productLineItemModels) {
        this.productLineItemModels = productLineItemModels;
        this.context = context;
        l_Inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return productLineItemModels.get(position);
    }

    @Override
    public int getCount() {
        return productLineItemModels.size();
    }

    @Override
    public long getItemId(int position) {
        // The list index doubles as the item id, so an id follows the position and not the item if
        // the list is reordered.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductLineItemModel order = (ProductLineItemModel) getItem(position);

        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.listview_neworders_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.txtOrderTitle = convertView.findViewById(R.id.txtOrderTitle);
            viewHolder.txtProdDetails = convertView.findViewById(R.id.txtProdDetails);
            viewHolder.txtOrdersPrice = convertView.findViewById(R.id.txtOrdersPrice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getPrice() must be numeric text because the total below parses it; "" or "abc" makes
        // Double.valueOf throw NumberFormatException.
        viewHolder.txtOrderTitle.setText(order.getName());
        // The price may have a decimal part: price "249.5" and quantity 2 give 499.
        double total = Double.valueOf(order.getPrice()) * order.getQuantity();

        // Example: price "249.5" and quantity 2 give "Price: ", then the R.string.Rs text, then
        // "249.5 x 2 units". The price is shown as stored, not reformatted.
        viewHolder.txtProdDetails.setText(String.format("Price: %s %s x %s units", context.getString(R.string.Rs), order.getPrice(), order.getQuantity()));
        viewHolder.txtOrdersPrice.setText(formatPrice(String.valueOf(total)));
        return convertView;
    }

    /**
     * Parses the total back from text. With the default locale's pattern, 499.0 prints as "499"
     * and 1499.5 as "1,499.5" in an English locale, with at most three fraction digits.
     */
    private String formatPrice(String theString) {
        DecimalFormat formatter = new DecimalFormat();
        formatter.setDecimalSeparatorAlwaysShown(false);
        return formatter.format(Double.parseDouble(theString));
    }

    private class ViewHolder {
        TextView cancelOrderTxt;
        TextView txtOrderTitle;
        TextView txtOrderTags;
        TextView txtOrderDetails;
        TextView txtOrdersPrice;
        TextView txtProdDetails;
    }
}
