/*
 * Pairs the original link of a review image with its cropped-image link as a serializable bean
 * with an empty constructor and plain accessors.
 */
package com.veldania.souyue.ent.model;

import java.io.Serializable;

public class CommentImage  implements Serializable{
	private String src_link;	// 原始链接
	private String local_link;	// 切图链接
	private static final long serialVersionUID = -7198419078343270995L;
	public CommentImage() {
		
	}
	public String getSrc_link() {
		return src_link;
	}
	public void setSrc_link(String src_link) {
		this.src_link = src_link;
	}
	
	public String getLocal_link() {
		return local_link;
	}
	public void setLocal_link(String local_link) {
		this.local_link = local_link;
	}
	
}
