/*
 * Binds a RecyclerView of user reviews. Each row shows the reviewer's name, the product name, the
 * review text, a star rating and a product image loaded with Glide. Rows are display-only: no
 * click handling is attached.
 */
package in.brivanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.brivanor.Model.UserReviewModel;
import in.brivanor.R;

import java.util.List;

public class UserReviewAdapter extends RecyclerView.Adapter<UserReviewAdapter.UserReviewHolder>  {

    /**
     * Kept by reference, so the caller must notify the adapter after changing this list.
     */
    List<UserReviewModel> userReviewList;

    public UserReviewAdapter(List<UserReviewModel> userReviewList){
        this.userReviewList = userReviewList;
    }
    @NonNull
    @Override
    public UserReviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_review, parent, false);
        UserReviewHolder holder = new UserReviewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull UserReviewHolder holder, int position) {
        // Glide is tied to the image view's context for this row.
        Context context = holder.productimage.getContext();

        holder.txtUserName.setText(userReviewList.get(position).getUsername());
        holder.productname.setText(userReviewList.get(position).getProductname());
        holder.userreview.setText(userReviewList.get(position).getUserreview());
        // The rating must be whole-number text: "4" fills four stars, while "4.5", "" or null
        // makes Integer.parseInt throw NumberFormatException.
        holder.reviewRating.setRating(Integer.parseInt(userReviewList.get(position).getRating()));
        // The placeholder shows until the image loads, and it stays if the load fails, since no
        // error image is set.
        Glide.with(context).load(userReviewList.get(position).getProductimage()).placeholder(R.drawable.appicon).centerCrop().into(holder.productimage);
    }

    @Override
    public int getItemCount() {

        return userReviewList.size();
    }

    /**
     * Holds one row's views, looked up once when the row is inflated. The reviewer name comes from
     * R.id.username.
     */
    class UserReviewHolder extends RecyclerView.ViewHolder{
        RatingBar reviewRating;
        TextView txtUserName,productname,userreview;
        ImageView productimage;

        UserReviewHolder(View itemView) {
            super(itemView);
            reviewRating = itemView.findViewById(R.id.reviewRating);
            txtUserName = itemView.findViewById(R.id.username);
            productname = itemView.findViewById(R.id.txtProductname);
            productimage = itemView.findViewById(R.id.productImage);
            userreview = itemView.findViewById(R.id.userreview);
        }
    }
}
