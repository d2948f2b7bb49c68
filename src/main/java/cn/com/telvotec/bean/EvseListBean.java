package cn.com.telvotec.bean;

/**
 * A page of piles as the server sends it (Gson reads the list and total_num of BaseListData).
 */
public class EvseListBean extends BaseListData<PolePlace> {
}
