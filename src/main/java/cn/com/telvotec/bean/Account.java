package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * The user's account from getAccountInfoAction: the balance as text and the auto-pay flag
 * ("1" pays finished charges from the balance, "0" does not).
 */
public class Account implements Serializable {
    private String account_sum;
    private String auto_pay_flg;

    public String getAccount_sum() {
        return account_sum;
    }

    public void setAccount_sum(String account_sum) {
        this.account_sum = account_sum;
    }

    public String getAuto_pay_flg() {
        return auto_pay_flg;
    }

    public void setAuto_pay_flg(String auto_pay_flg) {
        this.auto_pay_flg = auto_pay_flg;
    }
}
