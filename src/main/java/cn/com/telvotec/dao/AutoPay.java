package cn.com.telvotec.dao;

/**
 * 自动支付类
 */
public class AutoPay {
}
