/*
 * A mutable holder for one tracked event record: thirty-two String fields, an attribute list, an
 * eventType string and an int id, each reached through its own getter and setter. Nothing is
 * validated or converted, so dates, duration and codes stay as whatever text the caller set, and
 * unset fields read as null, or 0 for id. toString is the only method with any logic; it prints
 * the snake_case fields plus attrs and leaves out eventType and id.
 */
package com.rendatro.bean;

import java.util.List;

public class EventBean {

    /**
     * The snake_case names carry into the accessors, so JavaBeans-style introspection sees
     * properties such as device_id and begin_day_id rather than camelCase names. Renaming a
     * field's accessor changes that property name.
     */
    private String device_id;
    private String user_id;
    private String session_id;
    private String event_id;
    private String event_name;
    /**
     * begin_date and begin_day_id are separate Strings, each set on its own; no code here keeps
     * them consistent with each other or with utc_date.
     */
    private String begin_date;
    private String begin_day_id;
    private String platform;
    private String network;
    private String mccmnc;
    private String useragent;
    private String website;
    private String current_url;
    private String referrer_url;
    private String channel;
    private String app_version;
    private String ip;
    private String country;
    private String area;
    private String city;
    private String city_name;
    private String os;
    private String ov;
    private String bs;
    private String bv;
    private String utm_source;
    private String utm_medium;
    private String utm_campaign;
    private String utm_content;
    private String utm_term;
    /**
     * Kept as a String like every timing field here, so callers must parse it before doing any
     * arithmetic. A non-numeric value is stored without complaint.
     */
    private String duration;
    private String utc_date;
    /**
     * Null until setAttrs is called. The bean holds the caller's list object itself, so later
     * changes to that list show through getAttrs.
     */
    private List<Attrs> attrs;

    /**
     * The only camelCase field, so its accessors are getEventType and setEventType rather than the
     * underscore style. It is not printed by toString.
     */
    private String eventType;

    private int id;

    public String getApp_version() {
        return app_version;
    }

    public String getArea() {
        return area;
    }

    /**
     * Returns the held list reference, not a copy, so a caller that adds or removes elements
     * changes this bean's attributes.
     */
    public List<Attrs> getAttrs() {
        return attrs;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public String getBegin_day_id() {
        return begin_day_id;
    }

    public String getBs() {
        return bs;
    }

    public String getBv() {
        return bv;
    }

    public String getChannel() {
        return channel;
    }

    public String getCity() {
        return city;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrent_url() {
        return current_url;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDuration() {
        return duration;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public int getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getMccmnc() {
        return mccmnc;
    }

    public String getNetwork() {
        return network;
    }

    public String getOs() {
        return os;
    }

    public String getOv() {
        return ov;
    }

    public String getPlatform() {
        return platform;
    }

    public String getReferrer_url() {
        return referrer_url;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUseragent() {
        return useragent;
    }

    public String getUtc_date() {
        return utc_date;
    }

    public String getUtm_campaign() {
        return utm_campaign;
    }

    public String getUtm_content() {
        return utm_content;
    }

    public String getUtm_medium() {
        return utm_medium;
    }

    public String getUtm_source() {
        return utm_source;
    }

    public String getUtm_term() {
        return utm_term;
    }

    public String getWebsite() {
        return website;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Stores the reference as passed, null included. Passing the same list to two beans makes them
     * share it.
     */
    public void setAttrs(List<Attrs> attrs) {
        this.attrs = attrs;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public void setBegin_day_id(String begin_day_id) {
        this.begin_day_id = begin_day_id;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrent_url(String current_url) {
        this.current_url = current_url;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMccmnc(String mccmnc) {
        this.mccmnc = mccmnc;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOv(String ov) {
        this.ov = ov;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setReferrer_url(String referrer_url) {
        this.referrer_url = referrer_url;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUseragent(String useragent) {
        this.useragent = useragent;
    }

    public void setUtc_date(String utc_date) {
        this.utc_date = utc_date;
    }

    public void setUtm_campaign(String utm_campaign) {
        this.utm_campaign = utm_campaign;
    }

    public void setUtm_content(String utm_content) {
        this.utm_content = utm_content;
    }

    public void setUtm_medium(String utm_medium) {
        this.utm_medium = utm_medium;
    }

    public void setUtm_source(String utm_source) {
        this.utm_source = utm_source;
    }

    public void setUtm_term(String utm_term) {
        this.utm_term = utm_term;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public String toString() {
        // Built by plain concatenation in declaration order. Each String is wrapped in single
        // quotes, so an unset field prints as device_id='null', while attrs is appended unquoted
        // and prints null if never set. eventType and id are not included, so two beans that
        // differ only in those produce the same text.
        return "EventBean{" +
                "device_id='" + device_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", session_id='" + session_id + '\'' +
                ", event_id='" + event_id + '\'' +
                ", event_name='" + event_name + '\'' +
                ", begin_date='" + begin_date + '\'' +
                ", begin_day_id='" + begin_day_id + '\'' +
                ", platform='" + platform + '\'' +
                ", network='" + network + '\'' +
                ", mccmnc='" + mccmnc + '\'' +
                ", useragent='" + useragent + '\'' +
                ", website='" + website + '\'' +
                ", current_url='" + current_url + '\'' +
                ", referrer_url='" + referrer_url + '\'' +
                ", channel='" + channel + '\'' +
                ", app_version='" + app_version + '\'' +
                ", ip='" + ip + '\'' +
                ", country='" + country + '\'' +
                ", area='" + area + '\'' +
                ", city='" + city + '\'' +
                ", city_name='" + city_name + '\'' +
                ", os='" + os + '\'' +
                ", ov='" + ov + '\'' +
                ", bs='" + bs + '\'' +
                ", bv='" + bv + '\'' +
                ", utm_source='" + utm_source + '\'' +
                ", utm_medium='" + utm_medium + '\'' +
                ", utm_campaign='" + utm_campaign + '\'' +
                ", utm_content='" + utm_content + '\'' +
                ", utm_term='" + utm_term + '\'' +
                ", duration='" + duration + '\'' +
                ", utc_date='" + utc_date + '\'' +
                ", attrs=" + attrs +
                '}';
    }
}
