/*
 * Shows map input tips (AMap Tip objects) as one-line rows and reports the tapped tip to the
 * ISelectListener given at construction. The list set through setData must hold Tip elements,
 * since getView casts each one.
 */
package com.sydenex.petcar.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.sydenex.petcar.R;
import com.sydenex.petcar.utils.LogUtil;

import java.util.List;

public class InputAddressAdapter extends BaseAdapter {

    private Context mContext = null;
    private List mList = null;

    private ISelectListener mISelectListener = null;

    /**
     * Callback fired with the tapped Tip; a null listener is allowed, and the tap is then only
     * logged.
     */
    public interface ISelectListener {
        void onSelect(Tip tip);
    }

    public InputAddressAdapter(Context context, ISelectListener iSelectListener) {
        mContext = context;
        mISelectListener = iSelectListener;
    }

    /**
     * Replaces the reference only; notifyDataSetChanged must follow for the rows to refresh.
     */
    public void setData(List list) {
        mList = list;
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_input_address, null);

        final Tip tip = (Tip) mList.get(i);

        TextView title = (TextView) itemView.findViewById(R.id.title);

        title.setText(tip.getName());

        // Only the title text takes clicks, not the whole row.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mISelectListener != null) {
                    mISelectListener.onSelect(tip);
                }
                // Logs name, district and adcode after the listener has returned.
                LogUtil.e("test", tip.getName() + "," + tip.getDistrict() + "," + tip.getAdcode());
            }
        });

        return itemView;
    }
}
