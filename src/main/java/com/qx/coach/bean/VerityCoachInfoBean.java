/*
 * Carries three strings, car type, coach name and school name, that start null and are read and
 * written only through plain getters and setters.
 */
package com.qx.coach.bean;

import java.io.Serializable;

/**
 * @des 核实教练信息
 */
public class VerityCoachInfoBean implements Serializable{
    private String carType;
    private String coachName;
    private String schoolName;

    public String getCarType() {
        return carType;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
