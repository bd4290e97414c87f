/*
 * Makes the inherited plan fields serializable and builds a plan from its lid, lon and dim values.
 */
package app.model.voiceline;

import com.qx.coach.bean.VoiceLineBean;

import java.io.Serializable;

/**
 * 可序列化的线路方案
 */
public class VoiceLinePlan extends VoiceLineBean.PlansBean implements Serializable {


    public VoiceLinePlan(String lid, String lon, String dim) {
        this.lid = lid;
        this.lon = lon;
        this.dim = dim;
    }

}
