/*
 * Pairs a geographic id with a name, both as strings, through getters and setters only.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;

public class Area implements Serializable {
	private String N_GEO_ID;
	private String C_NAME;

	public String getN_GEO_ID() {
		return N_GEO_ID;
	}

	public void setN_GEO_ID(String n_GEO_ID) {
		N_GEO_ID = n_GEO_ID;
	}

	public String getC_NAME() {
		return C_NAME;
	}

	public void setC_NAME(String c_NAME) {
		C_NAME = c_NAME;
	}

}
