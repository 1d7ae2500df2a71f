/*
 * Binds a list of NoticeModel to rows of item_notice, filling each row's title, description and
 * formatted creation time. The list is set after construction, and getCount treats a null list as
 * empty, so the adapter can be attached to a list view before any data arrives. getTime is
 * package-visible because OrderStatusAdapter uses it for its own rows.
 */
package com.sydenex.petcar.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.models.NoticeModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists notices with title, description and time.
 */
public class NoticeAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<NoticeModel> mList = null;

    public NoticeAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is held by reference; call notifyDataSetChanged after changing it.
     */
    public void setDataList(List<NoticeModel> list) {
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
        // The recycled view is ignored, so every call inflates a fresh row, and it is inflated
        // with no parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notice, null);
        NoticeModel noticeModel = mList.get(index);
        ((TextView) view.findViewById(R.id.notice_title)).setText(noticeModel.getTitle());
        ((TextView) view.findViewById(R.id.notice_description)).setText(noticeModel.getDescription());
        ((TextView) view.findViewById(R.id.notice_time)).setText(getTime(noticeModel.getCreateTime()));
        return view;
    }

    /**
     * Epoch seconds as "yyyy-MM-dd HH:mm" in the device's time zone.
     */
    static String getTime(String seconds) {
        // Seconds are multiplied by 1000 because Date takes milliseconds; a null or non-numeric
        // string throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(seconds) * 1000));
    }
}
