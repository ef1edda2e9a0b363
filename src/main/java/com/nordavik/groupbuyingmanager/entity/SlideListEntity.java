/*
 * fastjson parses a reply into this type: status s, message m and a list l whose entries each
 * carry pic, title and url strings.
 */
package com.nordavik.groupbuyingmanager.entity;

import java.util.ArrayList;

public class SlideListEntity {

	String s;
	String m;
	ArrayList<L> l;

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

	public ArrayList<L> getL() {
		return l;
	}

	public void setL(ArrayList<L> l) {
		this.l = l;
	}

	/**
	 * Fields stay null when an entry lacks their key.
	 */
	public class L {
		String pic;
		String title;
		String url;

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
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

	}
}
