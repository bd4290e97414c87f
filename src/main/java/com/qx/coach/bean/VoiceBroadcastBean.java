/*
 * Pairs one VoiceBean with one VoiceLineBean.PlansBean so both travel as a single object; both
 * start null, and nothing here checks that the two belong together.
 */
package com.qx.coach.bean;

public class VoiceBroadcastBean {
    private VoiceBean voiceBean;
    private VoiceLineBean.PlansBean plansBean;

    public VoiceLineBean.PlansBean getPlansBean() {
        return plansBean;
    }

    public VoiceBean getVoiceBean() {
        return voiceBean;
    }

    public void setPlansBean(VoiceLineBean.PlansBean plansBeans) {
        this.plansBean = plansBeans;
    }

    public void setVoiceBean(VoiceBean voiceBean) {
        this.voiceBean = voiceBean;
    }


}
