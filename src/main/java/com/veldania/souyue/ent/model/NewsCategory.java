/*
 * Pairs a search category id with its display name as a serializable bean.
 */
package com.veldania.souyue.ent.model;

import java.io.Serializable;

/**
 * 检索分类信息
 * 
 * 
 */
public class NewsCategory implements Serializable {

	private static final long serialVersionUID = 5133516169987448451L;
	private String cate_name;
	private long cate_id;

	public NewsCategory() {
		super();
	}

	/**
	 * Goes through the setters rather than the fields, so any logic later placed in them also
	 * applies on construction.
	 */
	public NewsCategory(long cate_id, String cate_name) {
		super();
		this.setCate_id(cate_id);
		this.setCate_name(cate_name);
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public long getCate_id() {
		return cate_id;
	}

	public void setCate_id(long cate_id) {
		this.cate_id = cate_id;
	}
}
