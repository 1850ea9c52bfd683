/*
 * Serializable type with no fields and a fixed serialVersionUID, so each instance serializes with
 * no data of its own.
 */
package com.miledex.vhelper.poster.bean;

import java.io.Serializable;

/**
 * Element type of MouthHolidayDeriveBean.mouthHoliday. Nothing reads its members: the month
 * buckets are filled with V3LabelsBean through v3MouthHoliday.
 */
public class MouthHolidayBean implements Serializable {

    private static final long serialVersionUID = -1203957780419432386L;
}
