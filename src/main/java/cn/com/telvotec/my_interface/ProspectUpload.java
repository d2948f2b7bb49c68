/*
 * Three no-argument callbacks, one each for images A, B and C.
 */
package cn.com.telvotec.my_interface;

//上传场景图片接口
public interface ProspectUpload {
    void uploadImgA();

    void uploadImgB();

    void uploadImgC();
}
