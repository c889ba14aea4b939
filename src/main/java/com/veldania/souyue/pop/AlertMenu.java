/*
 * Shows a top-anchored drop-down dialog listing manager menu entries, kept as string resource ids.
 * showAlert inflates the list, attaches the caller's click listener and a PopOnGridAdapter holding
 * the four manager titles minus the one passed as id. getItem turns a clicked position back into
 * its string id; dismiss closes the dialog.
 */
package com.veldania.souyue.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.hyaqjy.R;

import java.util.ArrayList;
import java.util.List;

public class AlertMenu {
	private Dialog dlg;
	private ListView mList;
	private PopOnGridAdapter adapter;
	private Context context;
	private int top;
	/**
	 * top becomes the window's y offset from the top edge when the dialog is shown.
	 */
	public AlertMenu(Context context ,int top){
		this.context=context;
		this.top=top;
	}
	
	public Dialog showAlert(AdapterView.OnItemClickListener listener,
			 int id){
		// Every call builds a new dialog and adapter and overwrites the fields, so dismiss and
		// getItem act on the most recent one.
		dlg=new Dialog(context,R.style.MMTheme_DataSheet);
	    LinearLayout layout=(LinearLayout)((LayoutInflater)
	        		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
	        		.inflate(R.layout.manager_pop_grid, null);
	    
	    mList = (ListView) layout.findViewById(R.id.pop_manager_list);
	    mList.setOnItemClickListener(listener);
		adapter = new PopOnGridAdapter(context, id);
	    mList.setAdapter(adapter);
	    Window w=dlg.getWindow();
		w.setWindowAnimations(R.style.manager_grid_pop_animstyle);
		WindowManager.LayoutParams lp=w.getAttributes();
		lp.x=0;
		// With TOP gravity, y is measured from the top edge, so the list drops down from top.
		lp.y=top;
		lp.gravity=Gravity.TOP;
		// Pushes the edited position and gravity to the dialog window so they take effect.
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}
	
	

	/**
	 * Before any showAlert call there is no adapter, so manager_grid_ins is returned whatever i
	 * is; afterwards it is the title id at position i.
	 */
	public int getItem(int i){
		return adapter!=null?adapter.getItem(i):
			R.string.manager_grid_ins;
	}
	
	
	public void dismiss(){
		if(dlg!=null)
		dlg.dismiss();
	}
	
	private static class ViewHolder {
		TextView item_name;
	}
	
	class PopOnGridAdapter extends BaseAdapter{
		private final List<Integer> mTitles = new ArrayList<Integer>();
		private final LayoutInflater mInflater;
		final Resources res;
		public PopOnGridAdapter(Context context,int id) {
			mInflater = LayoutInflater.from(context);
			res = context.getResources();
			addItems(id);
		}
		/**
		 * Keeps the fixed order ins, sub, rss, ent and skips the current one. For example, id
		 * manager_grid_sub yields ins, rss, ent, three rows; an id matching none yields all four.
		 */
		private void addItems(int id) {
			if(id!=R.string.manager_grid_ins)
				mTitles.add(R.string.manager_grid_ins);
			if(id!=R.string.manager_grid_sub)
				mTitles.add(R.string.manager_grid_sub);
			if(id!=R.string.manager_grid_rss)
				mTitles.add(R.string.manager_grid_rss);
			if(id!=R.string.manager_grid_ent)
				mTitles.add(R.string.manager_grid_ent);
			
		}
		
		public int getCount() {
			return mTitles.size();
		}
		
		public Integer getItem(int position) {
			return mTitles.get(position);
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView,
				ViewGroup parent) {
			// A recycled view already carries its holder in the tag, so the new holder is only
			// used when inflating. Passing parent with false gives the row the list's layout
			// params without attaching it.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.manager_pop_grid_item,
						parent, false);
				holder.item_name = (TextView) convertView
						.findViewById(R.id.item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.item_name.setText(res
					.getString(mTitles.get(position)));
			return convertView;
		}
		
	}
}
