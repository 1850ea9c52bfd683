/*
 * Travels to PhotoPickActivity as an intent extra and, in multi mode, comes back as the result
 * under the same key with image_list filled. Being Serializable is what lets it ride in the
 * Intent.
 */
package com.miledex.vhelper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What the photo picker is asked for (single_mode, limiteSize, min_image..max_image, whether a
 * QR code may be picked) and, on return, the picked paths in image_list.
 */
public class SelectPictureInfoBean implements Serializable {

    /**
     * A fixed value keeps serialized copies readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -4426829402770651934L;

    private boolean single_mode;
    private boolean limiteSize;
    /**
     * In PhotoPickActivity, a max_image of 0 or less means no limit, and a min_image below 1
     * counts as 1.
     */
    private int max_image;
    private int min_image;
    private boolean is_select_qrcode;
    /**
     * Unset in a request; on return it holds a copy of the picked paths.
     */
    private List<String> image_list;

    public boolean isSingle_mode() {
        return single_mode;
    }

    public void setSingle_mode(boolean single_mode) {
        this.single_mode = single_mode;
    }

    public boolean isLimiteSize() {
        return limiteSize;
    }

    public void setLimiteSize(boolean limiteSize) {
        this.limiteSize = limiteSize;
    }

    public int getMax_image() {
        return max_image;
    }

    public void setMax_image(int max_image) {
        this.max_image = max_image;
    }

    public int getMin_image() {
        return min_image;
    }

    public void setMin_image(int min_image) {
        this.min_image = min_image;
    }

    public boolean isIs_select_qrcode() {
        return is_select_qrcode;
    }

    public void setIs_select_qrcode(boolean is_select_qrcode) {
        this.is_select_qrcode = is_select_qrcode;
    }

    public List<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }
}
