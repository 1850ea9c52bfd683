package io.virtualapp.bean;

import java.io.Serializable;

/**
 * One wifi network of CellwifiListBean's wifi list. Nothing reads its fields yet.
 */
public class WifiBean implements Serializable {
}
