/*
 * Holds three integers named d, n and w, and turns them into and out of one line of text in the
 * form d=…;n=…;w=….
 */
package com.qx.coach.bean;

import com.qx.coach.utils.LogUtil;

import java.io.Serializable;

public class PriceForOneClassBean implements Serializable {
    private int d;
    private int n;
    private int w;
    /**
     * Values are read by position, not by key: for "d=120;n=150;w=180", segment 0 gives d=120,
     * then n=150, then w=180. A missing segment or '=' throws ArrayIndexOutOfBoundsException, and
     * non-numeric text throws NumberFormatException.
     */
    public static PriceForOneClassBean createBeanFromString(String string){
        PriceForOneClassBean aBean = new PriceForOneClassBean();
        String[]strings = string.split(";");
        aBean.setD(Integer.parseInt(strings[0].split("=")[1]));
        LogUtil.logError("D is ",strings[0].split("=")[1]);
        aBean.setN(Integer.parseInt(strings[1].split("=")[1]));
        LogUtil.logError("D is ",strings[1].split("=")[1]);
        aBean.setW(Integer.parseInt(strings[2].split("=")[1]));
        LogUtil.logError("D is ",strings[2].split("=")[1]);
        return aBean;
    }

    /**
     * Writes the keys in the order createBeanFromString reads them, so its output parses back to
     * the same three values.
     */
    public static String beanToString(PriceForOneClassBean bean){
        return ("d="+bean.getD()+";n="+bean.getN()+";w="+bean.getW());
    }

    public int getD() {
        return d;
    }

    public int getN() {
        return n;
    }

    public int getW() {
        return w;
    }

    public void setD(int d) {
        this.d = d;
    }

    public void setN(int n) {
        this.n = n;
    }

    public void setW(int w) {
        this.w = w;
    }
}
