/*
 * Gives accessibility-event handlers a shared way to find nodes in a window's view hierarchy.
 * Subclasses implement event(). The finders either query the root of the active window, taken from
 * the shared service, or search a root node the caller passes in. Most finders return null when
 * there is no root to search and otherwise return the platform's result list. log tags each
 * message with the runtime subclass's simple name.
 */
package com.miledex.vhelper.service;

import android.accessibilityservice.AccessibilityService;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.miledex.vhelper.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseService {
    /**
     * The accessibility service that the root-less finders ask for the active window's root node.
     */
    public AccessibilityService service;

    public BaseService(AccessibilityService service) {
        this.service = service;
    }

    /**
     * Uses "BaseAction" as the tag only when no simple name is available; prefixing "" turns a
     * null msg into the text "null" instead of failing.
     */
    public void log(String msg) {
        if (getClass() == null) {
            LogUtils.i("BaseAction", "" + msg);
        } else {
            if (getClass().getSimpleName() == null) {
                LogUtils.i("BaseAction", "" + msg);
            } else {
                LogUtils.i(getClass().getSimpleName(), "" + msg);
            }
        }
    }

    public abstract void event(AccessibilityEvent event);

    /**
     * Null means there was no active window root, which callers must tell apart from an empty
     * match list.
     */
    public List<AccessibilityNodeInfo> findId(String id) {
        AccessibilityNodeInfo rowNode = service.getRootInActiveWindow();

        if (rowNode != null) {
            List<AccessibilityNodeInfo> list = rowNode.findAccessibilityNodeInfosByViewId(id);
            return list;
        } else {
            return null;
        }
    }

    /**
     * Like findId, but matches nodes by their text instead of their view id.
     */
    public List<AccessibilityNodeInfo> findText(String text) {
        AccessibilityNodeInfo rowNode = service.getRootInActiveWindow();

        if (rowNode != null) {
            List<AccessibilityNodeInfo> list = rowNode.findAccessibilityNodeInfosByText(text);
            return list;
        } else {
            return null;
        }
    }

    /**
     * 根据id,更多数据id查询
     */
    public List<AccessibilityNodeInfo> findByIds(AccessibilityNodeInfo rootNode, String[] ids) {
        // A null root or a null array yields null, while an array with no matches yields an empty
        // list.
        if (rootNode == null || ids == null) {
            return null;
        }
        List<AccessibilityNodeInfo> listNode = new ArrayList<>();
        for (String id : ids) {
            // Null or empty ids are skipped; matches are appended in array order, so a node
            // matched by two ids appears twice.
            if (!TextUtils.isEmpty(id)) {
                List<AccessibilityNodeInfo> node = rootNode.findAccessibilityNodeInfosByViewId(id);
                if (node != null && node.size() > 0) {
                    listNode.addAll(node);
                }
            }
        }

        return listNode;
    }

    /**
     * Same as findId(String), but searches the given root instead of the active window.
     */
    public List<AccessibilityNodeInfo> findId(AccessibilityNodeInfo rootNode, String id) {
        if (rootNode != null) {
            List<AccessibilityNodeInfo> list = rootNode.findAccessibilityNodeInfosByViewId(id);
            return list;
        } else {
            return null;
        }
    }

    public List<AccessibilityNodeInfo> findText(AccessibilityNodeInfo rootNode, String text) {
        if (rootNode != null) {
            List<AccessibilityNodeInfo> list = rootNode.findAccessibilityNodeInfosByText(text);
            return list;
        } else {
            return null;
        }
    }

    /**
     * Only direct children of nodeInfo are checked, not deeper descendants, and each class name is
     * compared with String.equals; a null or empty className returns null instead of an empty
     * list.
     */
    public static List<AccessibilityNodeInfo> findNodeInfosByClassName(AccessibilityNodeInfo nodeInfo, String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        List<AccessibilityNodeInfo> list = new ArrayList<>();

        for (int i = 0; i < nodeInfo.getChildCount(); i++) {
            AccessibilityNodeInfo node = nodeInfo.getChild(i);
            // getChild may return null when the child is no longer available
            if (node != null && className.equals(node.getClassName())) {
                list.add(node);
            }
        }
        return list;
    }
}
