/*
 * Holds one circle: its id, name, brief, photo, detail link, car brand, follower and reply counts,
 * activity text, user name and its list of articles. Counts are kept as strings. Getters return
 * the fields as they are, so anything never set comes back as null.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

public class CarCircle implements Serializable {
	/**
	 * circle_activity is declared apart from the other fields but is otherwise the same kind of
	 * plain string property.
	 */
	private String circle_activity;

	public String getCircle_activity() {
		return circle_activity;
	}

	public void setCircle_activity(String circle_activity) {
		this.circle_activity = circle_activity;
	}

	private String reply_no;
	private String user_name;
	private String car_brand;
	private String circle_focus_num;
	private String circle_id;
	/**
	 * The list holds Article elements, a separate type from CarArticle.
	 */
	private List<Article> article_list;
	private String circle_name;
	private String photo_url;
	private String circle_brief;
	private String circle_dtl_url;
	public String getReply_no() {
		return reply_no;
	}

	public void setReply_no(String reply_no) {
		this.reply_no = reply_no;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getCar_brand() {
		return car_brand;
	}

	public void setCar_brand(String car_brand) {
		this.car_brand = car_brand;
	}

	/**
	 * The follower count is a string, so it must be parsed before any numeric use.
	 */
	public String getCircle_focus_num() {
		return circle_focus_num;
	}

	public void setCircle_focus_num(String circle_focus_num) {
		this.circle_focus_num = circle_focus_num;
	}

	public String getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}

	/**
	 * Returns null if the list was never set, unlike ChargeOrder.getOrderDetails, so callers must
	 * check before iterating.
	 */
	public List<Article> getArticle_list() {
		return article_list;
	}

	public void setArticle_list(List<Article> article_list) {
		this.article_list = article_list;
	}

	public String getCircle_name() {
		return circle_name;
	}

	public void setCircle_name(String circle_name) {
		this.circle_name = circle_name;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public String getCircle_brief() {
		return circle_brief;
	}

	public void setCircle_brief(String circle_brief) {
		this.circle_brief = circle_brief;
	}

	public String getCircle_dtl_url() {
		return circle_dtl_url;
	}

	public void setCircle_dtl_url(String circle_dtl_url) {
		this.circle_dtl_url = circle_dtl_url;
	}

}
