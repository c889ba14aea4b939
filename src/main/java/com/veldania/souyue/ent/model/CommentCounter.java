/*
 * Carries review statistics for one record: counts of good, neutral and poor reviews, a total, a
 * follower count, an identifier and a combined score, all through plain accessors.
 */
package com.veldania.souyue.ent.model;

import java.io.Serializable;

public class CommentCounter implements Serializable {
	
	private int good_com_num;		//好评数
	private int poor_com_num;		//差评数
	private int normal_com_num;		//中评数
	/**
	 * Stored apart from the three per-grade counts; nothing here sums them, so the total is
	 * whatever was set.
	 */
	private int total_com_num;		//总评论数
	private int fans_num;			//粉丝数
	private int statistic_id;		//标识Id
	/**
	 * A double, unlike the integer counts, so the combined score can carry a fraction.
	 */
	private double score; //综合分
	
	private static final long serialVersionUID = 4538800625541618994L;

	public int getGood_com_num()
	{
		return good_com_num;
	}
	public void setGood_com_num(int good_com_num)
	{
		this.good_com_num = good_com_num;
	}
	public int getPoor_com_num()
	{
		return poor_com_num;
	}
	public void setPoor_com_num(int poor_com_num)
	{
		this.poor_com_num = poor_com_num;
	}
	public int getNormal_com_num()
	{
		return normal_com_num;
	}
	public void setNormal_com_num(int normal_com_num)
	{
		this.normal_com_num = normal_com_num;
	}
	public int getTotal_com_num()
	{
		return total_com_num;
	}
	public void setTotal_com_num(int total_com_num)
	{
		this.total_com_num = total_com_num;
	}
	public int getFans_num()
	{
		return fans_num;
	}
	public void setFans_num(int fans_num)
	{
		this.fans_num = fans_num;
	}
	public int getStatistic_id()
	{
		return statistic_id;
	}
	public void setStatistic_id(int statistic_id)
	{
		this.statistic_id = statistic_id;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}
}
