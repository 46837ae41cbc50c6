/*
 * Loads notifications from a fixed web service and shows them in a one-column list, with a shimmer
 * placeholder and pull-to-refresh. onCreateView sets up the views and listNotification, then
 * getDataFromServer checks connectivity before fetchNotification sends the request. For a reply
 * whose status is "200" and message is "success", the "data" field goes to gettingJson, which
 * appends one NotificationModel per entry and sets a new adapter over listNotification. A refresh
 * empties the list and repeats the same path.
 */
package in.brivanor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import in.brivanor.Adapter.notification_adapter;
import in.brivanor.Interface.OkHttpCallBack;
import in.brivanor.Model.NotificationModel;
import in.brivanor.R;
import in.brivanor.globals.GlobalFunction;
import in.brivanor.globals.Webservices;
import in.brivanor.home.HomeActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class notification_Fragment extends Fragment {

    RecyclerView listViewNotification;
    /**
     * Rows kept for the fragment's life: cleared on refresh and appended to by gettingJson.
     */
    ArrayList<NotificationModel> listNotification;
    notification_adapter notification_adapter;
    GlobalFunction globalFunction;
    SwipeRefreshLayout swipeRefreshLayout;
    ShimmerFrameLayout notificationShimmerLayout;
    HomeActivity home;

    public notification_Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_notification, container, false);
        listViewNotification = view.findViewById(R.id.listViewNotification);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),1);
        listViewNotification.setLayoutManager(gridLayoutManager);
        listViewNotification.setHasFixedSize(false);
        notificationShimmerLayout =view.findViewById(R.id.notificationShimmerLayout);
        notificationShimmerLayout.startShimmer();

        home = new HomeActivity();

        globalFunction = new GlobalFunction(getContext());

        listViewNotification.setNestedScrollingEnabled(true);
        // Created before the first fetch, because gettingJson appends to this list.
        listNotification = new ArrayList<>();

        getDataFromServer();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the list and setting an adapter over it clears the old rows, so the
                // refreshed reply does not stack on top of them.
                listNotification.removeAll(listNotification);
                notification_adapter = new notification_adapter(listNotification);
                listViewNotification.setAdapter(notification_adapter);
                notificationShimmerLayout.startShimmer();
                notificationShimmerLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(true);
                getDataFromServer();
            }
        });
        return  view;
    }


    /**
     * Offline shows a toast, makes no request and ends the loading state.
     */
    public  void getDataFromServer(){
        if (GlobalFunction.isConnectionAvailable(getContext())) {
            fetchNotification();
        }else {
            Toast.makeText(getContext(),"No Internet",Toast.LENGTH_LONG).show();
            swipeRefreshLayout.setRefreshing(false);
            notificationShimmerLayout.stopShimmer();
            notificationShimmerLayout.setVisibility(View.GONE);
        }
    }

    public  void  fetchNotification(){
        Webservices webservices = new Webservices();
        webservices.sendGetRequest("https://shop.example/store/web_services/v2/get_notification.php", new OkHttpCallBack() {
            @Override
            public void onSuccess(int statusCode, String response) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The spinner stops on any reply, including one that fails the status
                            // check below.
                            swipeRefreshLayout.setRefreshing(false);
                            try {
                                JSONObject responseObj = new JSONObject(response);
                                String status = responseObj.getString("status");
                                String message = responseObj.getString("message");

                                // Both fields are compared as strings; a status of "200" with a
                                // message of "failed" adds no rows and leaves the shimmer running.
                                if (status.equals("200") && message.equals("success")){
                                    // The array is read here as text and parsed again in
                                    // gettingJson.
                                    String data = responseObj.getString("data");
                                    gettingJson(data);
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // A fragment left before the failure has no activity to show it on.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "Something Went wrong", Toast.LENGTH_LONG).show();
                        swipeRefreshLayout.setRefreshing(false);
                        notificationShimmerLayout.stopShimmer();
                        notificationShimmerLayout.setVisibility(View.GONE);
                    }
                });
            }
        });

    }

    /**
     * Each item must carry n_id, n_title, n_desc and n_image; a missing key throws JSONException
     * back to the catch in fetchNotification, which only prints it, so no adapter is set.
     */
    public  void  gettingJson(String data) throws JSONException {

        JSONArray dataArray = new JSONArray(data);
        NotificationModel notificationModel = new NotificationModel();
        notification_adapter = new notification_adapter(listNotification);

        for (int a=0;a<dataArray.length();a++){
            JSONObject object = dataArray.getJSONObject(a);
            notificationModel.setNotId(object.getString("n_id"));
            notificationModel.setNotTitle(object.getString("n_title"));
            notificationModel.setNotDescription(object.getString("n_desc"));
            // n_image holds a file name relative to the uploads path, with spaces encoded, so
            // "sale 1.png" ends in "uploads/sale%201.png".
            String imgUrl = "https://shop.example/store/uploads/"+object.getString("n_image").replace(" ","%20");
            notificationModel.setNotImage(imgUrl);

            // Rows are appended without clearing, so the list starts empty only because
            // onCreateView creates it and a refresh empties it first.
            listNotification.add(new NotificationModel(object.getString("n_id"),
                    object.getString("n_title"),object.getString("n_desc"), imgUrl
            ));
        }
        // The shimmer is hidden and the adapter set only once the whole array has parsed.
        notificationShimmerLayout.stopShimmer();
        notificationShimmerLayout.setVisibility(View.GONE);
        listViewNotification.setAdapter(notification_adapter);
    }
}
