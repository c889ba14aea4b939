/*
 * Describes one earlier push event of a mall: the mall and push ids, an audit date, a title, an
 * intro and an entry keyword, held as a serializable bean with plain accessors.
 */
package com.veldania.souyue.ent.model;

import java.io.Serializable;
import java.util.Date;

public class PastEvent implements Serializable {
	private long mall_id;
	private long push_id;
	/**
	 * Held as a Date, unlike the epoch-millisecond longs in Comment and SquareAd, so no formatting
	 * is done here.
	 */
	private Date audit_time;
	private String title;
	private String intro;
	private String enter_key;

	private static final long serialVersionUID = 4972284865753491803L;

	public long getMall_id() {
		return mall_id;
	}

	public void setMall_id(long mall_id) {
		this.mall_id = mall_id;
	}

	public long getPush_id() {
		return push_id;
	}

	public void setPush_id(long push_id) {
		this.push_id = push_id;
	}

	public Date getAudit_time() {
		return audit_time;
	}

	public void setAudit_time(Date audit_time) {
		this.audit_time = audit_time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getEnter_key() {
		return enter_key;
	}

	public void setEnter_key(String enter_key) {
		this.enter_key = enter_key;
	}

}
