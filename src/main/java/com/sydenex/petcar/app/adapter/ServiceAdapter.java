/*
 * Feeds a list view with one row per service type, drawing each row's icon, label and order-status
 * area from the type and from stored preferences. getView inflates a row layout once and caches
 * its child views and an OrderItemStatusController in a ViewHolder on the row's tag. Recycled rows
 * are then rebound from that cache. Taps reach an optional ISelectedListener as row positions.
 * setData swaps the list, and notifyDataSetChanged must follow it for the view to redraw.
 */
package com.sydenex.petcar.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.controller.OrderItemStatusController;
import com.sydenex.petcar.app.helper.PreferencesHelper;
import com.sydenex.petcar.app.utils.Constant;

import java.util.List;

public class ServiceAdapter extends BaseAdapter
{
    /**
     * Null until setISelectedListener is called, and row taps are ignored while it is null.
     */
    private ISelectedListener mISelectedListener = null;
    private Context mContext;
    private List<Constant.SERVICE_TYPE> mServiceList;

    public ServiceAdapter(Context context, List<Constant.SERVICE_TYPE> serviceList)
    {
        mContext = context;
        mServiceList = serviceList;
    }

    public void setISelectedListener(ISelectedListener iSelectedListener)
    {
        mISelectedListener = iSelectedListener;
    }

    public void setData(List<Constant.SERVICE_TYPE> serviceList)
    {
        mServiceList = serviceList;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the view shows no rows.
        return mServiceList == null ? 0 : mServiceList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mServiceList == null ? null : mServiceList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position is the id, so ids stay stable only while the list order is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Constant.SERVICE_TYPE serviceType = mServiceList.get(position);
        ViewHolder viewHolder;
        // A null convertView means no row is available for reuse. One is inflated, its children
        // are looked up once and they are stored in a ViewHolder on the tag, so later binds skip
        // findViewById.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_service, parent, false);
            viewHolder.serviceTypeTextView = (TextView) convertView.findViewById(R.id.service_type_tv);
            viewHolder.serviceTypeImageView = (ImageView) convertView.findViewById(R.id.service_type_iv);
            viewHolder.orderItemStatusController = new OrderItemStatusController(mContext, convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // BATH and CARE read the current order type from PreferencesHelper on every bind, so a
        // changed preference shows at the next redraw. BEAUTY has no order status and hides that
        // area.
        switch (serviceType)
        {
            case BATH:
                viewHolder.serviceTypeImageView.setImageResource(R.drawable.service_bath);
                viewHolder.serviceTypeTextView.setText(R.string.service_bath);
                String type_bath = PreferencesHelper.getInstance().getOrderBathType();
                viewHolder.orderItemStatusController.setType(type_bath);
                break;
            case BEAUTY:
                viewHolder.serviceTypeImageView.setImageResource(R.drawable.service_beauty);
                viewHolder.serviceTypeTextView.setText(R.string.service_beauty);
                viewHolder.orderItemStatusController.hide();
                break;
            case CARE:
                viewHolder.serviceTypeImageView.setImageResource(R.drawable.service_care);
                viewHolder.serviceTypeTextView.setText(R.string.service_care);
                String type_foster = PreferencesHelper.getInstance().getOrderFosterType();
                viewHolder.orderItemStatusController.setType(type_foster);
                break;
            default:
                break;
        }
        // The listener is replaced on each bind, so a recycled row reports its current position
        // rather than the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mISelectedListener != null)
                {
                    mISelectedListener.onSelected(position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder
    {
        TextView serviceTypeTextView;
        ImageView serviceTypeImageView;
        OrderItemStatusController orderItemStatusController;
    }

    public interface ISelectedListener
    {
        void onSelected(int position);
    }
}
