package cn.com.telvotec.bean;

/**
 * A page of car-circle articles as the server sends it (Gson reads the list and total_num of BaseListData).
 */
public class CircleData extends BaseListData<CarArticle> {
}
