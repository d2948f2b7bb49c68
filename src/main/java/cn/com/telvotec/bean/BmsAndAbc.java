/*
 * Holds one display entry: an icon both as a string and as an int drawable id, a title, and two
 * labelled values called top and bottom. Every field is set through the single constructor.
 * iconDrable has no setter, so it is fixed once the object is created.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;

public class BmsAndAbc implements Serializable{
	private String icon;
	private String title;
	private String itemTop;
	private String itemBot;
	private String itemTopValue;
	private String itemBotValue;
	/**
	 * iconDrable is set only in the constructor; the other fields can be changed later through
	 * their setters.
	 */
	private int iconDrable;
	public int getIconDrable() {
		return iconDrable;
	}
	/**
	 * The parameter order is both labels, then both values. Swapping itemBot with itemTopValue
	 * still compiles, because every one of them is a String.
	 */
	public BmsAndAbc(int iconDrable,String icon, String title, String itemTop,
			String itemBot, String itemTopValue, String itemBotValue) {
		this.iconDrable=iconDrable;
		this.icon = icon;
		this.title = title;
		this.itemTop = itemTop;
		this.itemBot = itemBot;
		this.itemTopValue = itemTopValue;
		this.itemBotValue = itemBotValue;
	}
	
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getItemTop() {
		return itemTop;
	}
	public void setItemTop(String itemTop) {
		this.itemTop = itemTop;
	}
	public String getItemBot() {
		return itemBot;
	}
	public void setItemBot(String itemBot) {
		this.itemBot = itemBot;
	}
	public String getItemTopValue() {
		return itemTopValue;
	}
	public void setItemTopValue(String itemTopValue) {
		this.itemTopValue = itemTopValue;
	}
	public String getItemBotValue() {
		return itemBotValue;
	}
	public void setItemBotValue(String itemBotValue) {
		this.itemBotValue = itemBotValue;
	}
	
}
