/*
 * Lists pet varieties with name and avatar and marks one chosen row with a confirm icon. The
 * choice is a position stored by setChoosedItem, read by getView to show the icon and by
 * getPetVariety to return the chosen model.
 */
package com.sydenex.petcar.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.car.mylibrary.bitmap.view.CircleImageView;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.models.PetVarietyModel;

import java.util.List;

public class PetVarietyAdapter extends BaseAdapter {
    private Context mContext;

    private List<PetVarietyModel> mList;

    /**
     * Position of the chosen row; -1 means none is chosen.
     */
    private int mChoosedId;

    public PetVarietyAdapter(Context context){
        mContext = context;
        mChoosedId=-1;
    }

    @Override
    public int getCount() {
        return mList==null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList==null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Needs a list from setData; with a null list getCount is 0, so this is not reached.
        PetVarietyModel model=mList.get(position);

        ViewHolder holder=new ViewHolder();

        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_pet_variety, null);

        holder.nameTextView=(TextView)view.findViewById(R.id.pet_variety_name_tv);
        holder.avatarImageView=(CircleImageView)view.findViewById(R.id.pet_variety_avatar_iv);
        holder.confirmImageView=(ImageView)view.findViewById(R.id.choose_pet_variety_confirm);

        holder.nameTextView.setText(model.getVarietyName());
        holder.avatarImageView.loadImageFromURL(model.getAvatar());

        if(position==mChoosedId)
            holder.confirmImageView.setVisibility(View.VISIBLE);
        else
            holder.confirmImageView.setVisibility(View.GONE);


        return view;
    }

    public void setData(List<PetVarietyModel> list){
        mList=list;
    }

    /**
     * Does not refresh the view; notifyDataSetChanged must follow for the icon to move. Any int is
     * accepted, and an out-of-range value simply marks no row.
     */
    public void setChoosedItem(int position){
        mChoosedId=position;
    }

    public PetVarietyModel getPetVariety(){
        // Returns null when nothing is chosen or the stored position is past the current list,
        // e.g. position 4 after a list of 3 is set.
        return (mChoosedId>=0 && mChoosedId<getCount()) ? mList.get(mChoosedId) : null;
    }

    private class ViewHolder{
        TextView nameTextView;
        CircleImageView avatarImageView;
        ImageView confirmImageView;
    }

}
