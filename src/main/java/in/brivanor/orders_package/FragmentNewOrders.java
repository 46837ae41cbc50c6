/*
 * Lists one group of orders in a single-column RecyclerView through NewOrdersAdapter, or shows the
 * no-orders frame when the group is empty. The list is handed in through the constructor and also
 * stored in the fragment's arguments, and onCreateView always reads it from there. The add-more
 * button sets GlobalVariables.CurrentTab to 0 and opens HomeActivity.
 */
package in.brivanor.orders_package;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.brivanor.Adapter.NewOrdersAdapter;
import in.brivanor.Model.OrderModel;
import in.brivanor.R;
import in.brivanor.globals.GlobalFunction;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;
import in.brivanor.home.HomeActivity;

import java.util.ArrayList;

public class FragmentNewOrders extends Fragment {

    FrameLayout noordersframe;
    GlobalFunction globalFunction;
    SessionManager sessionManager;
    RecyclerView listNewOrders;
    NewOrdersAdapter newOrdersAdapter;
    Button btnaddmore;
    TextView txtFragLoading;
    ArrayList<OrderModel> listOrder;

    /**
     * The framework re-creates a fragment with this constructor; the list comes back from the
     * arguments.
     */
    public FragmentNewOrders() {
    }

    /**
     * Storing the list as a Serializable argument lets it survive the framework re-creating the
     * fragment through the empty constructor, so OrderModel must be Serializable.
     */
    FragmentNewOrders(ArrayList<OrderModel> list) {
        listOrder = list;
        Bundle arguments = new Bundle();
        arguments.putSerializable("orders", list);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Precondition: the arguments hold "orders". A fragment made with the empty constructor
        // and given no arguments has none, and getArguments then returns null.
        listOrder = (ArrayList<OrderModel>) getArguments().getSerializable("orders");
        View rootView = inflater.inflate(R.layout.fragment_fragment_new_orders, container, false);
        sessionManager = new SessionManager(getContext());
        globalFunction = new GlobalFunction(getContext());
        noordersframe = rootView.findViewById(R.id.noordersframe);
        txtFragLoading = rootView.findViewById(R.id.txtFragLoading);
        listNewOrders = rootView.findViewById(R.id.listnewOrders);
        btnaddmore = rootView.findViewById(R.id.addmore);

        // A span count of 1 lays the items out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext().getApplicationContext(), 1);
        listNewOrders.setLayoutManager(gridLayoutManager);
        NewOrdersAdapter adapter = new NewOrdersAdapter(listOrder, getContext());
        listNewOrders.setAdapter(adapter);

        // The loading state is set and then replaced at once by one of the two branches below,
        // which always hide it.
        txtFragLoading.setVisibility(View.VISIBLE);
        listNewOrders.setVisibility(View.GONE);

        // A non-empty list shows the RecyclerView; an empty one shows noordersframe instead.
        if (listOrder.size() > 0) {
            noordersframe.setVisibility(View.GONE);
            txtFragLoading.setVisibility(View.GONE);
            listNewOrders.setVisibility(View.VISIBLE);
        } else {
            noordersframe.setVisibility(View.VISIBLE);
            txtFragLoading.setVisibility(View.GONE);
            listNewOrders.setVisibility(View.GONE);
        }
        btnaddmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalVariables.CurrentTab = 0;
                Intent intent = new Intent(v.getContext(), HomeActivity.class);
                v.getContext().startActivity(intent);
            }
        });

        return rootView;
    }

}
