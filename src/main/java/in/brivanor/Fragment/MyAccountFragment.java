/*
 * Shows the signed-in user's stored profile values in a ListView through MyAccountAdapter,
 * rendered with a Roboto font loaded from the app's assets. onCreateView reads six SessionManager
 * entries in a fixed order and updates the cart title with the global cart value through a
 * HomeActivity object the fragment creates with new.
 */
package in.brivanor.Fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import in.brivanor.Adapter.MyAccountAdapter;
import in.brivanor.R;
import in.brivanor.globals.GlobalFunction;
import in.brivanor.globals.GlobalVariables;
import in.brivanor.globals.SessionManager;
import in.brivanor.home.HomeActivity;

public class MyAccountFragment extends Fragment {

    ListView myAccountList;
    HomeActivity home;
    GlobalFunction globalFunction;
    SessionManager sessionManager;
    String[] values;

    public MyAccountFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_account, container,
                false);

        home = new HomeActivity();
        globalFunction = new GlobalFunction(getContext());
        sessionManager = new SessionManager(getContext());
        myAccountList = rootView.findViewById(R.id.myAccountList);


        // The title is updated from the shared GlobalVariables.cartValue each time the view is
        // created.
        home.showCartListTitle(GlobalVariables.cartValue);

        // The values are stored in this order: user name, email, first name, last name, mobile and
        // location, and the adapter receives them as given.
        values = new String[]{sessionManager.getDataofAny("UName"), sessionManager.getDataofAny("Email"), sessionManager.getDataofAny("Fname"), sessionManager.getDataofAny("LName"), sessionManager.getDataofAny("Mobile"), sessionManager.getDataofAny("Location")};

        String customFont = "fonts/RobotoRegular.ttf";
        // Typeface.createFromAsset fails if the font file is not present at this path under
        // assets.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), customFont);
        MyAccountAdapter accountApdapter = new MyAccountAdapter(getContext(), values, typeFace);
        myAccountList.setAdapter(accountApdapter);

        return rootView;
    }
}
