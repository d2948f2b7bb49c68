/*
 * One callback carrying mode and type strings plus DC1, DC2, AC and reservation flags.
 */
package cn.com.telvotec.my_interface;

public interface StartCharge {
    void startCharge(String chargeMode, String type, boolean DC1, boolean DC2,boolean AC, boolean isCheckedReservationCharge);
}
