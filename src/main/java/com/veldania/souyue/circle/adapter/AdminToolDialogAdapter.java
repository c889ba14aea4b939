/*
 * List adapter for an admin tool dialog. Each row shows an icon, a label and a count badge that is
 * hidden when the count is zero. setList replaces the displayed rows with the caller's list.
 * giveList and getList build a new fixed list of seven default entries, pairing the i-th icon with
 * the i-th label and a zero count. adapterList returns the list currently shown.
 */
package com.veldania.souyue.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.circle.model.AdminToolBean;

import java.util.ArrayList;
import java.util.List;

public class AdminToolDialogAdapter extends BaseAdapter {
	
	private Context context;
	private List<AdminToolBean> list = new ArrayList<AdminToolBean>();
	
	public AdminToolDialogAdapter(Context context){
		this.context = context;
		}
	public void setList(List<AdminToolBean> data) {
		// The adapter keeps the caller's list itself rather than a copy.
		list = data;
		notifyDataSetChanged();
	}
	
	public List<AdminToolBean> getList() {
		// Returns a freshly built default list, not the rows currently displayed; use adapterList
		// for those.
		return giveList();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(
				R.layout.admintooldialogitem, null);
		ImageView image = (ImageView) view.findViewById(R.id.logo);
		TextView name = (TextView) view.findViewById(R.id.content);
		TextView number = (TextView) view.findViewById(R.id.number);
		image.setBackgroundResource(list.get(position).getImage());
		name.setText(list.get(position).getContent());
		
		
		long num = list.get(position).getNumber();
		// A zero count hides the badge so only non-zero counts are shown.
		if(num==0)
			number.setVisibility(View.GONE);
		else{
			number.setVisibility(View.VISIBLE);
			number.setText(""+num);
		}
		
		return view;
	}
	
	public List<AdminToolBean> giveList() {
		
		List<AdminToolBean> tempList = new ArrayList<AdminToolBean>();
		List<Integer> imageList = new ArrayList<Integer>();
		imageList.add(R.drawable.tool_setting);
		imageList.add(R.drawable.tool_member);
		imageList.add(R.drawable.tool_writepage);
		imageList.add(R.drawable.tool_page);
		imageList.add(R.drawable.tool_me);
		imageList.add(R.drawable.tool_card);
		imageList.add(R.drawable.tool_qrcode);
		List<String> name = new ArrayList<String>();
		name.add("个人设置");
		name.add("圈成员");
		name.add("发新帖");
		name.add("我发布的帖子");
		name.add("提到我的帖子");
		name.add("圈名片");
		name.add("圈二维码");
		
		List<Integer> number = new ArrayList<Integer>();
		number.add(0);
		number.add(0);
		number.add(0);
		number.add(0);
		number.add(0);
		number.add(0);
		number.add(0);
		// The bound of 7 must match the three parallel lists above; adding a tool means extending
		// all three lists and this bound together.
		for(int i=0;i<7;i++){
			AdminToolBean atb = new AdminToolBean();
			atb.setImage(imageList.get(i));
			atb.setContent(name.get(i));
			atb.setNumber(number.get(i));
			tempList.add(atb);
			}
		return tempList;
		
		}
	
	public List<AdminToolBean> adapterList(){
		return list;
	}
}
