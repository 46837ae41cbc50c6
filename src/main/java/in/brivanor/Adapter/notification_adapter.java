/*
 * Lists NotificationModel entries as rows showing their id, title, description and image, and
 * opens a dialog with the full title and description when a row's underlined read-more text is
 * tapped. Each NotificationViewHolder constructor writes its item view's context into the
 * adapter's shared mContext field. openMobileDailogue casts that context to Activity to get a
 * layout inflater, so a dialog can only open after at least one holder has been created.
 */
package in.brivanor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.brivanor.Model.NotificationModel;
import in.brivanor.R;

import java.util.List;

public class notification_adapter extends RecyclerView.Adapter<notification_adapter.NotificationViewHolder> {

    /**
     * Read by position on bind, on read-more taps and for the item count.
     */
    private List<NotificationModel> notGetterSetters;
    /**
     * Overwritten by every holder constructor, so it always holds the context of the most recently
     * created row.
     */
    private Context mContext;

    public notification_adapter(List<NotificationModel> notGetterSetters) {
        this.notGetterSetters = notGetterSetters;
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView notId, notDescription, notName, txtReadMore;
        ImageView imgNotification;

        NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            notId = itemView.findViewById(R.id.notId);
            imgNotification = itemView.findViewById(R.id.imgNotification);
            notName = itemView.findViewById(R.id.notName);
            notDescription = itemView.findViewById(R.id.notDescription);
            txtReadMore = itemView.findViewById(R.id.txtReadMore);
        }
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_notification, parent, false);
        return new NotificationViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);


    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, final int position) {
        Context context = holder.imgNotification.getContext();

        holder.notDescription.setBackgroundColor(Color.TRANSPARENT);
        holder.notName.setBackgroundColor(Color.TRANSPARENT);

        // The id, description and title are read straight from the model's fields, while the click
        // handler uses the getters.
        holder.notId.setText(notGetterSetters.get(position).notId);
        holder.notDescription.setText(notGetterSetters.get(position).notDescription);
        holder.notName.setText(notGetterSetters.get(position).notTitle);
        holder.txtReadMore.setTag(notGetterSetters.get(position).notDescription);
        // OR-ing keeps the existing paint flags and adds an underline on every bind.
        holder.txtReadMore.setPaintFlags(holder.txtReadMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.txtReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The entry is looked up again at tap time, so the dialog shows whatever the list
                // holds at that position then.
                openMobileDailogue(notGetterSetters.get(position).getNotTitle(), notGetterSetters.get(position).getNotDescription());

            }
        });

        // fitCenter scales the whole image to fit inside the view, and appicon stays visible until
        // the image loads.
        Glide.with(context).load(notGetterSetters.get(position).getNotImage()).placeholder(R.drawable.appicon).fitCenter().into(holder.imgNotification);
    }

    @Override
    public int getItemCount() {
        return notGetterSetters.size();
    }

    /**
     * Builds a new dialog from dialogue_notification on each call; it can be closed with the back
     * key or with its delButton.
     */
    private void openMobileDailogue(String title, String desc) {
        AlertDialog.Builder builder1;
        final AlertDialog alertDialog;

        // The view is inflated with no parent because the dialog supplies its own container once
        // setView is applied.
        View promptsView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialogue_notification, null);
        builder1 = new AlertDialog.Builder(mContext);
        builder1.setView(promptsView);
        // The dialog is created before the listeners are attached, so the close button's closure
        // can capture the final alertDialog reference.
        alertDialog = builder1.create();
        alertDialog.setCancelable(true);

        final TextView txtNotificationDesc = promptsView.findViewById(R.id.txtNotificationdesc);
        TextView txtHead = promptsView.findViewById(R.id.txtHead);

        ImageView delButton = promptsView.findViewById(R.id.delButton);

        txtNotificationDesc.setText(desc);
        txtHead.setText(title);

        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }
}
