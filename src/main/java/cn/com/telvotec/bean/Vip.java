package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * A membership of the user with one operator (UserStatus.vips). charge_user_type "1" is an inner
 * account of that operator, whose balance is charge_user_sum.
 */
public class Vip implements Serializable {
    private String charge_user_type;
    private String operator_name;
    private String charge_user_sum;

    public String getCharge_user_type() {
        return charge_user_type;
    }

    public void setCharge_user_type(String charge_user_type) {
        this.charge_user_type = charge_user_type;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getCharge_user_sum() {
        return charge_user_sum;
    }

    public void setCharge_user_sum(String charge_user_sum) {
        this.charge_user_sum = charge_user_sum;
    }
}
