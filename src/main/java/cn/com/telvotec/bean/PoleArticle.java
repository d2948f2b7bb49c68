package cn.com.telvotec.bean;

/**
 * An article of a station: the same record as CarArticle, under the name the station screens use.
 */
public class PoleArticle extends CarArticle {
}
