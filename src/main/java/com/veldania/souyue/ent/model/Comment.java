/*
 * Holds one review record as a serializable bean: a score, the author's name, level and id, the
 * target's name, id and logo, the text, two image URL lists, a client source and a creation time
 * in epoch milliseconds. Every field is read and written through plain accessors. The one
 * exception is the timestamp, whose getter returns a display string rather than the stored long.
 */
package com.veldania.souyue.ent.model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Comment  implements Serializable{
	private float score_level;	//评分级别
	private long comment_id;	//评论id
	private User user;
	private String user_name;	//用户
	private String company_logo;    //企业logo
	private long sy_user_id;  //用户ID
	private String mall_name;   //官网名称
	private String user_level;	//用户等级
	private int type;	//评价类型
	private String content;		//评论内容
	private long mall_id;	//官网id
	private long create_time;	//创建时间
	private ArrayList<String> imgs;// 图片集合
	private ArrayList<String> s_imgs;// 图片集合
	private String source;  //客户端
	private static final long serialVersionUID = -7198419078343270995L;
	

	
	public String getCompany_logo() {
		return company_logo;
	}
	public void setCompany_logo(String company_logo) {
		this.company_logo = company_logo;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public long getSy_user_id() {
		return sy_user_id;
	}
	public void setSy_user_id(long sy_user_id) {
		this.sy_user_id = sy_user_id;
	}
	public String getMall_name() {
		return mall_name;
	}
	public void setMall_name(String mall_name) {
		this.mall_name = mall_name;
	}
	public long getComment_id()
	{
		return comment_id;
	}
	public void setComment_id(long comment_id)
	{
		this.comment_id = comment_id;
	}
	public String getUser_name()
	{
		return user_name;
	}
	public void setUser_name(String user_name)
	{
		this.user_name = user_name;
	}
	public String getUser_level()
	{
		return user_level;
	}
	public void setUser_level(String user_level)
	{
		this.user_level = user_level;
	}
	public int getType()
	{
		return type;
	}
	public void setType(int type)
	{
		this.type = type;
	}
	
	public float getScore_level() {
		return score_level;
	}
	public void setScore_level(float score_level) {
		this.score_level = score_level;
	}
	public String getContent()
	{
		return content;
	}
	public void setContent(String content)
	{
		this.content = content;
	}
	public long getMall_id()
	{
		return mall_id;
	}
	public void setMall_id(long mall_id)
	{
		this.mall_id = mall_id;
	}
	/**
	 * Builds the display string by choosing a date pattern and formatting create_time with it in
	 * the default time zone. Later matches override earlier ones: another year gives yyyy-MM-dd,
	 * the current year gives MM-dd, the same day gives 今天 and the previous day gives 昨天. The
	 * Chinese text holds no pattern letters, so it is printed as is.
	 */
	@SuppressLint({ "SimpleDateFormat", "FloatMath" })
	public String getCreate_time() {
		Calendar now = Calendar.getInstance();
		Calendar current = Calendar.getInstance();
		current.setTimeInMillis(create_time);
		String format = "yyyy-MM-dd";
		
		int nYear = now.get(Calendar.YEAR);
		int cYear = current.get(Calendar.YEAR);
		
		//今年
		if(cYear == nYear) {
			format = "MM-dd";
		}
		
		//今年今天
		if(cYear == nYear && now.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR)) {
			format = "今天"; 
		}
		
		//昨天
		now.add(Calendar.DAY_OF_YEAR, -1);
		/*
		 * 今天减去一天 = 昨天的年份
		 * */
		if(now.get(Calendar.YEAR) == current.get(Calendar.YEAR) &&
				now.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR)) {
			// This test runs after now has been moved back one day, so it must stay after the
			// same-day test. Comparing both year and day of year keeps it right across New Year: a
			// time on 31 December read on 1 January yields 昨天.
			format = "昨天";
		}
		// Time of day is added only when sy_user_id is positive, so a comment made today at 14:05
		// shows as 今天 14:05 for such a user and plain 今天 otherwise.
		if(sy_user_id>0){
			format+=" HH:mm";
		}
		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(current.getTime());
	}
	public void setCreate_time(long create_time)
	{
		this.create_time = create_time;
	}
	public ArrayList<String> getImgs() {
		return imgs;
	}
	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public ArrayList<String> getS_imgs() {
		return s_imgs;
	}
	public void setS_imgs(ArrayList<String> s_imgs) {
		this.s_imgs = s_imgs;
	}
	
}
