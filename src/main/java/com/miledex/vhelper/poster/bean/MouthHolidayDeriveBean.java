/*
 * Serializable grouping that pairs the mouth string with two independent lists, mouthHoliday of
 * MouthHolidayBean and v3MouthHoliday of V3LabelsBean. Both lists stay null until set, and nothing
 * here keeps them consistent.
 */
package com.miledex.vhelper.poster.bean;

import java.io.Serializable;
import java.util.List;

public class MouthHolidayDeriveBean  implements Serializable {
    private String mouth;
    private List<MouthHolidayBean> mouthHoliday;

    private List<V3LabelsBean> v3MouthHoliday;

    public String getMouth() {
        return mouth;
    }

    public void setMouth(String mouth) {
        this.mouth = mouth;
    }

    public List<MouthHolidayBean> getMouthHoliday() {
        return mouthHoliday;
    }

    public void setMouthHoliday(List<MouthHolidayBean> mouthHoliday) {
        this.mouthHoliday = mouthHoliday;
    }

    public List<V3LabelsBean> getV3MouthHoliday() {
        return v3MouthHoliday;
    }

    public void setV3MouthHoliday(List<V3LabelsBean> v3MouthHoliday) {
        this.v3MouthHoliday = v3MouthHoliday;
    }
}
