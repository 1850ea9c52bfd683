/*
 * Plain record of an id, a package name and a GPS value string, with one getter and setter for
 * each.
 */
package io.virtualapp.bean;

public class ProviderBean {

    /** 
    * id 
    */
    private Integer _id;

    
    /**
     * Returns the boxed id, which is null until set_id runs; unboxing that null into an int would
     * throw.
     */
    public Integer get_id() {
        return _id;
    }
    
    public void set_id(Integer _id) {
        this._id = _id;
    }

    /** 
    * packagename 
    */
    private String packagename;

    
    public String getPackagename() {
        return packagename;
    }
    
    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    /** 
    * gpsvalue 
    */
    private String gpsvalue;

    
    public String getGpsvalue() {
        return gpsvalue;
    }
    
    public void setGpsvalue(String gpsvalue) {
        this.gpsvalue = gpsvalue;
    }
    
}
