package io.virtualapp.bean;

import java.io.Serializable;

/**
 * One cell of CellwifiListBean's cell list. Nothing reads its fields yet.
 */
public class CellBean implements Serializable {
}
