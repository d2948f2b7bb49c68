/*
 * Decodes reply frames from a charging pole into result beans. Each public method takes the raw
 * reply bytes and runs CommonCheck for the checks every frame shares. It then requires its own
 * code pair in fields 3 and 4 and an exact body length, and decodes the hex body in field 5. A
 * rejected frame comes back as a bean with result false and an error message rather than as null.
 * The methods are static and share no state, so they can be called in any order.
 */
package cn.com.telvotec.bluetooth.main;

import cn.com.telvotec.bluetooth.bean.ChargeStateResult;
import cn.com.telvotec.bluetooth.bean.ComRespResult;
import cn.com.telvotec.bluetooth.bean.DeviceStatusResult;
import cn.com.telvotec.bluetooth.bean.PoleIdRespResult;
import cn.com.telvotec.bluetooth.bean.PoleTimeRespResult;
import cn.com.telvotec.bluetooth.bean.RecordDetail;
import cn.com.telvotec.bluetooth.bean.RecordSum;
import cn.com.telvotec.bluetooth.common.TransTools;

/**
 * 
 * 解析的返回报文结果需要进行整理，返回一个判断报文接口是否有效以及返回报文数据的报文类实例
 * 
 */
public class TransResp {
    
    /**
     * 参数检查，通用检查
     * @param resp
     * @param result
     * @return
     */
    private static String[] CommonCheck(byte[] resp, ComRespResult result) {
        String[] rets = null;
        // Frames shorter than 11 bytes are rejected before getFrameFormat runs, so the field
        // indexing below only ever sees input of at least that size. Here rets is still null, so
        // the caller gets the same null as on the later failures.
        if (null == resp || resp.length < 11) {
            result.setResult(false);
            result.setErrMsg("传入的数组长度不符合要求。2");
            return rets;
        }

        // getFrameFormat splits the bytes into hex text fields. Every check and decoder in this
        // class compares and slices those strings rather than the raw bytes.
        rets = TransTools.getFrameFormat(resp);
        // Three checks must all pass: field 0 must equal a fixed marker, field 6 another fixed
        // value, and field 7 must equal the BCC that TransTools computes over field 8. Failing any
        // of them gives the same "3" message, so the message does not say which check failed.
        if (!"4844".equals(rets[0]) || !"45".equals(rets[6]) || !TransTools.getBCC(rets[8]).equals(rets[7])) {
            result.setResult(false);
            result.setErrMsg("传入的数组内容不合法。3");
            return null;
        }

        // Field 2 is read as a hex number nLen, and the body length in hex characters must be nLen
        // * 2 - 8. For example, nLen = 5 allows a 2-character (one-byte) status body, and nLen =
        // 29 allows the 50-character pole ID body.
        int nLen = TransTools.hexStringToInt(rets[2]);
        String body = rets[5];
        if (body.length() != nLen * 2 - 8) {
            result.setResult(false);
            result.setErrMsg("传入的数组内容不合法。4");
            return null;
        }


        // Only here is a non-null array returned, and result is left untouched. Callers must treat
        // null as failure and set result true themselves after their own checks.
        return rets;
    }
    
    /**
     * app绑定命令返回报文
     *@param resp
     *@return 绑定报文的解析值
     */
    public static ComRespResult getRespAuthBindOwner(byte[] resp) {
        // Status-style replies fill this one bean directly, so CommonCheck's false flag and error
        // message reach the caller without copying.
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            return result;
        }

        // The body must be exactly two hex characters, which is one status byte. Any other code
        // pair or length, including a valid frame for a different command, falls into the else
        // branch.
        if ("01".equals(rets[3])&&"01".equals(rets[4])&&rets[5].length() == 2) {
            // Parsing as hex gives 0 to 255, so a body of "03" yields status 3. A status with no
            // matching branch below keeps that number but gets no message.
            int nStatus = Integer.parseInt(rets[5], 16);
            result.setStatus(nStatus);
            if (nStatus == 1) {
                result.setMsg("成功");
            } else if (nStatus == 2) {
                result.setMsg("充电桩ID错误");
            } else if (nStatus == 3) {
                result.setMsg("用户名错误");
            }
            // Result true only means the frame was valid and matched this command. Whether the
            // bind itself worked is in status, where 1 is success.
            result.setResult(true);
        } else {
            result.setResult(false);
            result.setErrMsg("传入的数组内容不合法。");
            return result;
        }
        
        return result;
    }
    
    /**
     * app更新绑定密码命令返回报文
     * @param resp
     * @return 更新绑定密码命令解析值
     */
    public static ComRespResult getRespAuthUpdateOwner(byte[] resp){
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            return result;
        }

        // This method takes the same path as the bind reply, but for code pair 01/02, and it maps
        // statuses 1 to 3 to its own messages.
        if ("01".equals(rets[3])&&"02".equals(rets[4])&&rets[5].length() == 2) {
            int nStatus = Integer.parseInt(rets[5], 16);
            result.setStatus(nStatus);
            if (nStatus == 1) {
                result.setMsg("成功");
            } else if (nStatus == 2) {
                result.setMsg("失败");
            } else if (nStatus == 3) {
                result.setMsg("key错误");
            }
            result.setResult(true);
        } else {
            result.setResult(false);
            result.setErrMsg("传入的数组内容不合法。");
            return result;
        }
        
        return result;
    }

    /**
     * 获取充电桩唯一标识返回报文
     *@param resp
     *@return 获取唯一标示报文的解析值
     */
    public static PoleIdRespResult getRespAuthGetPoleId(byte[] resp){
        PoleIdRespResult poleIdRespResult = new PoleIdRespResult();
        ComRespResult result = new ComRespResult();

        // A separate ComRespResult receives CommonCheck's outcome, because PoleIdRespResult is
        // filled field by field. On failure only the error text is copied across.
        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            poleIdRespResult.setResult(false);
            poleIdRespResult.setErrMsg(result.getErrMsg());
            return poleIdRespResult;
        }

        // Like every reply here, this matches on fields 3 and 4 (cm, pm) and reads the body from
        // field 5. The body must be exactly 50 hex characters.
        if ("01".equals(rets[3])&&"04".equals(rets[4])&&rets[5].length() == 50) {
            // A 50-character body is 25 bytes. The first 34 characters (17 bytes) are not read by
            // this method.
            String body = rets[5];
            // 报文体从第34个字符起到末尾为ASCII编码的桩ID
            String poleID = TransTools.asciiToString(body.substring(34, body.length()));
            // The slice from 34 to 50 is 16 hex characters, so the converted ID is 8 characters
            // long.
            poleIdRespResult.setPoleId(poleID);
            poleIdRespResult.setResult(true);
        } else {
            poleIdRespResult.setResult(false);
            poleIdRespResult.setErrMsg("传入的数组内容不合法。1");
            return poleIdRespResult;
        }
        
        return poleIdRespResult;
    }
    
    /**
     * 有效期验证返回报文
     * @param resp
     * @return 有效期验证报文的解析值
     */
    public static ComRespResult getRespAuthValidTest(byte[] resp){
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            return result;
        }

        // This reply maps six statuses instead of three. Status 1 means the check passed, and 2 to
        // 6 name which part was rejected. Result is still true for all of them.
        if ("01".equals(rets[3])&&"05".equals(rets[4])&&rets[5].length() == 2) {
            int nStatus = Integer.parseInt(rets[5], 16);
            result.setStatus(nStatus);
            if (nStatus == 1) {
                result.setMsg("合法");
            } else if (nStatus == 2) {
                result.setMsg("桩ID不对");
            } else if (nStatus == 3) {
                result.setMsg("用户ID不对");
            } else if (nStatus == 4) {
                result.setMsg("UUID不对");
            }  else if (nStatus == 5) {
                result.setMsg("时间超出范围");
            } else if (nStatus == 6) {
                result.setMsg("无此用户");
            }
            result.setResult(true);
        } else {
            result.setResult(false);
            result.setErrMsg("传入的数组内容不合法。");
            return result;
        }
        
        return result;
    }
    
    /**
     * 开始充电
     * @param resp
     * @return 开始充电结果
     */
    public static ComRespResult getRespChargeStartCharge(byte[] resp){
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            return result;
        }

        // This is the first of the charge-control replies (code 02 with 01 to 05). Each has the
        // same one-byte status body and differs only in its messages.
        if ("02".equals(rets[3])&&"01".equals(rets[4])&&rets[5].length() == 2) {
            int nStatus = Integer.parseInt(rets[5], 16);
            result.setStatus(nStatus);
            if (nStatus == 1) {
                result.setMsg("执行成功");
            } else if (nStatus == 2) {
                result.setMsg("执行失败");
            } else if (nStatus == 3) {
                result.setMsg("设备充电中，非法用户操作");
            }
            result.setResult(true);
        } else {
            result.setResult(false);
            result.setErrMsg("传入的数组内容不合法。");
            return result;
        }
        
        return result;
    }
    
    /**
     * 停止充电
     * @param resp
     * @return 停止充电解析结果
     */
    public static ComRespResult getRespChargeStopCharge(byte[] resp){
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            return result;
        }

        // Statuses 1 and 3 mean the same as in the start reply, but status 2 here means the device
        // was already stopped.
        if ("02".equals(rets[3])&&"02".equals(rets[4])&&rets[5].length() == 2) {
            int nStatus = Integer.parseInt(rets[5], 16);
            result.setStatus(nStatus);
            if (nStatus == 1) {
                result.setMsg("执行成功");
            } else if (nStatus == 2) {
                result.setMsg("设备已经是停止状态");
            } else if (nStatus == 3) {
                result.setMsg("设备充电中，非法用户操作");
            }
            result.setResult(true);
        } else {
            result.setResult(false);
            result.setErrMsg("传入的数组内容不合法。");
            return result;
        }
        
        return result;
    }
    
    /**
     * 暂停充电
     * @param resp
     * @return 暂停充电解析结果
     */
    public static ComRespResult getRespChargePauseCharge(byte[] resp){
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            return result;
        }

        // Only statuses 1 and 2 are mapped for this reply. Any other value keeps its number with
        // no message, and result is still true.
        if ("02".equals(rets[3])&&"03".equals(rets[4])&&rets[5].length() == 2) {
            int nStatus = Integer.parseInt(rets[5], 16);
            result.setStatus(nStatus);
            if (nStatus == 1) {
                result.setMsg("成功");
            } else if (nStatus == 2) {
                result.setMsg("充电设备未充电");
            }
            result.setResult(true);
        } else {
            result.setResult(false);
            result.setErrMsg("传入的数组内容不合法。");
            return result;
        }
        
        return result;
    }
    
    /**
     * 恢复充电
     * @param resp
     * @return 恢复充电解析结果
     */
    public static ComRespResult getRespChargeRecoverCharge(byte[] resp){
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            return result;
        }

        // This method is the same as the pause reply apart from code pair 02/04.
        if ("02".equals(rets[3])&&"04".equals(rets[4])&&rets[5].length() == 2) {
            int nStatus = Integer.parseInt(rets[5], 16);
            result.setStatus(nStatus);
            if (nStatus == 1) {
                result.setMsg("成功");
            } else if (nStatus == 2) {
                result.setMsg("充电设备未充电");
            }
            result.setResult(true);
        } else {
            result.setResult(false);
            result.setErrMsg("传入的数组内容不合法。");
            return result;
        }
        
        return result;
    }
    
    /**
     * 本次充电延期
     * @param resp
     * @return 本次充电延期结果
     */
    public static ComRespResult getRespChargePostponeCharge(byte[] resp) {
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            return result;
        }

        // This method is the same as the pause reply apart from code pair 02/05.
        if ("02".equals(rets[3])&&"05".equals(rets[4])&&rets[5].length() == 2) {
            int nStatus = Integer.parseInt(rets[5], 16);
            result.setStatus(nStatus);
            if (nStatus == 1) {
                result.setMsg("成功");
            } else if (nStatus == 2) {
                result.setMsg("充电设备未充电");
            }
            result.setResult(true);
        } else {
            result.setResult(false);
            result.setErrMsg("传入的数组内容不合法。");
            return result;
        }
        
        return result;
    }
    
    /**
     * 功率调整A口
     * @param resp
     * @return 功率调整A口结果
     */
    public static ComRespResult getRespPowerAdjustPowerA(byte[] resp) {
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            return result;
        }

        // The two power replies differ only in the second code, 01 here and 02 in the next method.
        // Status 1 is success and 2 is failure.
        if ("03".equals(rets[3])&&"01".equals(rets[4])&&rets[5].length() == 2) {
            int nStatus = Integer.parseInt(rets[5], 16);
            result.setStatus(nStatus);
            if (nStatus == 1) {
                result.setMsg("成功");
            } else if (nStatus == 2) {
                result.setMsg("失败");
            }
            result.setResult(true);
        } else {
            result.setResult(false);
            result.setErrMsg("传入的数组内容不合法。");
            return result;
        }
        
        return result;
    }
    
    /**
     * 功率调整B口
     * @param resp
     * @return 功率调整B口结果
     */
    public static ComRespResult getRespPowerAdjustPowerB(byte[] resp) {
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            return result;
        }

        if ("03".equals(rets[3])&&"02".equals(rets[4])&&rets[5].length() == 2) {
            int nStatus = Integer.parseInt(rets[5], 16);
            result.setStatus(nStatus);
            if (nStatus == 1) {
                result.setMsg("成功");
            } else if (nStatus == 2) {
                result.setMsg("失败");
            }
            result.setResult(true);
        } else {
            result.setResult(false);
            result.setErrMsg("传入的数组内容不合法。");
            return result;
        }
        
        return result;
    }
    
    /**
     * 获取设备状态命令返回报文
     * @param resp
     * @return 设备状态报文解析值
     */
    public static DeviceStatusResult getRespDataGetDeviceStatus(byte[] resp){
        // The device status body has a fixed layout of 12 bytes (24 hex characters). Every field
        // is sliced at a fixed offset, so a layout change means updating all of the substring
        // bounds together.
        DeviceStatusResult deviceResult = new DeviceStatusResult();
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            deviceResult.setResult(false);
            deviceResult.setErrMsg(result.getErrMsg());
            return deviceResult;
        }

        // A body of 24 characters corresponds to a length field of 16 under CommonCheck's rule.
        if ("04".equals(rets[3])&&"01".equals(rets[4])&&rets[5].length() == 24) {
            String body = rets[5];

            // 交流错误状态
            int nAcError = TransTools.hexStringToInt(body.substring(0, 2));
            // Bits 0 to 4 of the first body byte each set one AC alarm to true when the bit is 1.
            // For example, 0x05 raises the overvoltage and overcurrent alarms. Bits 5 to 7 are
            // ignored.
            deviceResult.setAcOvervoltageAlarm((nAcError & 1) == 0 ? false : true);    // 交流过压告警
            deviceResult.setAcUndervoltageAlarm(((nAcError & 0x02) >> 1) == 0 ? false : true); // 交流欠压告警
            deviceResult.setAcOverFlowAlarm(((nAcError & 0x04) >> 2) == 0 ? false : true);    // 交流过流告警
            deviceResult.setAcLeakageAlarm(((nAcError & 0x08) >> 3) == 0 ? false : true);  // 交流漏电告警
            deviceResult.setAcShortCircuitAlarm(((nAcError & 0x10) >> 4) == 0 ? false : true);   // 交流短路告警

            // A口状态
            deviceResult.setPortAStatus(TransTools.hexStringToInt(body.substring(2, 4)));
            // Characters 4 to 6 (the third byte) hold port A's flag bits. The status value just
            // before them comes from characters 2 to 4.
            int nPortAStatus = TransTools.hexStringToInt(body.substring(4, 6));    // A口状态值
            
            boolean cp = false;     // A口CP连接状态
            // The CP link, CC link and CP request flags are inverted: each is true when its bit is
            // 0. For a flag byte of 0x09, CC link is false, CP link and CP request are true, and
            // the command flag is true.
            cp = ((nPortAStatus & 0x02) >> 1) == 0;
            deviceResult.setPortACpLink(cp);

            boolean cc = false;     // A口CC连接状态
            cc = (nPortAStatus & 1) == 0;
            deviceResult.setPortACcLink(cc);

            boolean rt = false;     // A口CP请求状态
            rt = ((nPortAStatus & 4) >> 2) == 0;
            deviceResult.setPortACpReq(rt);

            // Unlike the three flags above, the command-state flag is not inverted, so bit 3 set
            // gives true.
            boolean cmd = ((nPortAStatus & 0x08) >> 3) == 0 ? false : true; // A口充电命令状态
            deviceResult.setPortACmdState(cmd);

            // B口状态
            deviceResult.setPortBStatus(TransTools.hexStringToInt(body.substring(8, 10)));
            // Port B is read with the same layout as port A but starts at character 8. The byte at
            // characters 6 to 8 is skipped.
            int nPortBStatus = TransTools.hexStringToInt(body.substring(10, 12));    // B口状态值
            cp = false;     // B口CP连接状态
            cp = ((nPortBStatus & 0x02) >> 1) == 0;
            deviceResult.setPortBCpLink(cp);

            cc = false;     // B口CC连接状态
            cc = (nPortBStatus & 1) == 0;
            deviceResult.setPortBCcLink(cc);

            rt = false;     // B口CP请求状态
            rt = ((nPortBStatus & 4) >> 2) == 0;
            deviceResult.setPortBCpReq(rt);

            // As with port A, only bit 3 of port B's flag byte reads true when set. Bits 4 to 7 of
            // both flag bytes are not read.
            cmd = ((nPortBStatus & 0x08) >> 3) == 0 ? false : true; // B口充电命令状态
            deviceResult.setPortBCmdState(cmd);
            
            // 调时状态
            deviceResult.setTimingStatus(TransTools.hexStringToInt(body.substring(14, 16)));
            
            // 设备当前时间
            deviceResult.setTiming(TransTools.hexStringToCalendarString(body.substring(16, 24)));
            
            // Before this point, the timing status came from characters 14 to 16, and the device
            // time from the last 8 characters through the same conversion that the pole-time reply
            // uses. The byte at characters 12 to 14 is not read.
            deviceResult.setResult(true);
        } else {
            deviceResult.setResult(false);
            deviceResult.setErrMsg("传入的数组内容不合法。");
            return deviceResult;
        }
        
        return deviceResult;
    }
    
    /**
     * 获取充电状态命令返回报文
     * @param resp
     * @return 充电状态报文解析值
     */
    public static ChargeStateResult getRespDataGetChargeState(byte[] resp){
        ChargeStateResult chargeResult = new ChargeStateResult();
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            chargeResult.setResult(false);
            chargeResult.setErrMsg(result.getErrMsg());
            return chargeResult;
        }

        // The body is five 4-character (two-byte) fields, so its length is 20 characters and the
        // length field must be 14.
        if ("04".equals(rets[3])&&"02".equals(rets[4])&&rets[5].length() == 20) {
            String body = rets[5];

            // Each value is stored exactly as hexStringToInt returns it from its two bytes. No
            // scaling or unit conversion is applied here, so callers have to apply whatever units
            // the values use.
            chargeResult.setVoltage(TransTools.hexStringToInt(body.substring(0, 4)));    // 充电电压
            chargeResult.setElectricCurrent(TransTools.hexStringToInt(body.substring(4, 8)));  // 充电电流
            chargeResult.setMoney(TransTools.hexStringToInt(body.substring(8, 12)));           // 充电金额
            chargeResult.setKwh(TransTools.hexStringToInt(body.substring(12, 16)));        // 电量
            chargeResult.setMinute(TransTools.hexStringToInt(body.substring(16, 20)));    // 时长（分钟）
            
            chargeResult.setResult(true);
        } else {
            chargeResult.setResult(false);
            chargeResult.setErrMsg("传入的数组内容不合法。");
            return chargeResult;
        }
        
        return chargeResult;
    }
    
    /**
     * 获取已充电账单数量命令返回报文
     * @param resp
     * @return 已充电账单数量报文解析值
     */
    public static RecordSum getRespDataGetChargeRecordId(byte[] resp){
        RecordSum recordSum = new RecordSum();
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            recordSum.setResult(false);
            recordSum.setErrMsg(result.getErrMsg());
            return recordSum;
        }

        // The body must be 144 hex characters (72 bytes), which means a length field of 76.
        if ("04".equals(rets[3])&&"03".equals(rets[4])&&rets[5].length() == 144) {
            String body = rets[5];
            
            recordSum.setResult(true);
        } else {
            recordSum.setResult(false);
            recordSum.setErrMsg("传入的数组内容不合法。");
            return recordSum;
        }
        
        return recordSum;
    }
    
    /**
     * 获取充电账单命令返回报文
     * @param resp
     * @return 充电账单报文解析值
     */
    public static RecordDetail getRespDataGetChargeRecord(byte[] resp){
        RecordDetail recordDetail = new RecordDetail();
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            recordDetail.setResult(false);
            recordDetail.setErrMsg(result.getErrMsg());
            return recordDetail;
        }

        // The body must be 160 hex characters (80 bytes), which means a length field of 84.
        if ("04".equals(rets[3])&&"04".equals(rets[4])&&rets[5].length() == 160) {
            String body = rets[5];
            
            recordDetail.setResult(true);
        } else {
            recordDetail.setResult(false);
            recordDetail.setErrMsg("传入的数组内容不合法。");
            return recordDetail;
        }
        
        return recordDetail;
    }
    
    /**
     * 删除该账户账单命令返回报文
     * @param resp
     * @return 返回报文解析值
     */
    public static ComRespResult getRespDataDeleteChargeRecord(byte[] resp) {
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            return result;
        }

        // This follows the one-byte status pattern for code pair 04/05, with 1 meaning success and
        // 2 meaning failure.
        if ("04".equals(rets[3])&&"05".equals(rets[4])&&rets[5].length() == 2) {
            int nStatus = Integer.parseInt(rets[5], 16);
            result.setStatus(nStatus);
            if (nStatus == 1) {
                result.setMsg("执行成功");
            } else if (nStatus == 2) {
                result.setMsg("执行失败");
            } 
            result.setResult(true);
        } else {
            result.setResult(false);
            result.setErrMsg("传入的数组内容不合法。");
            return result;
        }
        
        return result;
    }
    
    /**
     * 设置充电桩时钟命令返回报文
     * @param resp
     * @return 返回报文解析
     */
    public static ComRespResult getRespSystemSetPoleTime(byte[] resp) {
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            return result;
        }

        // This follows the same one-byte status pattern for code pair 05/01.
        if ("05".equals(rets[3])&&"01".equals(rets[4])&&rets[5].length() == 2) {
            int nStatus = Integer.parseInt(rets[5], 16);
            result.setStatus(nStatus);
            if (nStatus == 1) {
                result.setMsg("执行成功");
            } else if (nStatus == 2) {
                result.setMsg("执行失败");
            }
            result.setResult(true);
        } else {
            result.setResult(false);
            result.setErrMsg("传入的数组内容不合法。");
            return result;
        }
        
        return result;
    }
    
    /**
     * 获取充电桩时钟命令返回报文
     * @param resp
     * @return 返回报文解析
     */
    public static PoleTimeRespResult getRespSystemGetPoleTime(byte[] resp){
        PoleTimeRespResult poleTimeRespResult = new PoleTimeRespResult();
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            poleTimeRespResult.setResult(false);
            poleTimeRespResult.setErrMsg(result.getErrMsg());
            return poleTimeRespResult;
        }

        // This body is exactly 8 hex characters (4 bytes), which means a length field of 8.
        if ("05".equals(rets[3])&&"02".equals(rets[4])&&rets[5].length() == 8) {
            String body = rets[5];

            // The whole body goes to hexStringToCalendarString. That is the same conversion the
            // device status reply applies to its last 8 characters, so both give the pole time in
            // the same string form.
            String poleTime = TransTools.hexStringToCalendarString(body);    // 充电桩时间

            poleTimeRespResult.setPoleTime(poleTime);
            
            poleTimeRespResult.setResult(true);
        } else {
            poleTimeRespResult.setResult(false);
            poleTimeRespResult.setErrMsg("传入的数组内容不合法。");
            return poleTimeRespResult;
        }
        
        return poleTimeRespResult;
    }
    
    /**
     * 启动复位操作命令返回报文
     * @param resp
     * @return 返回报文解析
     */
    public static ComRespResult getRespDebugReset(byte[] resp) {
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            return result;
        }

        // This follows the one-byte status pattern for code pair 06/01, with 1 meaning success and
        // 2 meaning failure.
        if ("06".equals(rets[3])&&"01".equals(rets[4])&&rets[5].length() == 2) {
            int nStatus = Integer.parseInt(rets[5], 16);
            result.setStatus(nStatus);
            if (nStatus == 1) {
                result.setMsg("成功");
            } else if (nStatus == 2) {
                result.setMsg("失败");
            }
            result.setResult(true);
        } else {
            result.setResult(false);
            result.setErrMsg("传入的数组内容不合法。");
            return result;
        }
        
        return result;
    }
    
    /**
     * 写充电桩唯一标识命令返回报文
     * @param resp
     * @return 返回报文解析
     */
    public static ComRespResult getRespDebugSetPoleId(byte[] resp) {
        ComRespResult result = new ComRespResult();

        String rets[] = TransResp.CommonCheck(resp, result);
        if (null == rets) {
            return result;
        }

        // This follows the same pattern for code pair 06/02. As in every status reply, result true
        // means the frame was valid, and only status 1 means the pole reported success.
        if ("06".equals(rets[3])&&"02".equals(rets[4])&&rets[5].length() == 2) {
            int nStatus = Integer.parseInt(rets[5], 16);
            result.setStatus(nStatus);
            if (nStatus == 1) {
                result.setMsg("成功");
            } else if (nStatus == 2) {
                result.setMsg("失败");
            }
            result.setResult(true);
        } else {
            result.setResult(false);
            result.setErrMsg("传入的数组内容不合法。");
            return result;
        }
        
        return result;
    }
}
