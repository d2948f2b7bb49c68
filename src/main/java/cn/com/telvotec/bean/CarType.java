package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * A model of a car brand (Car.car_type). car_id is the model's id that updatePersonalInfoAction
 * receives as car_type.
 */
public class CarType implements Serializable {
    private String car_id;
    private String name;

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
}
