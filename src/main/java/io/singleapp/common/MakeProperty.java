/*
 * Serializable holder for one flag; isSave starts false until set.
 */
package io.singleapp.common;

import java.io.Serializable;

public class MakeProperty implements Serializable {

    public boolean isSave = false;

}
