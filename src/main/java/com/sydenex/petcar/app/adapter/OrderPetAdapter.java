/*
 * Shows an order's pets as rows of item_order_pet, filling each row with the nickname, weight
 * label and price. The list is fixed at construction and is held by reference.
 */
package com.sydenex.petcar.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.models.OrderPetModel;

import java.util.List;

/**
 * The pets of an order with nickname, weight class and price; a null list shows nothing.
 */
public class OrderPetAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<OrderPetModel> mList = null;

    public OrderPetAdapter(Context context, List<OrderPetModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View recycle, ViewGroup viewGroup) {
        // The recycled view is ignored, so each call inflates a new row with no parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_pet, null);
        // The index is below getCount, so a null list never gets here. The price below is shown
        // after a yuan sign, exactly as the model returns it, with no number formatting.
        OrderPetModel orderPetModel = mList.get(index);
        ((TextView) view.findViewById(R.id.order_pet_name)).setText(orderPetModel.getNickname());
        ((TextView) view.findViewById(R.id.order_pet_weight)).setText(orderPetModel.getWeightLabel());
        ((TextView) view.findViewById(R.id.order_pet_price)).setText("￥" + orderPetModel.getPrice());
        return view;
    }
}
