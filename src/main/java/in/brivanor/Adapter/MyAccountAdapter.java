/*
 * Backs a ListView of account details given as a string array, showing each entry in an EditText
 * with a typeface and a leading icon chosen by row position. A second, private path builds a
 * dialog listing up to two saved addresses. AddressSetting must run first, copying the address
 * lines out of the session store into fields, and openAddressDialog then reads those fields to
 * decide which rows to show. Tapping a saved address records it in fields and opens UpdateAddress
 * for billing or shipping; tapping the add row opens the same screen for the address that is
 * missing.
 */
package in.brivanor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.balysv.materialripple.MaterialRippleLayout;

import in.brivanor.R;
import in.brivanor.globals.SessionManager;
import in.brivanor.user_login_signup.UpdateAddress;

public class MyAccountAdapter extends BaseAdapter {
    public Context mContext;
    LayoutInflater layoutinflate;
    /**
     * Shared by every getView call and overwritten each time, so it only refers to the row
     * currently being built.
     */
    ViewHolder viewHolder;
    Typeface font;
    SessionManager sessionManager;
    String[] data;
    /**
     * The literal string "null" marks an address as absent. AddressSetting writes it and
     * openAddressDialog tests for it, so the empty initial values count as present addresses.
     */
    String uaddr1line1 = "",uaddr1line2 = "",uaddr2line1 ="",uaddr2line2 = "";
    /**
     * sAddr, setAddr, addrline1 and addrline2 are filled in when the user taps a saved address in
     * the dialog.
     */
    int sAddr = 0;
    String setAddr = "";
    String addrline1 = "",addrline2 ="";

    public class ViewHolder {
        EditText edtLabel;
    }

    public MyAccountAdapter(Context context, String[] data, Typeface font) {
        mContext = context;
        this.data = data;
        this.font = font;
        layoutinflate = LayoutInflater.from(mContext);
        sessionManager = new SessionManager(mContext);
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String currentData = data[position];

        // A new row is inflated and its EditText cached in the view's tag once; recycled rows get
        // the holder back from that tag instead of searching the layout again.
        if (convertView == null) {
            // Inflated with a null parent, so the row root's XML layout parameters are not
            // resolved against the ListView.
            convertView = layoutinflate.inflate(R.layout.shopadaplistview, null);
            viewHolder = new ViewHolder();

            viewHolder.edtLabel = convertView.findViewById(R.id.edtLabel);
            viewHolder.edtLabel.setTypeface(font);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.edtLabel.setText(currentData);

        // Icons are fixed per position; for example, position 1 always gets the email icon.
        // Positions 6 and above set none, so a recycled row keeps the icon of the row it last
        // showed.
        if (position == 0) {
            viewHolder.edtLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.person, 0, 0, 0);
        }else  if (position == 1) {
            viewHolder.edtLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.email, 0, 0, 0);
        }else  if (position == 2) {
            viewHolder.edtLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.person, 0, 0, 0);
        }else  if (position == 3) {
            viewHolder.edtLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.person, 0, 0, 0);
        }else  if (position == 4) {
            viewHolder.edtLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mobile, 0, 0, 0);
        }else  if (position == 5) {
            viewHolder.edtLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.location, 0, 0, 0);
        }
        return convertView;
    }


    /**
     * Works from the fields AddressSetting fills, not from the session store directly. There are
     * three outcomes. With no first address, only the add row for billing is shown. With a first
     * address but no second, address one appears plus an add row for shipping. With two addresses,
     * both rows appear and no add row.
     */
    private void openAddressDialog(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_address,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();

        MaterialRippleLayout rippleOne, rippleTwo, rippleThree;
        final LinearLayout llAddr1, llAddr2, llAddr3;
        TextView txtAddr1Line1, txtAddr1Line2, txtAddr2Line1, txtAddr2Line2, txtHead, nodata;


        rippleOne = view.findViewById(R.id.rippleOne);
        rippleTwo = view.findViewById(R.id.rippleTwo);
        rippleThree = view.findViewById(R.id.rippleThree);

        llAddr1 = view.findViewById(R.id.llAddr1);
        llAddr2 = view.findViewById(R.id.llAddr2);
        llAddr3 = view.findViewById(R.id.llAddr3);

        txtAddr1Line1 = view.findViewById(R.id.txtAddr1Line1);
        txtAddr1Line2 = view.findViewById(R.id.txtAddr1Line2);
        txtAddr2Line1 = view.findViewById(R.id.txtAddr2Line1);
        txtAddr2Line2 = view.findViewById(R.id.txtAddr2Line2);

        nodata = view.findViewById(R.id.NoData);

        txtHead = view.findViewById(R.id.txtHead);


        // Tapping the header closes the dialog without changing any field.
        txtHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // In this branch rippleOne and rippleTwo are left as the layout defines them, and only the
        // add row is made visible.
        if(uaddr1line1.equals("null")){
            rippleThree.setVisibility(View.VISIBLE);
            nodata.setText("No Address");
            llAddr3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, UpdateAddress.class);
                    intent.putExtra("which_addr","billing");
                    mContext.startActivity(intent);
                    alertDialog.dismiss();

                }
            });


        }else {

            nodata.setVisibility(View.INVISIBLE);
            rippleOne.setVisibility(View.VISIBLE);
            txtAddr1Line1.setText(uaddr1line1);
            txtAddr1Line2.setText(uaddr1line2);
            // The second address's text stays hidden unless the else branch below finds a second
            // address.
            txtAddr2Line1.setVisibility(View.INVISIBLE);
            txtAddr2Line2.setVisibility(View.INVISIBLE);

            if(uaddr2line1.equals("null")){
                rippleThree.setVisibility(View.VISIBLE);
                nodata.setText("add Another Address");
                nodata.setVisibility(View.VISIBLE);
                llAddr3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, UpdateAddress.class);
                        intent.putExtra("which_addr","shipping");
                        mContext.startActivity(intent);
                        alertDialog.dismiss();

                    }
                });

            }else {
                rippleTwo.setVisibility(View.VISIBLE);
                txtAddr2Line1.setVisibility(View.VISIBLE);
                txtAddr2Line2.setVisibility(View.VISIBLE);
                txtAddr2Line1.setText(uaddr2line1);
                txtAddr2Line2.setText(uaddr2line2);
            }


            // Both address rows follow the same steps: remember the choice in fields, close the
            // dialog, then open UpdateAddress for that address type. The row must carry a tag,
            // since toString() is called on getTag() directly.
            llAddr1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sAddr becomes 1 for either row; the two are told apart by setAddr, the row's
                    // tag.
                    sAddr = 1;
                    setAddr = llAddr1.getTag().toString();
                    addrline1 = txtAddr1Line1.getText().toString();
                    addrline2 = txtAddr1Line2.getText().toString();
                    alertDialog.dismiss();

                    Intent intent = new Intent(mContext, UpdateAddress.class);
                    intent.putExtra("which_addr","billing");
                    mContext.startActivity(intent);
                    alertDialog.dismiss();


                }
            });


            llAddr2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sAddr = 1;

                    setAddr = llAddr2.getTag().toString();
                    addrline1 = txtAddr2Line1.getText().toString();
                    addrline2 = txtAddr2Line2.getText().toString();
                    alertDialog.dismiss();
                    Intent intent = new Intent(mContext, UpdateAddress.class);
                    intent.putExtra("which_addr","shipping");
                    mContext.startActivity(intent);
                    alertDialog.dismiss();


                }
            });

        }

        alertDialog.show();

    }
    /**
     * Reads WholeAddress1 and WholeAddress2 from the session, where the value "empty" means none
     * is stored. A second address is only read when a first exists, so with no first address both
     * line-one fields become "null".
     */
    private void AddressSetting(){

        String data = sessionManager.getDataofAny("WholeAddress1");
        System.out.println("data===="+data);

        if(sessionManager.getDataofAny("WholeAddress1").equals("empty")){
            uaddr1line1 = "null";
            uaddr2line1 = "null";
        }else {
            // Stored addresses are "::"-separated; fields 1 and 2 hold the two address lines
            String[]parts = sessionManager.getDataofAny("WholeAddress1").split("::");
            // Each stored value needs at least three "::"-separated fields or this indexing
            // throws. For example, "a::b::c" gives line one "b" and line two "c", and field 0 is
            // never used.
            uaddr1line1 = parts[1];
            uaddr1line2 = parts[2];

            if(sessionManager.getDataofAny("WholeAddress2").equals("empty")){
                uaddr2line1 = "null";
            }else {
                String[]parts2 = sessionManager.getDataofAny("WholeAddress2").split("::");
                uaddr2line1 = parts2[1];
                uaddr2line2 = parts2[2];
            }

        }

    }
}
