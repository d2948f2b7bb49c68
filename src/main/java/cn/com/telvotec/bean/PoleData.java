package cn.com.telvotec.bean;

/**
 * A page of stations as the server sends it (Gson reads the list and total_num of BaseListData).
 */
public class PoleData extends BaseListData<Pole> {
}
