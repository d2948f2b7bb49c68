package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * One cell of the charging screen's grid: a value, its unit and the label under it, e.g.
 * ("35", "min", "已充时间"). Built by the app from ChargingStatus, not parsed from a reply.
 */
public class ChargingAttr implements Serializable {
    private String value;
    private String unit;
    private String label;

    public ChargingAttr(String value, String unit, String label) {
        this.value = value;
        this.unit = unit;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
