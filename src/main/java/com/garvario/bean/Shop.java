/*
 * Serializable bean holding a shop's text fields: name, code, address, phone, remark, image URL
 * and tag. Callers fill it through setters. Name, code, address, remark and image URL can be read
 * back through getters, while phone and tag have setters only.
 */
package com.garvario.bean;

import java.io.Serializable;

public class Shop implements Serializable{
	
	private final long serialVersionUID = 8682707928950751507L;
	private String name;
	private String code;
	private String address;
	private String phone;
	private String remark;
	private String imageUrl;
	private String tag;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getRemark() {
		return remark;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}	
	public void setTag(String tag)
	{
		this.tag=tag;
	}

}
