/*
 * Lists orders, one row per OrderModel, and opens OrderDetailsActivity with the tapped order under
 * "key_order_model". Each row joins a status label from getStatus with a creation time from
 * getTime, and shows the total price after a yuan sign. Name and avatar come from the first pet of
 * the order only.
 */
package com.sydenex.petcar.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydenex.car.mylibrary.bitmap.view.CircleImageView;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.order.OrderDetailsActivity;
import com.sydenex.petcar.app.models.OrderModel;
import com.sydenex.petcar.app.models.OrderPetModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private Context mContext = null;
    /**
     * Raw list set through setDataList; getView casts its elements to OrderModel.
     */
    private List mList = null;

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public OrderAdapter(Context context) {
        mContext = context;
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
        final OrderModel orderModel = (OrderModel) mList.get(index);

        TextView status = (TextView) view.findViewById(R.id.status);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView coast = (TextView) view.findViewById(R.id.coast);
        TextView type = (TextView) view.findViewById(R.id.type);
        CircleImageView avatar = (CircleImageView) view.findViewById(R.id.avatar);

        status.setText(getStatus(orderModel.getStatus()) + "   " + getTime(orderModel.getCreateTime()));

        coast.setText("￥" + orderModel.getTotalPrice());

        // Orders with a null or empty pet list keep the layout's default name and avatar.
        if (orderModel.getPetList() != null && orderModel.getPetList().size() > 0) {
            OrderPetModel orderPetModel = orderModel.getPetList().get(0);
            name.setText(orderPetModel.getNickname());
            avatar.loadImageFromURL(orderPetModel.getAvatar());
        }

        type.setText(orderModel.getOrderType());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mContext, OrderDetailsActivity.class);
                it.putExtra("key_order_model", orderModel);
                mContext.startActivity(it);
            }
        });
        return view;
    }

    public void setDataList(List list) {
        mList = list;
    }

    /**
     * Converts a creation time in seconds to "yyyy-MM-dd HH:mm" in the device's default time zone,
     * multiplying by 1000 to get milliseconds. Only values exactly as long as the ten-character
     * sample are converted. Null or any other length yields an empty string, so the status line
     * ends in blank space. A ten-character value holding non-digits makes Long.valueOf throw
     * NumberFormatException.
     */
    private String getTime(String times) {
        String result = "";
        if (times != null && times.length() == "1410333283".length()) {
            Date date = new Date();
            Long time = Long.valueOf(times);
            date.setTime(time * 1000);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            result = formatter.format(date);
        }

        return result;
    }

    /**
     * Maps status codes "1" to "5" to their labels. Null or any other code, "0" included, keeps
     * the default label set on the first line.
     */
    private String getStatus(String status) {

        String result = "订单已提交";

        if ("1".equals(status)) {
            result = "订单已付款";
        } else if ("2".equals(status)) {
            result = "订单已确认";
        } else if ("3".equals(status)) {
            result = "订单正在配送";
        } else if ("4".equals(status)) {
            result = "订单已完成";
        } else if ("5".equals(status)) {
            result = "订单已取消";
        }
        return result;
    }
}
