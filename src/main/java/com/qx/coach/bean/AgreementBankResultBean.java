/*
 * Wraps a list of AgreementBankBean entries together with a separate count.
 */
package com.qx.coach.bean;

import java.util.List;

public class AgreementBankResultBean {

    /**
     * dataCount is stored apart from resultData, so nothing keeps it equal to the list size.
     * resultData stays null until it is set.
     */
    private int dataCount;
    private List<AgreementBankBean> resultData;

    public int getDataCount() {
        return dataCount;
    }

    public List<AgreementBankBean> getResultData() {
        return resultData;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public void setResultData(List<AgreementBankBean> resultData) {
        this.resultData = resultData;
    }
}
