/*
 * Holds one attribute record as four strings (id, name, declared data type and value), each read
 * and written through a plain getter and setter.
 */
package com.rendatro.bean;

public class Attrs {

    /**
     * attr_data_type : String
     * attr_id : 1
     * attr_name : 业务服务ID
     * attr_value :
     */

    private String attr_data_type;
    /**
     * The id is a String, so ids compare as text: "1" and "01" differ.
     */
    private String attr_id;
    private String attr_name;
    private String attr_value;

    public String getAttr_data_type() {
        return attr_data_type;
    }

    public void setAttr_data_type(String attr_data_type) {
        this.attr_data_type = attr_data_type;
    }

    public String getAttr_id() {
        return attr_id;
    }

    public void setAttr_id(String attr_id) {
        this.attr_id = attr_id;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    /**
     * Returns the value as stored text; nothing here converts it according to attr_data_type.
     */
    public String getAttr_value() {
        return attr_value;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }
}
