package cn.com.telvotec.bean;

/**
 * A page of station articles as the server sends it (Gson reads the list and total_num of BaseListData).
 */
public class StateArticleBean extends BaseListData<PoleArticle> {
}
