package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A car brand from getCarBrandListAction: id, name, logo path relative to the image host, the
 * brand's circle and its models. Passed between the brand and model screens as a Serializable
 * extra, so CarType is Serializable too.
 */
public class Car implements Serializable {
    private String car_id;
    private String name;
    private String image_url;
    private String circle_id;
    private List<CarType> car_type;

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public List<CarType> getCar_type() {
        return car_type;
    }

    public void setCar_type(List<CarType> car_type) {
        this.car_type = car_type;
    }
}
