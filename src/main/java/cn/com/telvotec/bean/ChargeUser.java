/*
 * Plain serializable holder for three strings: a real name, a car number and a charge account
 * name. Each getter returns exactly what its setter last stored, and every field stays null until
 * it is set.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;

public class ChargeUser implements Serializable {
    private String user_real_name;
    private String car_number;
    private String charge_account_name;

    public String getUser_real_name() {
        return user_real_name;
    }

    public void setUser_real_name(String user_real_name) {
        this.user_real_name = user_real_name;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getCharge_account_name() {
        return charge_account_name;
    }

    public void setCharge_account_name(String charge_account_name) {
        this.charge_account_name = charge_account_name;
    }
}
