/*
 * Models a user account with its companies, per-company roles and general roles, as mapped from
 * JSON by Gson, which the @SerializedName on CompaniesBean relies on. The outer class holds scalar
 * profile fields and three lists, each filled with one of the nested static classes. All four
 * classes implement Serializable, which Java serialization requires of each object in the graph.
 * Getters return the held list references themselves, so changes made through a getter alter this
 * bean.
 */
package com.qx.coach.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SchoolUserInfoBean implements Serializable {

    private String companyId;
    /**
     * Typed Object, so Gson fills it with whatever JSON shape arrives: a String, a Double for any
     * number, a Boolean, a list or a map.
     */
    private Object description;
    private String email;
    private String id;
    /**
     * With a field named isSuper, the accessors are isIsSuper and setIsSuper; Gson ignores
     * accessors and maps the JSON key isSuper straight to this field.
     */
    private boolean isSuper;
    private String mobilePhone;
    private String name;
    private String username;
    /**
     * Lists stay null when the JSON omits them, so check for null before iterating.
     */
    private List<CompaniesBean> companies;
    private List<CompanyRolesBean> companyRoles;
    private List<RolesBean> roles;

    public List<CompaniesBean> getCompanies() {
        return companies;
    }

    public String getCompanyId() {
        return companyId;
    }

    public List<CompanyRolesBean> getCompanyRoles() {
        return companyRoles;
    }

    public Object getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public boolean isIsSuper() {
        return isSuper;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getName() {
        return name;
    }

    public List<RolesBean> getRoles() {
        return roles;
    }

    public String getUsername() {
        return username;
    }

    public void setCompanies(List<CompaniesBean> companies) {
        this.companies = companies;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyRoles(List<CompanyRolesBean> companyRoles) {
        this.companyRoles = companyRoles;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSuper(boolean isSuper) {
        this.isSuper = isSuper;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoles(List<RolesBean> roles) {
        this.roles = roles;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * One company the user belongs to, with its address, code, id, name and a default flag.
     */
    public static class CompaniesBean implements Serializable {

        private String companyAddress;
        private String companyCode;
        private String companyId;
        /**
         * The JSON key "default" is a Java keyword, so the field is named defaultX and the
         * annotation binds the key to it; without it Gson would look for "defaultX" and leave this
         * false.
         */
        @SerializedName("default")
        private boolean defaultX;
        private String name;

        public String getCompanyAddress() {
            return companyAddress;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public String getCompanyId() {
            return companyId;
        }

        public boolean isDefaultX() {
            return defaultX;
        }

        public String getName() {
            return name;
        }

        public void setCompanyAddress(String companyAddress) {
            this.companyAddress = companyAddress;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setDefaultX(boolean defaultX) {
            this.defaultX = defaultX;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Most fields are typed Object, so Gson stores String, Double, Boolean, list or map values as
     * they arrive and callers must check the type before casting.
     */
    public static class CompanyRolesBean implements Serializable {

        private Object attr;
        private String code;
        private Object crtHost;
        private Object crtTime;
        private Object crtUser;
        private Object description;
        private Object groupId;
        private String id;
        /**
         * Object here, unlike the outer boolean isSuper, so a JSON true comes back as Boolean.TRUE
         * and a missing key as null.
         */
        private Object isSuper;
        private String name;
        private Object status;

        public Object getAttr() {
            return attr;
        }

        public String getCode() {
            return code;
        }

        public Object getCrtHost() {
            return crtHost;
        }

        public Object getCrtTime() {
            return crtTime;
        }

        public Object getCrtUser() {
            return crtUser;
        }

        public Object getDescription() {
            return description;
        }

        public Object getGroupId() {
            return groupId;
        }

        public String getId() {
            return id;
        }

        public Object getIsSuper() {
            return isSuper;
        }

        public String getName() {
            return name;
        }

        public Object getStatus() {
            return status;
        }

        public void setAttr(Object attr) {
            this.attr = attr;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCrtHost(Object crtHost) {
            this.crtHost = crtHost;
        }

        public void setCrtTime(Object crtTime) {
            this.crtTime = crtTime;
        }

        public void setCrtUser(Object crtUser) {
            this.crtUser = crtUser;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public void setGroupId(Object groupId) {
            this.groupId = groupId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsSuper(Object isSuper) {
            this.isSuper = isSuper;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(Object status) {
            this.status = status;
        }
    }

    /**
     * A role with string ids and a name; groupId is a String here but an Object in
     * CompanyRolesBean, so values from the two lists need different handling.
     */
    public static class RolesBean implements Serializable {

        private String groupId;
        private String id;
        private String name;

        public String getGroupId() {
            return groupId;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
