package cn.com.telvotec.bluetooth.constant;

/**
 * 蓝牙数据通信协议_常量类
 *
 */
public class BtConstant {

	/** 蓝牙响应--数据内容起始下标 */
	public static final int RESP_DATA_INDEX = 34;
	/** 柱子命令返回--信息正常 */
	public static final int CMD_INFO_OK = 1;
	/** 柱子命令返回--密钥地址所在参数卡无效 */
	public static final int CMD_INFO_KEY_ADDR = 2;
	/** 柱子命令返回--非法用户(RENTER) */
	public static final int CMD_INFO_INVALID_USER = 3;
	/** 柱子命令返回--正在使用参数无效 */
	public static final int CMD_INFO_CHARGING_INVALID = 4;
	/** 柱子命令返回--编号为AA用户在结束结算后显示GUN为OFF */
	public static final int CMD_INFO_CHARGE_STOP = 5;
	/** 柱子--GUN为正在充电状态的编号B */
	public static final int CMD_INFO_CHARGING = 6;
	/** 柱子命令返回--GUN没接，GUN为OFF状态 */
	public static final int CMD_INFO_GUN_OFF = 7;
	/** 柱子命令返回--其他人正在充电 */
	public static final int CMD_INFO_OTHER_CHARGING = 8;
	/** 柱子命令返回--测试状态灯 */
	public static final int CMD_INFO_TEST_STATUE = 9;
	// 充电状态
	/** 充电 */
	public static final int CHARGE_STATE_CHARGING = 1;
	/** 停止 */
	public static final int CHARGE_STATE_STOP = 0;
	// 充电桩的口
	/** 充电桩的口A */
	public static final String CHARGE_A = "00";
	/** 充电桩的口B */
	public static final String CHARGE_B = "01";
	/** 充电桩的口 */
	public static final String CHARGE_KOU = CHARGE_B;

	/** 包起始码 */
	public static final String STX = "4844";
	/** 固件版本号 */
	public static final String VERSION = "3330";
	/** 扩展字段 */
	public static final String EXT = "45";
	/** 包结束码 */
	public static final String SPLIT = "0A";
	/** 8位0 */
	public static final String EIGHT_ZERO = "0000000000000000";
	/** 6位0 */
	public static final String SIX_ZERO = "000000000000";

	/** 密钥类型--普通身份码 */
	public static final String KEY_TYPE_NORMAL = "01";
	/** 密钥类型--管理员/设置相关参数 */
	public static final String KEY_TYPE_ADMIN = "02";
	/** 密钥类型--租用! */
	public static final String KEY_TYPE_RENTER = "03";
	/** 密钥类型--恢复充电桩参数到出厂时状态 */
	public static final String KEY_TYPE_RESET = "04";
	/** 密钥类型--厂商专用 */
	public static final String KEY_TYPE_FACTORY = "05";
	/** 密钥类型--确认充电桩记录! */
	public static final String KEY_TYPE_CONFIRM_RECORD = "06";
	/** 密钥类型--特殊用户(配置家用时间) */
	public static final String KEY_TYPE_FAMILY_TIME = "07";
	
	
	/** 密钥类型--未设置 密钥类型统一值 */
	public static final String KEY_TYPE = KEY_TYPE_NORMAL;

	// 主命令
	/** 认证 */
	public static final String CM_AUTH = "01";
	/** 获取桩号 */
	public static final String CM_GET_POLE_ID = "01";
	/** 充电处理 */
	public static final String CM_CHARGE = "02";
	/** 启动充电 */
	public static final String CM_START_CHARGE = "02";
	/** 停止充电 */
	public static final String CM_STOP_CHARGE = "02";
	/** 电源处理 */
	public static final String CM_POWER = "03";
	/** 数据获取 */
	public static final String CM_DATA = "04"; 
	/** 查询充电参数 */
	public static final String CM_CHARGE_PARAMS = "04";
	/** 获取充电纪录条数 */
	public static final String CM_GET_RECORD_SUM = "04";
	/** 获取充电纪录详情 */
	public static final String CM_GET_RECORD_DETAIL = "04";
	/** 删除充电记录 */
	public static final String CM_DEL_RECORDS = "04";
	/** 系统管理 */
	public static final String CM_SYSTEM = "05";
	/** 调试 */
	public static final String CM_DEBUG = "06";
	/** 桩发送过来的错误主命令 */
	public static final String CM_ERROR = "99";

	// 桩号
	/** 阅读桩号 */
	public static final String PM_GET_POLE_ID = "04";

	// 充电控制
	/** 启动充电 */
	public static final String PM_START_CHARGE = "01";
	/** 停充电 */
	public static final String PM_STOP_CHARGE = "02";
	/** 暂停充电 */
	public static final String PM_PAUSE_CHARGE = "03";
	/** 恢复充电 */
	public static final String PM_RECOVER_CHARGE = "04";
	/** 延后充电 */
	public static final String PM_POSTPONE_CHARGE = "05";

	// 数据获取
	/** 获取设备状态 */
	public static final String PM_GET_DEVICE_STATUS = "01";
	/** 获取充电状态 */
	public static final String PM_GET_CHARGE_STATE = "02";
	/** 获取充电纪录ID */
	public static final String PM_GET_CHARGE_RECORD_ID = "03";
	/** 获取充电纪录 */
	public static final String PM_GET_CHARGE_RECORD = "04";
	/** 获取充电纪录条数 */
	public static final String PM_GET_RECORD_SUM = "03";
	/** 获取充电纪录详情 */
	public static final String PM_GET_RECORD_DETAIL = "04";

	/** 查询充电参数 */
	public static final String PM_CHARGE_PARAMS = "02";
	
	/** 删除充电参数记录 */
	public static final String PM_DELETE_CHARGE_RECORD = "05";
	/** 删除充电参数记录 */
	public static final String PM_DEL_RECORDS = "05";

	/** 调整A口功率 */
	public static final String PM_ADJUST_POWER_A = "01";
	/** 调整B口功率 */
	public static final String PM_ADJUST_POWER_B = "02";
	/** 绑定 */
	public static final String PM_BIND = "01";
	/** 更新桩主 */
	public static final String PM_UPDATE_OWNER = "02";
	/** 重置 */
	public static final String PM_RESET = "01";
	/** 设置桩号 */
	public static final String PM_SET_POLE_ID = "02";
	/** 设置桩时间 */
	public static final String PM_SET_POLE_TIME = "01";
	/** 获取桩时间 */
	public static final String PM_GET_POLE_TIME = "02";
	/** 有效性测试 */
	public static final String PM_VALID_TEST = "05";

}
