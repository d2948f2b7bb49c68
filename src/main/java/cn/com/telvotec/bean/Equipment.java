/*
 * Describes one piece of equipment as strings: an id, a nickname, manufacturer and model names, a
 * logo, availability, and rated figures such as voltages, power, maximum output current,
 * protection level and dielectric strength. Every accessor is a direct field read or write.
 * Numeric figures therefore arrive and leave as text, with whatever units or formatting the source
 * used.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;

public class Equipment implements Serializable {
    private String id;
    private String nickname;
    private String manufacturer_name;
    private String model_name;
    private String logo;
    /**
     * availability is free text. No allowed values are defined in this class, so any state check
     * must compare strings elsewhere.
     */
    private String availability;//预约状态
    /**
     * The rated figures are Strings, not numbers, so compareTo orders them as text. For example,
     * "90" sorts after "220" because '9' is greater than '2'.
     */
    private String rated_input_voltage;//输入电压
    private String rated_output_voltage;//额定输出电压
    private String rated_power;//额定功率
    private String maximum_output_current;//最大输出电流
    private String protection_level;//防护等级
    private String dielectric_strength;//绝缘强度

    /**
     * Although id identifies the equipment, equals is not overridden, so two Equipment objects
     * with the same id are still unequal under the inherited identity equals.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getManufacturer_name() {
        return manufacturer_name;
    }

    public void setManufacturer_name(String manufacturer_name) {
        this.manufacturer_name = manufacturer_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public String getRated_input_voltage() {
        return rated_input_voltage;
    }

    public void setRated_input_voltage(String rated_input_voltage) {
        this.rated_input_voltage = rated_input_voltage;
    }

    public String getRated_output_voltage() {
        return rated_output_voltage;
    }

    public void setRated_output_voltage(String rated_output_voltage) {
        this.rated_output_voltage = rated_output_voltage;
    }

    public String getRated_power() {
        return rated_power;
    }

    public void setRated_power(String rated_power) {
        this.rated_power = rated_power;
    }

    public String getMaximum_output_current() {
        return maximum_output_current;
    }

    public void setMaximum_output_current(String maximum_output_current) {
        this.maximum_output_current = maximum_output_current;
    }

    public String getProtection_level() {
        return protection_level;
    }

    public void setProtection_level(String protection_level) {
        this.protection_level = protection_level;
    }

    public String getDielectric_strength() {
        return dielectric_strength;
    }

    public void setDielectric_strength(String dielectric_strength) {
        this.dielectric_strength = dielectric_strength;
    }
}
