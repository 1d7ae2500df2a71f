/*
 * Lists saved addresses, each row showing an AddressModel's name and telephone from the list given
 * to setData. Tapping a row hands its model back through AddressListActivity.finish. Tapping the
 * edit area starts EditAddressActivity with the model under "key_address_model".
 */
package com.sydenex.petcar.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.address.AddressListActivity;
import com.sydenex.petcar.app.activity.address.EditAddressActivity;
import com.sydenex.petcar.app.models.AddressModel;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private Context mContext = null;
    /**
     * Raw list whose elements getView casts to AddressModel, so only AddressModel entries may be
     * stored; null reads as an empty list.
     */
    private List mList = null;

    public AddressAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
     * redraw.
     */
    public void setData(List list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View recycle, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_address, null);
        final View item = view.findViewById(R.id.item_rl);
        final AddressModel addressModel = (AddressModel) mList.get(index);
        TextView address = (TextView) view.findViewById(R.id.address);
        TextView telephone = (TextView) view.findViewById(R.id.telephone);

        address.setText(addressModel.getName());
        telephone.setText(addressModel.getTelephone());

        View edit = view.findViewById(R.id.edit_address_rl);

        // The cast to AddressListActivity throws ClassCastException if the adapter was built with
        // any other context, so that activity must be the context.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddressListActivity) mContext).finish(addressModel);
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, EditAddressActivity.class);
                it.putExtra("key_address_model", addressModel);
                mContext.startActivity(it);
            }
        });

        return view;
    }
}
