/*
 * Plain record of two price strings, a pay type and a status.
 */
package io.singleapp.common;

public class PayModel {

    public String wxPrice;
    public String zfbprice;
    public int payType;

    public int Status;

}
