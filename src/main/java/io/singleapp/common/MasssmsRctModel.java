/*
 * Plain result record holding a status code plus maximum and used send counts.
 */
package io.singleapp.common;

public class MasssmsRctModel {

    public int status;
    /**
     * 最多群发人数
     */
    public int maxnum;
    /**
     * 已群发人数
     */
    public int usernum;
}
