/*
 * List adapter for AdminCheckItem entries. Each row shows the applicant's avatar, nickname, a
 * coloured audit-status label and a notice line. Rows are recycled through a ViewHolder stored in
 * the view tag. Avatars load asynchronously with AQuery over a default image. The class implements
 * IHttpListener, but its error callback does nothing.
 */
package com.veldania.souyue.circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.circle.model.AdminCheckItem;
import com.veldania.souyue.ent.http.AppRestClient;
import com.veldania.souyue.net.IHttpListener;

import java.util.List;

public class CircleAdminCheckAdapter extends BaseAdapter implements IHttpListener{

    /**
     * Keeps the caller's list reference, so changes to that list appear after notifyDataSetChanged
     * without calling the constructor again.
     */
    public CircleAdminCheckAdapter(Context context,List<AdminCheckItem> items){
        mContext = context;
        mItems = items;
        aQuery = new AQuery(context);
    }
    private Context mContext;
    private List<AdminCheckItem> mItems;

    private AQuery aQuery;
    
    @Override
    public int getCount() {
        return mItems.size();
    }


    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views in the view tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder{
        ImageView image;
        TextView textName;
        TextView textState;
        TextView textNotice;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder;
        if(convertView == null){
        	viewHolder = new ViewHolder();
        	convertView =  LayoutInflater.from(mContext).inflate(R.layout.circle_admin_check_fragment_item, null);
        	viewHolder.image = (ImageView) convertView.findViewById(R.id.row_iv_image);
        	viewHolder.textName = (TextView) convertView.findViewById(R.id.row_tv_name);
        	viewHolder.textState = (TextView) convertView.findViewById(R.id.row_tv_state);
        	viewHolder.textNotice = (TextView) convertView.findViewById(R.id.row_tv_notice);
        	convertView.setTag(viewHolder);
       }else {
    	   viewHolder = (ViewHolder)convertView.getTag();
       }
        
        AdminCheckItem item = (AdminCheckItem) getItem(position);
    
        // The default head is set first so a recycled row never keeps the previous applicant's
        // avatar when this item has no picture.
        viewHolder.image.setImageResource(R.drawable.circle_default_head);
        if(!TextUtils.isEmpty(item.getApplicant_pic())){
        	// Loads the avatar with memory and file caching, no target width, and im_friendsicon
        	// as the fallback if loading fails.
        	aQuery.id(viewHolder.image).image(AppRestClient.getImageUrl(item.getApplicant_pic()),true,true,0, R.drawable.im_friendsicon);
        }
        
        // Status 1, 2 and 3 each set their own text and colour. Any other value sets nothing, so
        // the label keeps what the recycled row last showed.
        int status = item.getAudit_status();
        if (status == 1) {
        	viewHolder.textState.setTextColor(Color.parseColor("#ff55b5e3"));
        	viewHolder.textState.setText("待审核");
        }else if(status == 2){
        	viewHolder.textState.setTextColor(Color.parseColor("#ffff7d7d"));
        	viewHolder.textState.setText("已拒绝");
        }else if(status == 3){
        	viewHolder.textState.setTextColor(Color.parseColor("#ffd2d2d2"));
        	viewHolder.textState.setText("已通过");
        }
        
        // For status 3 with an inviter nickname, the notice shows the inviter alone or
        // "inviter:content"; for example "A" and "hi" give "A:hi". Every other case shows only the
        // apply content.
        if(status==3&&!TextUtils.isEmpty(item.getInviter_nickname())){
        	if(TextUtils.isEmpty(item.getApply_content())){
        		viewHolder.textNotice.setText(item.getInviter_nickname());
        	}else{
        		viewHolder.textNotice.setText(item.getInviter_nickname()+":"+item.getApply_content());
        	}
        	
        }else{
        	viewHolder.textNotice.setText(item.getApply_content());
        }
        viewHolder.textName.setText(item.getSy_nickname());

        return convertView;
    }



	/**
	 * Errors are ignored; the list is not changed.
	 */
	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
	}

	
}
