/*
 * fastjson parses a reply into this type: status s, message m, and an info object with name,
 * full_name, mobile, wechat and address strings.
 */
package com.nordavik.groupbuyingmanager.entity;

public class ShopInfoEntity {

	/**
	 * Every field is a String, so values are kept as text just as they arrive.
	 */
	String s;
	String m;
	Info info;

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
	}

	public Info getInfo() {
		return info;
	}

	public void setInfo(Info info) {
		this.info = info;
	}

	/**
	 * Each getter and setter pair maps the JSON key of the same name, such as full_name.
	 */
	public class Info {
		String name;
		String full_name;
		String mobile;
		String wechat;
		String address;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getFull_name() {
			return full_name;
		}

		public void setFull_name(String full_name) {
			this.full_name = full_name;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getWechat() {
			return wechat;
		}

		public void setWechat(String wechat) {
			this.wechat = wechat;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

	}
}
