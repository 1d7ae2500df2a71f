/*
 * Renders an order's status notices as rows of item_order_status. It reuses NoticeModel for the
 * data and NoticeAdapter.getTime for the time text. The constructor sets the passed timeline
 * view's visibility once, from the list size at that moment; nothing here changes it when the list
 * changes later.
 */
package com.sydenex.petcar.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.models.NoticeModel;

import java.util.List;

/**
 * An order's status notices as a timeline; the timeline line beside the rows shows only when
 * there are notices.
 */
public class OrderStatusAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<NoticeModel> mList = null;

    public OrderStatusAdapter(Context context, List<NoticeModel> list, RelativeLayout lineView) {
        mContext = context;
        mList = list;
        // getCount reads only mList, which is assigned just above, and returns 0 for null. For
        // example, a null or empty list makes the line GONE, so it takes no space; one notice
        // makes it VISIBLE.
        lineView.setVisibility(getCount() > 0 ? View.VISIBLE : View.GONE);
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_status, null);
        NoticeModel noticeModel = mList.get(index);
        ((TextView) view.findViewById(R.id.status_title)).setText(noticeModel.getTitle());
        ((TextView) view.findViewById(R.id.status_description)).setText(noticeModel.getDescription());
        ((TextView) view.findViewById(R.id.status_time)).setText(NoticeAdapter.getTime(noticeModel.getCreateTime()));
        return view;
    }
}
