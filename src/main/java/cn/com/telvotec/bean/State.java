/*
 * Holds one province with its id, name and a List of City records, as a Serializable bean whose
 * setters store values without checks or copies.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 省份信息
 */
public class State implements Serializable {
    private String N_GEO_ID; //id
    private String C_NAME;  //名称
    private List<City> city;//城市列表

    public String getN_GEO_ID() {
        return N_GEO_ID;
    }

    /**
     * The parameter is spelled n_GEO_ID, so the plain assignment reaches the field N_GEO_ID
     * without needing this.
     */
    public void setN_GEO_ID(String n_GEO_ID) {
        N_GEO_ID = n_GEO_ID;
    }

    public String getC_NAME() {
        return C_NAME;
    }

    public void setC_NAME(String c_NAME) {
        C_NAME = c_NAME;
    }

    public List<City> getCity() {
        return city;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }
}
