/*
 * Holds one top-of-square advertisement: two image URL fields, a topic id, a title, a link and a
 * creation time in epoch milliseconds that the getter turns into text.
 */
package com.veldania.souyue.ent.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 广场顶部广告
 * 
 * 
 */
public class SquareAd implements Serializable {

	private static final long serialVersionUID = 7326380210286216324L;
	private String picurl;
	private String img_url;
	private long topic_id;
	private long create_time;
	private String title;
	private String url;

	public String getPicurl() {
		return picurl;
	}
	public String getImg_url(){
		return img_url;
	}
	
	public void setImg_url(String img_url){
		this.img_url = img_url;
	}
	
	public long getTopic_id(){
		return topic_id;
	}
	
	public void setTopic_id(long topic_id){
		this.topic_id = topic_id;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Formats the stored milliseconds as month.day in the default time zone and drops the year, so
	 * a time on 5 March of any year reads 03.05. An unset value of 0 gives the date of the epoch
	 * in that zone.
	 */
	public String getCreate_time() {
		Calendar current = Calendar.getInstance();
		current.setTimeInMillis(create_time);
		String format = "MM.dd";
		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(current.getTime());
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

}
