package com.qx.coach.net.model;

import com.qx.coach.bean.VoiceLineBean;

/**
 * A pinned point of a voice line: the voice's lid with the longitude and latitude where it plays.
 */
public class LinePoint extends VoiceLineBean.PlansBean {

    public LinePoint(String lid, String lon, String dim) {
        this.lid = lid;
        this.lon = lon;
        this.dim = dim;
    }
}
