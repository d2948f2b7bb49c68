/*
 * Static builders of command frames that all carry cm code "02". The pm codes "01" to "05" line up
 * with the start, stop, pause, recover and postpone methods, and keyType separates the variants
 * within each. Variants with keyType "02" take a uuid and use the owner frame, the others go
 * mostly through getCmdWithNormal, and the postpone variants use the builders that carry times.
 * startCharge and stopCharge instead take keyType from the caller and use the dedicated start and
 * stop frames.
 */
package cn.com.telvotec.bluetooth.cmd;

public class ChargeCmd extends BaseCmd {

    /**
     * Shared cm code, copied into every frame this class builds.
     */
    private final static String CM = "02";


    /**车主开启充电*/
    public static byte[] startChargerforAdmin(String poleId, long userId, int uuid){
        String cm = CM;
        String pm = "01";
        String keyType = "02";
        return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId,uuid);
    }
    /**租户开启充电*/
    public static byte[] startChargeForRenter(String poleId, long userId, long orderId) {
        String cm = CM;
        String pm = "01";
        // Renter start uses keyType "01", while renter pause, recover and postpone use "03";
        // start, pause and recover still share the getCmdWithNormal layout.
        String keyType = "01";
        return getCmdWithNormal(cm, pm, keyType, poleId, userId, orderId);
    }
    /**公用时间段授权开启充电*/
    public static byte[] startChargeForFamilyTime(String poleId, long userId, long orderId,long startTime, long endTime){
        String cm = CM;
        String pm = "01";
        String keyType = "07";
        return getCmdWithNormal(cm,pm,keyType,poleId,userId,orderId);
    }
    /**车主停止充电*/
    public static byte[] stopChargeForOwner(String poleId,long userId,int uuid){
        String cm = CM;
        String pm = "02";
        String keyType = "02";
        return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId,uuid);
    }
    /**租户停止充电*/
    public static byte[] stopChargeForRenter(String poleId,long userId){
        String cm = CM;
        String pm = "02";
        String keyType = "01";
        // No order id is taken here, so -1 fills that field, and getCmdWithNormal encodes it at
        // width 4*2 like any other order id.
        return getCmdWithNormal(cm,pm,keyType,poleId,userId, -1);
    }
    /**公用时间段授权停止充电*/
    public static byte[] stopChargeForFamilyTime(String poleId,long userId,long orderId, long startTime,long endTime){
        String cm = CM;
        String pm = "02";
        String keyType = "07";
        return getCmdWithNormal(cm,pm,keyType,poleId,userId,orderId);
    }
    /**车主暂停充电
     */
    public static byte[] pauseChargeForOwner(String poleId, long userId, int uuid){
        String cm = CM;
        String pm = "03";
        String keyType = "02";
        // Owner pause uses the same owner frame as start and stop; only pm "03" sets it apart from
        // startChargerforAdmin and stopChargeForOwner.
        return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId, uuid);
    }
    /**租户暂停充电*/
    public static byte[] pauseChargeForRenter(String poleId, long userId,long orderId, long startTime,long endTime) {
        String cm = CM;
        String pm = "03";
        String keyType = "03";
        return getCmdWithNormal(cm, pm, keyType, poleId, userId, orderId);
    }
    /**公用时间段授权暂停充电*/
    public static byte[] pauseChargeForFamilyTime(String poleId, long userId, long orderId,long startTime,long endTime){
        String cm = CM;
        String pm = "03";
        String keyType = "07";
        return getCmdWithNormal(cm,pm,keyType,poleId,userId,orderId);
    }
    /**车主恢复充电*/
    public static byte[] recoverChargeForOwner(String poleId,long userId, int uuid){
        String cm = CM;
        String pm = "04";
        String keyType = "02";
        return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId,uuid);
    }
    /**租户恢复充电*/
    public static byte[] recoverChargeForRenter(String poleId,long userId, long orderId,long startTime, long endTime){
        String cm = CM;
        String pm = "04";
        String keyType = "03";
        return getCmdWithNormal(cm, pm, keyType,poleId, userId, orderId );
    }
    /**公用时间段授权恢复充电*/
    public static byte[] recoverChargeForFamilyTime(String poleId,long userId, long orderId,long startTime,long endTime){
        String cm = CM;
        String pm = "04";
        String keyType = "07";
        return getCmdWithNormal(cm,pm,keyType,poleId,userId,orderId);
    }


    /**车主延时充电*/
    public static byte[] postponeChargeForOwner(String poleId, long userId,int uuid,long time){
        String cm = CM;
        String pm = "05";
        String keyType = "02";
        // Owner postpone appends the time to the owner frame, giving a length of 31 instead of 27.
        return getCmdWithOwnerOrFactoryKeyAndWithTime(cm, pm, keyType, poleId, userId,uuid,time);
    }
    /**租户延时充电*/
    public static byte[] postponeChargeForRenter(String poleId,long userId,long orderId,long startTime,long endTime, long time){
        String cm = CM;
        String pm = "05";
        String keyType = "03";
        // startTime and endTime are encoded in this frame along with time, through the renter time
        // builder.
        return getCmdWithRenterOrFamilyKeyAndWithTime(cm, pm, keyType,poleId, userId, orderId,startTime,endTime, time);
    }
    /**公用时间段延时充电*/
    public static byte[] postponeChargeForFamilyTime(String poleId,long userId,long orderId,long startTime,long endTime, long time){
        String cm = CM;
        String pm = "05";
        String keyType = "07";
        return getCmdWithRenterOrFamilyKeyAndWithTime(cm, pm, keyType, poleId, userId,orderId,startTime,endTime, time);
    }

    /**开启充电*/
    public static byte[] startCharge(String keyType,String poleId, long userId, long orderId){
        String cm = CM;
        String pm = "01";
        // Writes the same layout getCmdWithNormal would, but keyType comes from the caller rather
        // than being fixed per method.
        return getCmdStartCharge(cm, pm,keyType,poleId,userId,orderId);
    }
    /**停止充电*/
    public static byte[] stopCharge(String keyType,String poleId,long userId) {
        String cm = CM;
        String pm = "02";
        // Uses the shorter stop frame with no order id, unlike stopChargeForRenter, which goes
        // through getCmdWithNormal with -1.
        return getCmdStopCharge(cm, pm,keyType,poleId,userId);
    }

}
