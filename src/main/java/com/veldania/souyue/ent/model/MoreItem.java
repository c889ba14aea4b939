/*
 * Describes one entry in a menu grid: an icon resource, a label, a background resource and a click
 * listener. A shared list of twelve background drawables is available to pick from.
 */
package com.veldania.souyue.ent.model;

import android.view.View;

import com.veldania.hyaqjy.R;

import java.util.ArrayList;
import java.util.List;

public class MoreItem {
	/**
	 * Filled once by the static block below, so index 0 holds corners_1 through index 11 with
	 * corners_12. The list is public and mutable, so an addition anywhere affects every reader.
	 */
	public static List<Integer> BACKGROUND = new ArrayList<Integer>();
	static {
		BACKGROUND.add(R.drawable.ent_more_layout_corners_1);
		BACKGROUND.add(R.drawable.ent_more_layout_corners_2);
		BACKGROUND.add(R.drawable.ent_more_layout_corners_3);
		BACKGROUND.add(R.drawable.ent_more_layout_corners_4);
		BACKGROUND.add(R.drawable.ent_more_layout_corners_5);
		BACKGROUND.add(R.drawable.ent_more_layout_corners_6);
		BACKGROUND.add(R.drawable.ent_more_layout_corners_7);
		BACKGROUND.add(R.drawable.ent_more_layout_corners_8);
		BACKGROUND.add(R.drawable.ent_more_layout_corners_9);
		BACKGROUND.add(R.drawable.ent_more_layout_corners_10);
		BACKGROUND.add(R.drawable.ent_more_layout_corners_11);
		BACKGROUND.add(R.drawable.ent_more_layout_corners_12);
	}
	
	private View.OnClickListener clickListener;
	private int resId;
	private String text;
	private int bgResId;
	
	/**
	 * Stores the four values as given, with no null or range checks. bgResId is independent of
	 * BACKGROUND unless the caller passes one of its entries.
	 */
	public MoreItem (int resId, String text, int bgResId, View.OnClickListener listener) {
		this.resId = resId;
		this.clickListener = listener;
		this.text = text;
		this.bgResId = bgResId;
	}
	public View.OnClickListener getClickListener() {
		return clickListener;
	}
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public int getBgResId() {
		return bgResId;
	}
	public void setBgResId(int bgResId) {
		this.bgResId = bgResId;
	}

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
}
