/*
 * Builds every command frame as one hex string and converts it to bytes only at the end. Each
 * builder writes the head "4844", in some frames "3330", a fixed length constant, cm, pm and
 * usually a keyType, then its hex-encoded fields and the closing "45". A BCC computed over that
 * text and a "0A" terminator follow. Builders differ in their fields, field order and length
 * constant, which nothing measures, so adding or resizing a field means changing that constant by
 * hand.
 */
package cn.com.telvotec.bluetooth.cmd;

import cn.com.telvotec.bluetooth.common.TransTools;
import cn.com.telvotec.util.LogUtil;

public class BaseCmd {

    public static final String TAG = "BaseCmd";

    /**重置授权*/
    protected static byte[] getCmdWithResetKey(String cm, String pm,String poleId, long userId,
                                               int uuid, long startTime, long endTime) {
        // keyType is fixed at "04" below rather than taken from the caller, so every frame from
        // this builder carries it whatever cm and pm are.
        String stx = "4844";
        String keyType = "04";
        // The pole id enters as the hex of its ASCII characters; its size is never checked, and
        // every length constant in this class assumes one fixed size.
        String poleIdHex = TransTools.stringToAscii(poleId);
        String userIdHex = TransTools.longToHexString(userId);
        // A number at width 2 followed by twelve hex zeros (six zero bytes), making up the 8 uuid
        // bytes counted in the length.
        String uuidHex = TransTools.numberToHexString(uuid, 2)+"000000000000";
        String startTimeHex = TransTools.calendarLongToHexString(startTime);
        String endTimeHex = TransTools.calendarLongToHexString(endTime);
        // 35 is the 27 of getCmdWithOwnerOrFactoryKey, which has the same fields minus the two
        // times, plus 4 for each time, as the 31 of the one-time builder shows.
        String length = TransTools.numberToHexString(35L, 2);
        String etx = "45";
        StringBuffer sb = new StringBuffer(stx).append(length).append(cm).append(pm)
                .append(keyType).append(poleIdHex)
                .append(userIdHex).append(uuidHex)
                .append(startTimeHex).append(endTimeHex)
                .append(etx);
        //校验字段启用
        String checkStr = sb.toString();
        // The BCC covers all text from the head through the closing code, so it must be taken
        // before it and the "0A" terminator are appended; anything added to sb earlier changes
        // what it covers and the value sent.
        String bcc = TransTools.getBCC(checkStr);
        sb.append(bcc).append("0A");
        // The finished hex text, BCC and terminator included, becomes the returned array through
        // TransTools.stringToBytes.
        return TransTools.stringToBytes(sb.toString());
    }

    /**车主绑定桩_获取桩号 不校验*/
    protected static byte[] getCmdWithoutKey(String cm, String pm){
        String stx = "4844";
        // Fixed at 22 because no caller value of varying size enters this frame; only cm and pm
        // come from the caller.
        String length = TransTools.numberToHexString(22L, 2);
        String etx = "45";
        // A constant number written at width 16, so every call with the same cm and pm yields the
        // same bytes.
        String keyCode = TransTools.numberToHexString(13761339011l, 16);
        // "3330" sits between the head and the length here, as in getCmdWithNormal and the start
        // and stop builders, but not in the key-based ones.
        StringBuffer sb = new StringBuffer(stx).append("3330").append(length).append(cm).append(pm)
                .append("01").append(keyCode).append("01")
                .append(etx);
        //校验字段启用
        String checkStr = sb.toString();
        // Same checksum step as getCmdWithResetKey; the whole frame is also logged before
        // conversion.
        String bcc = TransTools.getBCC(checkStr);
        sb.append(bcc).append("0A");
        LogUtil.logE(TAG,sb.toString());
        return TransTools.stringToBytes(sb.toString());
    }

    /**
     * Base owner layout that the time, power, record-id and new-pole-id builders extend by
     * appending one field before the closing code; its length of 27 is the figure their constants
     * build on.
     */
    protected static byte[] getCmdWithOwnerOrFactoryKey(String cm, String pm,String keyType,String poleId, long userId,int uuid){
        String stx = "4844";
        String poleIdHex = TransTools.stringToAscii(poleId);
        // User id goes through longToHexString here, while getCmdWithNormal and the start and stop
        // builders use numberToHexString at width 4*2.
        String userIdHex = TransTools.longToHexString(userId);
        String uuidHex = TransTools.numberToHexString(uuid, 2)+"000000000000";
        String length = TransTools.numberToHexString(27L, 2);
        String etx = "45";
        StringBuffer sb = new StringBuffer(stx).append(length).append(cm).append(pm)
                .append(keyType).append(poleIdHex)
                .append(userIdHex).append(uuidHex)
                .append(etx);
        //校验字段启用
        String checkStr = sb.toString();
        String bcc = TransTools.getBCC(checkStr);
        sb.append(bcc).append("0A");
        return TransTools.stringToBytes(sb.toString());
    }


    /**
     * Produces the same frame as getCmdStartCharge for the same arguments and only adds a log line
     * for the BCC; user id precedes pole id here, the reverse of the key-based builders.
     */
    protected static byte[] getCmdWithNormal(String cm, String pm,String keyType,String poleId, long userId,long orderId) {
        String stx = "4844";
        String poleIdHex = TransTools.stringToAscii(poleId);
        String userIdHex = TransTools.numberToHexString(userId,4*2);
        String orderIdHex = TransTools.numberToHexString(orderId,4*2);
        // 45 is 24 more than the 21 of getCmdStopCharge, which lacks only the order id (width 4*2,
        // so 8) and the 16-byte zero block: 8 + 16 = 24.
        String length = TransTools.numberToHexString(45L, 2);
        String etx = "45";
        String gzNo = "00000000000000000000000000000000";
        StringBuffer sb = new StringBuffer(stx).append("3330").append(length).append(cm).append(pm)
                .append(keyType).append(userIdHex).append(poleIdHex)
                .append(orderIdHex).append(gzNo)
                .append(etx);
        //校验字段启用
        String checkStr = sb.toString();
        String bcc = TransTools.getBCC(checkStr);
        LogUtil.logE(TAG,"开启充电" + bcc);
        sb.append(bcc).append("0A");
        LogUtil.logE(TAG,"开启充电" + sb.toString());
        return TransTools.stringToBytes(sb.toString());
    }


    /**
     * The owner frame with one encoded time appended after the uuid block.
     */
    protected static byte[] getCmdWithOwnerOrFactoryKeyAndWithTime(String cm, String pm,String keyType,String poleId, long userId,int uuid,long time){
        String stx = "4844";
        String poleIdHex = TransTools.stringToAscii(poleId);
        String userIdHex = TransTools.longToHexString(userId);
        String uuidHex =TransTools.numberToHexString(uuid, 2)+"000000000000"  ;
        String timeHex = TransTools.calendarLongToHexString(time);
        // 31 is the owner frame's 27 plus 4 for the single time field.
        String length = TransTools.numberToHexString(31L,2);
        String etx = "45";
        StringBuffer sb = new StringBuffer(stx).append(length).append(cm).append(pm)
                .append(keyType).append(poleIdHex)
                .append(userIdHex).append(uuidHex)
                .append(timeHex)
                .append(etx);
        //校验字段启用
        String checkStr = sb.toString();
        String bcc = TransTools.getBCC(checkStr);
        sb.append(bcc).append("0A");
        return TransTools.stringToBytes(sb.toString());
    }
    /**
     * No uuid block here: the order id takes its place, followed by start, end and time in that
     * order.
     */
    protected static byte[] getCmdWithRenterOrFamilyKeyAndWithTime(String cm, String pm,String keyType,String poleId, long userId,long orderId,long startTime,long endTime,long time){
        String stx = "4844";
        String poleIdHex = TransTools.stringToAscii(poleId);
        String userIdHex = TransTools.longToHexString(userId);
        String orderIdHex =TransTools.longToHexString(orderId) ;
        String startTimeHex = TransTools.calendarLongToHexString(startTime);
        String endeTimeHex = TransTools.calendarLongToHexString(endTime);
        String timeHex = TransTools.calendarLongToHexString(time);
        // 39 = 19 + 8 + 12: the 19 of getCmdGetChargeRecordId, whose fields this frame starts
        // with, 8 for the order id and 4 for each of the three times.
        String length = TransTools.numberToHexString(39L,2);
        String etx = "45";
        StringBuffer sb = new StringBuffer(stx).append(length).append(cm).append(pm)
                .append(keyType).append(poleIdHex)
                .append(userIdHex).append(orderIdHex)
                .append(startTimeHex).append(endeTimeHex).append(timeHex)
                .append(etx);
        //校验字段启用
        String checkStr = sb.toString();
        String bcc = TransTools.getBCC(checkStr);
        sb.append(bcc).append("0A");
        return TransTools.stringToBytes(sb.toString());
    }

    /**车主调功*/
    protected static byte[] getCmdWithOwnerKeyToAdjustPower(String cm, String pm, String keyType, String poleId,long userId,int uuid,int power){
        String stx = "4844";
        String poleIdHex = TransTools.stringToAscii(poleId);
        String userIdHex = TransTools.longToHexString(userId);
        String uuidHex = TransTools.numberToHexString(uuid, 2)+"000000000000";
        // Power is written at width 1, which is why the length is 28, one more than the owner
        // frame's 27; the constant assumes power fits that width.
        String powerHex = TransTools.numberToHexString(power, 1);
        String length = TransTools.numberToHexString(28L, 2);
        String etx = "45";
        StringBuffer sb = new StringBuffer(stx).append(length).append(cm).append(pm)
                .append(keyType).append(poleIdHex)
                .append(userIdHex).append(uuidHex)
                .append(powerHex)
                .append( etx);
        //校验字段启用
        String checkStr = sb.toString();
        String bcc = TransTools.getBCC(checkStr);
        sb.append(bcc).append("0A");
        return TransTools.stringToBytes(sb.toString());
    }

    protected static byte[] getCmdWithOwnerOrFactoryKeyAndWithRecordId(String cm, String pm,String keyType,String poleId, long userId,int uuid,int recordId){
        String stx = "4844";
        String poleIdHex = TransTools.stringToAscii(poleId);
        String userIdHex = TransTools.longToHexString(userId);
        String uuidHex = TransTools.numberToHexString(uuid, 2)+"000000000000";
        String recordIdHex = TransTools.numberToHexString(recordId, 2);
        // 29 is the owner frame's 27 plus 2 for the record id written at width 2.
        String length = TransTools.numberToHexString(29L, 2);
        String etx = "45";
        StringBuffer sb = new StringBuffer(stx).append(length).append(cm).append(pm)
                .append(keyType).append(poleIdHex)
                .append(userIdHex).append(uuidHex)
                .append(recordIdHex)
                .append(etx);
        //校验字段启用
        String checkStr = sb.toString();
        String bcc = TransTools.getBCC(checkStr);
        sb.append(bcc).append("0A");
        return TransTools.stringToBytes(sb.toString());
    }
    /**
     * Same layout as the renter time builder except that a record id at width 2 replaces the third
     * time, so 39 - 4 + 2 gives the 37 below.
     */
    protected static byte[] getCmdWithRenterOrFamilyKeyAndWithRecordId(String cm, String pm,String keyType,String poleId, long userId,long orderId,long startTime,long endTime,int recordId){
        String stx = "4844";
        String poleIdHex = TransTools.stringToAscii(poleId);
        String userIdHex = TransTools.longToHexString(userId);
        String orderIdHex =TransTools.longToHexString(orderId) ;
        String startTimeHex = TransTools.calendarLongToHexString(startTime);
        String endeTimeHex = TransTools.calendarLongToHexString(endTime);
        String recordIdHex = TransTools.numberToHexString(recordId, 2);
        String length = TransTools.numberToHexString(37L,2);
        String etx = "45";
        StringBuffer sb = new StringBuffer(stx).append(length).append(cm).append(pm)
                .append(keyType).append(poleIdHex)
                .append(userIdHex).append(orderIdHex)
                .append(startTimeHex).append(endeTimeHex).append(recordIdHex)
                .append(etx);
        //校验字段启用
        String checkStr = sb.toString();
        String bcc = TransTools.getBCC(checkStr);
        sb.append(bcc).append("0A");
        return TransTools.stringToBytes(sb.toString());
    }

    protected static byte[] getCmdWithFactoryKeyAndWithPoleId(String cm, String pm,String keyType,String poleId, long userId,int uuid,String newPoleId){
        String stx = "4844";
        String poleIdHex = TransTools.stringToAscii(poleId);
        String userIdHex = TransTools.longToHexString(userId);
        String uuidHex = TransTools.numberToHexString(uuid, 2)+"000000000000";
        // The new pole id is ASCII-encoded like the current one; the length 35 = 27 + 8 assumes it
        // adds 8 bytes to the owner frame.
        String newPoleIdHex =TransTools.stringToAscii(newPoleId) ;
        String length = TransTools.numberToHexString(35L,2);
        String etx = "45";
        StringBuffer sb = new StringBuffer(stx).append(length).append(cm).append(pm)
                .append(keyType).append(poleIdHex)
                .append(userIdHex).append(uuidHex)
                .append(newPoleIdHex)
                .append(etx);
        //校验字段启用
        String checkStr = sb.toString();
        String bcc = TransTools.getBCC(checkStr);
        sb.append(bcc).append("0A");
        return TransTools.stringToBytes(sb.toString());
    }

    /**开启充电*/
    protected static byte[] getCmdStartCharge(String cm, String pm, String keyType, String poleId,long userId,long orderId) {
        // Same layout as getCmdWithNormal: "3330" after the head, user id before pole id, then the
        // order id and the zero block.
        String stx = "4844";
        String poleIdHex = TransTools.stringToAscii(poleId);
        String userIdHex = TransTools.numberToHexString(userId,4*2);
        String orderIdHex = TransTools.numberToHexString(orderId,4*2);
        String length = TransTools.numberToHexString(45L, 2);
        String etx = "45";
        String gzNo = "00000000000000000000000000000000";
        StringBuffer sb = new StringBuffer(stx).append("3330").append(length).append(cm).append(pm)
                .append(keyType).append(userIdHex).append(poleIdHex)
                .append(orderIdHex).append(gzNo)
                .append(etx);
        //校验字段启用
        String checkStr = sb.toString();
        String bcc = TransTools.getBCC(checkStr);
        sb.append(bcc).append("0A");
        LogUtil.logE(TAG,"开启充电" + sb.toString());
        return TransTools.stringToBytes(sb.toString());
    }

    /**关闭充电*/
    protected static byte[] getCmdStopCharge(String cm, String pm, String keyType, String poleId,long userId) {
        String stx = "4844";
        String poleIdHex = TransTools.stringToAscii(poleId);
        String userIdHex = TransTools.numberToHexString(userId,4*2);
        // Same frame as getCmdStartCharge cut off after the pole id, with no order id or zero
        // block; hence 21 rather than 45.
        String length = TransTools.numberToHexString(21L, 2);
        String etx = "45";
        StringBuffer sb = new StringBuffer(stx).append("3330").append(length).append(cm).append(pm)
                .append(keyType).append(userIdHex).append(poleIdHex)
                .append(etx);
        //校验字段启用
        String checkStr = sb.toString();
        String bcc = TransTools.getBCC(checkStr);
        sb.append(bcc).append("0A");
        LogUtil.logE(TAG,"停止充电" + sb.toString());
        return TransTools.stringToBytes(sb.toString());
    }



    /**获取历史订单ID*/
    protected static byte[] getCmdGetChargeRecordId(String keyType, String cm,String pm,String poleId,long userId) {
        // Parameters put keyType first, unlike the other builders, but the frame still writes cm,
        // pm, keyType in that order, so callers must pass them in this method's order.
        String stx = "4844";
        String poleIdHex = TransTools.stringToAscii(poleId);
        String userIdHex = TransTools.longToHexString(userId);
        // No uuid block here, so the length is the owner frame's 27 less its 8 uuid bytes.
        String length = TransTools.numberToHexString(19L, 2);
        String etx = "45";
        StringBuffer sb = new StringBuffer(stx).append(length).append(cm).append(pm)
                .append(keyType).append(poleIdHex)
                .append(userIdHex)
                .append(etx);
        //校验字段启用
        String checkStr = sb.toString();
        String bcc = TransTools.getBCC(checkStr);
        sb.append(bcc).append("0A");
        return TransTools.stringToBytes(sb.toString());
    }
}
