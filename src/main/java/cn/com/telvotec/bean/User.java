/*
 * Serializable data holder for a record of eighteen String fields. Each field is read and written
 * through a plain getter and setter pair, with no checks, conversion or default beyond null.
 * Nothing ties one field to another, so any field can be set alone and in any order.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes that value, and copies serialized under the old structure will then
 * fail to deserialize.
 */
public class User implements Serializable {
	/**
	 * Getter and setter names keep the underscore, so bean introspection reports properties such
	 * as cust_id. Renaming a field or accessor changes the property name those tools see.
	 */
	private String cust_id;
	private String user_name;
	private String cust_alias;
	private String email;
	private String tel_mbl;
	private String resdn_01;
	private String resdn_02;
	private String resdn_03;
	private String resdn_04;
	private String resdn_05;
	/**
	 * Stored as a String with no parsing, so this class enforces no time format.
	 */
	private String update_time;
	private String updater_id;
	private String updater_name;
	private String intro_summary;
	private String photo_url;
	private String org05;
	private String car_brand;
	private String my_pole;

	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getCust_alias() {
		return cust_alias;
	}

	public void setCust_alias(String cust_alias) {
		this.cust_alias = cust_alias;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTel_mbl() {
		return tel_mbl;
	}

	public void setTel_mbl(String tel_mbl) {
		this.tel_mbl = tel_mbl;
	}

	public String getResdn_01() {
		return resdn_01;
	}

	public void setResdn_01(String resdn_01) {
		this.resdn_01 = resdn_01;
	}

	public String getResdn_02() {
		return resdn_02;
	}

	public void setResdn_02(String resdn_02) {
		this.resdn_02 = resdn_02;
	}

	public String getResdn_03() {
		return resdn_03;
	}

	public void setResdn_03(String resdn_03) {
		this.resdn_03 = resdn_03;
	}

	public String getResdn_04() {
		return resdn_04;
	}

	public void setResdn_04(String resdn_04) {
		this.resdn_04 = resdn_04;
	}

	public String getResdn_05() {
		return resdn_05;
	}

	public void setResdn_05(String resdn_05) {
		this.resdn_05 = resdn_05;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getUpdater_id() {
		return updater_id;
	}

	public void setUpdater_id(String updater_id) {
		this.updater_id = updater_id;
	}

	public String getUpdater_name() {
		return updater_name;
	}

	public void setUpdater_name(String updater_name) {
		this.updater_name = updater_name;
	}

	public String getIntro_summary() {
		return intro_summary;
	}

	public void setIntro_summary(String intro_summary) {
		this.intro_summary = intro_summary;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public String getOrg05() {
		return org05;
	}

	public void setOrg05(String org05) {
		this.org05 = org05;
	}

	public String getCar_brand() {
		return car_brand;
	}

	public void setCar_brand(String car_brand) {
		this.car_brand = car_brand;
	}

	public String getMy_pole() {
		return my_pole;
	}

	public void setMy_pole(String my_pole) {
		this.my_pole = my_pole;
	}

}
