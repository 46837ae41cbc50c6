/*
 * Pager adapter that gives each order-status tab its own FragmentNewOrders, built over the list
 * that matches the tab's position. Positions 0 to 4 map, in order, to the pending, processing,
 * completed, cancelled and redundedOrder lists passed to the constructor. getCount returns the tab
 * count given at construction, so that count has to stay at five or fewer: any higher position
 * falls to the default case and gets null.
 */
package in.brivanor.orders_package;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.brivanor.Model.OrderModel;

import java.util.ArrayList;

public class OrdersPager extends FragmentPagerAdapter {

    private int tabCount;
    ArrayList<OrderModel> pendingOrder,processingOrder,completedOrder,cancelledOrder,redundedOrder;

    /**
     * The five lists are kept by reference, so changes made to them later are seen by fragments
     * created after that point.
     */
    OrdersPager(FragmentManager fm, int NumOfTabs, ArrayList<OrderModel> pendingOrder1,
                ArrayList<OrderModel> processingOrder1, ArrayList<OrderModel> completedOrder1,
                ArrayList<OrderModel> cancelledOrder1, ArrayList<OrderModel> redundedOrder1) {
        super(fm);
        this.tabCount = NumOfTabs;
        pendingOrder = pendingOrder1;
        processingOrder = processingOrder1;
        completedOrder = completedOrder1;
        cancelledOrder = cancelledOrder1;
        redundedOrder = redundedOrder1;
    }

    @Override
    public Fragment getItem(int position) {

        // A fragment is built on demand for each position it is asked for.
        switch (position) {
            case 0:
                FragmentNewOrders tab1 = new FragmentNewOrders(pendingOrder);
                return tab1;
            case 1:
                FragmentNewOrders tab2 = new FragmentNewOrders(processingOrder);
                return tab2;
            case 2:
                FragmentNewOrders tab3 = new FragmentNewOrders(completedOrder);
                return tab3;
            case 3:
                FragmentNewOrders tab4 = new FragmentNewOrders(cancelledOrder);
                return tab4;
            case 4:
                FragmentNewOrders tab5 = new FragmentNewOrders(redundedOrder);
                return tab5;
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
