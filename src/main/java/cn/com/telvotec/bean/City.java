/*
 * Holds one city: an id and a name in the upper-case N_GEO_ID and C_NAME fields, plus a list of
 * Area entries in county. setCounty stores the caller's own list reference rather than a copy.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

public class City implements Serializable {
    private String N_GEO_ID;
    private String C_NAME;
    private List<Area> county;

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

    public List<Area> getCounty() {
        return county;
    }

    public void setCounty(List<Area> county) {
        this.county = county;
    }
}
