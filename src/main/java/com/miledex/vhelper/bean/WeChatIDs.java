/*
 * Picks the set of WeChat view identifier strings that match a given client version, so other code
 * can locate screens, lists, checkboxes and buttons. The version constructor runs one switch
 * branch, and each branch assigns a value to every field. One instance therefore describes one
 * client layout, and every getter answers from it. Callers read identifiers through getters, and
 * some of those getters also pass the value to LogUtils.i under one shared tag. Any single
 * identifier can be replaced afterwards through its setter. The fields are plain mutable state
 * with no synchronisation, so an instance shared across threads gives no ordering guarantee for
 * setter changes.
 */
package com.miledex.vhelper.bean;

import com.miledex.vhelper.utils.LogUtils;

/**
 * Every identifier is a String in the "package:id/name" resource form, except backId, which holds
 * several candidates. Apart from the all-null no-argument case, the instance's state is only ever
 * what the last branch or setter put there.
 */
public class WeChatIDs {

    /**
     * Every constructor branch assigns this, including 7.0.12, 7.0.13 and 7.0.14, which share the
     * same "dk" value.
     */
    private String mainTitleId;
    private String tabId;
    private String searchId;
    private String searchEditId;
    private String findItemId;
    private String findListViewId;
    private String findCancelId;
    /**
     * In the 7.0.0, 7.0.3, 7.0.4 and 7.0.5 branches this is the same string as searchId, so
     * getMainMoreId and getSearchId return the same identifier for those versions.
     */
    private String mainMoreId;
    private String addContactListViewId;
    private String addContactHeadViewId;
    private String addContactCheckId;
    private String addContactNameId;
    private String letterSortId;
    private String tipContentId;
    private String confirmId;
    /**
     * This is an array because a layout can offer more than one back control: two candidates in
     * most branches and three in 7.0.5 and 7.0.6.
     */
    private String[] backId;
    private String cancelId;
    private String chatMessageId;
    private String groupDetailId;
    private String groupNameId;
    private String groupNameEditId;
    /**
     * Every branch assigns a different value here, so this identifier cannot be carried over from
     * one release to the next.
     */
    private String groupDetailContactId;
    private String groupDelContactListViewId;
    private String groupDelContactCheckId;
    private String groupDelContactButtonId;
    private String addressBookListViewId;
    private String contactNameId;
    /**
     * This is the only field whose default-branch value differs from the 7.0.14 branch. The
     * default uses the framework list identifier instead of an app identifier.
     */
    private String contactMenuListId;

    /**
     * Leaves every field null. Until setters fill them, each getter returns null, and the logging
     * getters send a message ending in "is null".
     */
    public WeChatIDs() {
    }

    /**
     * The switch on a String compares with equals, so only an exact label match selects a branch.
     * For example, "7.0.1" or "7.0.3 " with a trailing space falls to default. A null version
     * throws NullPointerException at the switch before any field is assigned.
     */
    public WeChatIDs(String version) {
        switch (version) {
            // Example: with "7.0.0", getSearchId and getMainMoreId both return the "ij"
            // identifier, and getBackId returns a two-element array.
            case "7.0.0":
                mainTitleId = "com.tencent.mm:id/ke";
                tabId = "com.tencent.mm:id/d3r";
                searchId = "com.tencent.mm:id/ij";
                searchEditId = "com.tencent.mm:id/ka";
                findItemId = "com.tencent.mm:id/pm";
                findListViewId = "com.tencent.mm:id/buk";
                findCancelId = "com.tencent.mm:id/kb";
                mainMoreId = "com.tencent.mm:id/ij";
                addContactListViewId = "com.tencent.mm:id/i2";
                addContactHeadViewId = "com.tencent.mm:id/i3";
                addContactCheckId = "com.tencent.mm:id/zk";
                addContactNameId = "com.tencent.mm:id/pp";
                letterSortId = "com.tencent.mm:id/auq";
                chatMessageId = "com.tencent.mm:id/nl";
                groupDetailId = "com.tencent.mm:id/jr";
                // groupNameId is the framework identifier "android:id/summary" in every branch, so
                // it does not change between the listed releases.
                groupNameId = "android:id/summary";
                groupNameEditId = "com.tencent.mm:id/d7t";
                groupDetailContactId = "com.tencent.mm:id/dwu";
                groupDelContactCheckId = "com.tencent.mm:id/atu";
                groupDelContactListViewId = "com.tencent.mm:id/e11";
                groupDelContactButtonId = "com.tencent.mm:id/jq";
                tipContentId = "com.tencent.mm:id/d3f";
                confirmId = "com.tencent.mm:id/ayb";
                cancelId = "com.tencent.mm:id/aya";
                // This branch has two back candidates. Code that walks getBackId should try each
                // one rather than assume a fixed index.
                backId = new String[]{"com.tencent.mm:id/k4", "com.tencent.mm:id/k8"};
                addressBookListViewId = "com.tencent.mm:id/m_";
                contactNameId = "com.tencent.mm:id/n8";
                contactMenuListId = "com.tencent.mm:id/d3p";
                break;
            // This branch keeps the same shape as 7.0.0, but almost every string differs;
            // addContactHeadViewId and groupNameId are the only ones that match.
            case "7.0.3":
                mainTitleId = "com.tencent.mm:id/kl";
                tabId = "com.tencent.mm:id/d7_";
                searchId = "com.tencent.mm:id/iq";
                searchEditId = "com.tencent.mm:id/kh";
                findItemId = "com.tencent.mm:id/px";
                findListViewId = "com.tencent.mm:id/bwh";
                findCancelId = "com.tencent.mm:id/ki";
                mainMoreId = "com.tencent.mm:id/iq";
                addContactListViewId = "com.tencent.mm:id/i9";
                addContactHeadViewId = "com.tencent.mm:id/i3";
                addContactCheckId = "com.tencent.mm:id/a08";
                addContactNameId = "com.tencent.mm:id/q0";
                letterSortId = "com.tencent.mm:id/avp";
                chatMessageId = "com.tencent.mm:id/nu";
                groupDetailId = "com.tencent.mm:id/jy";
                groupNameId = "android:id/summary";
                groupNameEditId = "com.tencent.mm:id/dab";
                groupDetailContactId = "com.tencent.mm:id/e0c";
                groupDelContactCheckId = "com.tencent.mm:id/aus";
                groupDelContactListViewId = "com.tencent.mm:id/e4j";
                groupDelContactButtonId = "com.tencent.mm:id/jx";
                tipContentId = "com.tencent.mm:id/d6y";
                confirmId = "com.tencent.mm:id/az_";
                cancelId = "com.tencent.mm:id/az9";
                backId = new String[]{"com.tencent.mm:id/ka", "com.tencent.mm:id/ke"};
                addressBookListViewId = "com.tencent.mm:id/mi";
                contactNameId = "com.tencent.mm:id/ng";
                contactMenuListId = "com.tencent.mm:id/d78";
                break;
            // This branch and every later one assign findCancelId ahead of findItemId. The order
            // of assignments inside a branch has no effect, because each field is written once.
            case "7.0.4":
                mainTitleId = "com.tencent.mm:id/l6";
                tabId = "com.tencent.mm:id/d99";
                searchId = "com.tencent.mm:id/jb";
                searchEditId = "com.tencent.mm:id/l3";
                findCancelId = "com.tencent.mm:id/l4";
                findItemId = "com.tencent.mm:id/qj";
                findListViewId = "com.tencent.mm:id/bxr";
                mainMoreId = "com.tencent.mm:id/jb";
                addContactListViewId = "com.tencent.mm:id/iu";
                addContactHeadViewId = "com.tencent.mm:id/l_";
                addContactCheckId = "com.tencent.mm:id/a1b";
                addContactNameId = "com.tencent.mm:id/qm";
                letterSortId = "com.tencent.mm:id/aw4";
                chatMessageId = "com.tencent.mm:id/oe";
                groupDetailId = "com.tencent.mm:id/kj";
                groupNameId = "android:id/summary";
                groupNameEditId = "com.tencent.mm:id/dca";
                groupDetailContactId = "com.tencent.mm:id/e3x";
                groupDelContactListViewId = "com.tencent.mm:id/e83";
                groupDelContactCheckId = "com.tencent.mm:id/av8";
                groupDelContactButtonId = "com.tencent.mm:id/ki";
                tipContentId = "com.tencent.mm:id/d8x";
                confirmId = "com.tencent.mm:id/b00";
                cancelId = "com.tencent.mm:id/azz";
                backId = new String[]{"com.tencent.mm:id/kw", "com.tencent.mm:id/l0"};
                addressBookListViewId = "com.tencent.mm:id/n3";
                contactNameId = "com.tencent.mm:id/o1";
                contactMenuListId = "com.tencent.mm:id/d97";
                break;
            // This branch and 7.0.6 use three-element back arrays, so the array length depends on
            // the version as well as its contents.
            case "7.0.5":
                mainTitleId = "com.tencent.mm:id/lk";
                tabId = "com.tencent.mm:id/dcr";
                searchId = "com.tencent.mm:id/jp";
                searchEditId = "com.tencent.mm:id/lh";
                findCancelId = "com.tencent.mm:id/li";
                findItemId = "com.tencent.mm:id/r_";
                findListViewId = "com.tencent.mm:id/c12";
                mainMoreId = "com.tencent.mm:id/jp";
                addContactListViewId = "com.tencent.mm:id/j8";
                addContactHeadViewId = "com.tencent.mm:id/lp";
                addContactCheckId = "com.tencent.mm:id/a2c";
                addContactNameId = "com.tencent.mm:id/rc";
                letterSortId = "com.tencent.mm:id/axy";
                chatMessageId = "com.tencent.mm:id/oy";
                groupDetailId = "com.tencent.mm:id/kz";
                groupNameId = "android:id/summary";
                groupNameEditId = "com.tencent.mm:id/dh7";
                groupDetailContactId = "com.tencent.mm:id/e9t";
                groupDelContactListViewId = "com.tencent.mm:id/ecy";
                groupDelContactCheckId = "com.tencent.mm:id/ax2";
                groupDelContactButtonId = "com.tencent.mm:id/ky";
                tipContentId = "com.tencent.mm:id/dcf";
                confirmId = "com.tencent.mm:id/b1v";
                cancelId = "com.tencent.mm:id/b1u";
                // This is the first branch with three back candidates. A caller that indexes a
                // fixed position such as [2] works only for 7.0.5 and 7.0.6.
                backId = new String[]{"com.tencent.mm:id/l2", "com.tencent.mm:id/le", "com.tencent.mm:id/la"};
                addressBookListViewId = "com.tencent.mm:id/nm";
                contactNameId = "com.tencent.mm:id/ok";
                contactMenuListId = "com.tencent.mm:id/dcp";
                break;
            // In this branch, searchId and mainMoreId differ ("c2" and "c1"), unlike the earlier
            // branches, which reuse one string for both.
            case "7.0.6":
                mainTitleId = "com.tencent.mm:id/ll";
                tabId = "com.tencent.mm:id/ddk";
                searchId = "com.tencent.mm:id/c2";
                searchEditId = "com.tencent.mm:id/li";
                findCancelId = "com.tencent.mm:id/lj";
                findItemId = "com.tencent.mm:id/ra";
                findListViewId = "com.tencent.mm:id/c1h";
                mainMoreId = "com.tencent.mm:id/c1";
                addContactListViewId = "com.tencent.mm:id/j9";
                addContactHeadViewId = "com.tencent.mm:id/lq";
                addContactCheckId = "com.tencent.mm:id/a2e";
                addContactNameId = "com.tencent.mm:id/rd";
                letterSortId = "com.tencent.mm:id/ayb";
                chatMessageId = "com.tencent.mm:id/oz";
                groupDetailId = "com.tencent.mm:id/l0";
                groupNameId = "android:id/summary";
                groupNameEditId = "com.tencent.mm:id/di1";
                groupDetailContactId = "com.tencent.mm:id/e_s";
                groupDelContactListViewId = "com.tencent.mm:id/edx";
                groupDelContactCheckId = "com.tencent.mm:id/axf";
                groupDelContactButtonId = "com.tencent.mm:id/kz";
                tipContentId = "com.tencent.mm:id/dd9";
                confirmId = "com.tencent.mm:id/b29";
                cancelId = "com.tencent.mm:id/b28";
                backId = new String[]{"com.tencent.mm:id/lb", "com.tencent.mm:id/lf", "com.tencent.mm:id/l3"};
                addressBookListViewId = "com.tencent.mm:id/nn";
                contactNameId = "com.tencent.mm:id/ol";
                contactMenuListId = "com.tencent.mm:id/ddi";
                break;
            // The 7.0.10 label has no statements and falls through into 7.0.11, so both versions
            // receive identical identifiers.
            case "7.0.10":
            case "7.0.11":
                mainTitleId = "com.tencent.mm:id/mb";
                tabId = "com.tencent.mm:id/dk_";
                searchId = "com.tencent.mm:id/c8";
                searchEditId = "com.tencent.mm:id/m7";
                findItemId = "com.tencent.mm:id/s4";
                findListViewId = "com.tencent.mm:id/c4z";
                findCancelId = "com.tencent.mm:id/b1p";
                mainMoreId = "com.tencent.mm:id/c7";
                addContactListViewId = "com.tencent.mm:id/jt";
                addContactHeadViewId = "com.tencent.mm:id/g_d";
                addContactCheckId = "com.tencent.mm:id/a3j";
                addContactNameId = "com.tencent.mm:id/s7";
                letterSortId = "com.tencent.mm:id/b0b";
                tipContentId = "com.tencent.mm:id/djx";
                confirmId = "com.tencent.mm:id/b49";
                // cancelId, backId and contactNameId here hold the same strings as the 7.0.14
                // branch and the default, while most other fields differ.
                cancelId = "com.tencent.mm:id/dom";
                backId = new String[]{"com.tencent.mm:id/m0", "com.tencent.mm:id/dm"};
                chatMessageId = "com.tencent.mm:id/pq";
                groupDetailId = "com.tencent.mm:id/lo";
                groupNameId = "android:id/summary";
                groupNameEditId = "com.tencent.mm:id/dqk";
                groupDetailContactId = "com.tencent.mm:id/ej5";
                groupDelContactCheckId = "com.tencent.mm:id/azf";
                groupDelContactListViewId = "com.tencent.mm:id/enh";
                groupDelContactButtonId = "com.tencent.mm:id/ln";
                addressBookListViewId = "com.tencent.mm:id/f4";
                contactNameId = "com.tencent.mm:id/dy5";
                contactMenuListId = "com.tencent.mm:id/a5t";
                break;
            // 7.0.12, 7.0.13 and 7.0.14 share the mainTitleId, groupDetailId and
            // groupDelContactButtonId strings ("dk", "cj", "ch"). Most other fields still change,
            // which is why each release needs its own branch.
            case "7.0.12":
                mainTitleId = "com.tencent.mm:id/dk";
                tabId = "com.tencent.mm:id/cij";
                searchId = "com.tencent.mm:id/dhg";
                searchEditId = "com.tencent.mm:id/bem";
                findItemId = "com.tencent.mm:id/f0l";
                findListViewId = "com.tencent.mm:id/f13";
                findCancelId = "com.tencent.mm:id/aac";
                mainMoreId = "com.tencent.mm:id/dh6";
                addContactListViewId = "com.tencent.mm:id/f2r";
                addContactHeadViewId = "com.tencent.mm:id/f31";
                addContactCheckId = "com.tencent.mm:id/f2l";
                addContactNameId = "com.tencent.mm:id/g2t";
                letterSortId = "com.tencent.mm:id/cek";
                chatMessageId = "com.tencent.mm:id/ajt";
                groupDetailId = "com.tencent.mm:id/cj";
                groupNameId = "android:id/summary";
                groupNameEditId = "com.tencent.mm:id/dmd";
                groupDetailContactId = "com.tencent.mm:id/evg";
                groupDelContactCheckId = "com.tencent.mm:id/a8y";
                groupDelContactListViewId = "com.tencent.mm:id/dgx";
                groupDelContactButtonId = "com.tencent.mm:id/ch";
                tipContentId = "com.tencent.mm:id/diz";
                confirmId = "com.tencent.mm:id/dj6";
                cancelId = "com.tencent.mm:id/dit";
                backId = new String[]{"com.tencent.mm:id/dm", "com.tencent.mm:id/ri"};
                addressBookListViewId = "com.tencent.mm:id/f3";
                contactNameId = "com.tencent.mm:id/drt";
                contactMenuListId = "com.tencent.mm:id/a5i";
                break;
            // This branch shares addressBookListViewId "f4" with 7.0.10 and 7.0.14, but its
            // contactNameId differs from both.
            case "7.0.13":
                mainTitleId = "com.tencent.mm:id/dk";
                tabId = "com.tencent.mm:id/cko";
                searchId = "com.tencent.mm:id/dka";
                searchEditId = "com.tencent.mm:id/bfl";
                findItemId = "com.tencent.mm:id/f50";
                findListViewId = "com.tencent.mm:id/f5h";
                findCancelId = "com.tencent.mm:id/aai";
                mainMoreId = "com.tencent.mm:id/dk0";
                addContactListViewId = "com.tencent.mm:id/f76";
                addContactHeadViewId = "com.tencent.mm:id/cfr";
                addContactCheckId = "com.tencent.mm:id/f70";
                addContactNameId = "com.tencent.mm:id/g8b";
                letterSortId = "com.tencent.mm:id/cgn";
                chatMessageId = "com.tencent.mm:id/ak8";
                groupDetailId = "com.tencent.mm:id/cj";
                groupNameId = "android:id/summary";
                groupNameEditId = "com.tencent.mm:id/dpa";
                groupDetailContactId = "com.tencent.mm:id/ezv";
                groupDelContactListViewId = "com.tencent.mm:id/djr";
                groupDelContactCheckId = "com.tencent.mm:id/a93";
                groupDelContactButtonId = "com.tencent.mm:id/ch";
                tipContentId = "com.tencent.mm:id/dlw";
                confirmId = "com.tencent.mm:id/dm3";
                cancelId = "com.tencent.mm:id/dlq";
                backId = new String[]{"com.tencent.mm:id/rm", "com.tencent.mm:id/dm"};
                addressBookListViewId = "com.tencent.mm:id/f4";
                contactNameId = "com.tencent.mm:id/dux";
                contactMenuListId = "com.tencent.mm:id/a5n";
                break;
            // The default branch repeats this branch's values except for contactMenuListId. A
            // change made here usually needs the same change below, or the two drift apart.
            case "7.0.14":
                mainTitleId = "com.tencent.mm:id/dk";
                tabId = "com.tencent.mm:id/cn_";
                searchId = "com.tencent.mm:id/dn7";
                searchEditId = "com.tencent.mm:id/bhn";
                findItemId = "com.tencent.mm:id/f94";
                findListViewId = "com.tencent.mm:id/f9l";
                findCancelId = "com.tencent.mm:id/aay";
                mainMoreId = "com.tencent.mm:id/dmw";
                addContactListViewId = "com.tencent.mm:id/fa_";
                addContactHeadViewId = "com.tencent.mm:id/ciz";
                addContactCheckId = "com.tencent.mm:id/fa4";
                addContactNameId = "com.tencent.mm:id/gbv";
                letterSortId = "com.tencent.mm:id/cj9";
                tipContentId = "com.tencent.mm:id/dos";
                confirmId = "com.tencent.mm:id/doz";
                backId = new String[]{"com.tencent.mm:id/m0", "com.tencent.mm:id/dm"};
                cancelId = "com.tencent.mm:id/dom";
                chatMessageId = "com.tencent.mm:id/ala";
                groupDetailId = "com.tencent.mm:id/cj";
                groupNameId = "android:id/summary";
                groupNameEditId = "com.tencent.mm:id/ds8";
                groupDetailContactId = "com.tencent.mm:id/f3y";
                groupDelContactListViewId = "com.tencent.mm:id/dmn";
                groupDelContactCheckId = "com.tencent.mm:id/a9d";
                groupDelContactButtonId = "com.tencent.mm:id/ch";
                addressBookListViewId = "com.tencent.mm:id/f4";
                contactNameId = "com.tencent.mm:id/dy5";
                contactMenuListId = "com.tencent.mm:id/a5u";
                break;
            // This branch catches any version not listed, whether older, newer or malformed. For
            // example, "8.0.0" gets the 7.0.14 identifiers, with the framework list as
            // contactMenuListId.
            default:
                mainTitleId = "com.tencent.mm:id/dk";
                tabId = "com.tencent.mm:id/cn_";
                searchId = "com.tencent.mm:id/dn7";
                searchEditId = "com.tencent.mm:id/bhn";
                findItemId = "com.tencent.mm:id/f94";
                findListViewId = "com.tencent.mm:id/f9l";
                findCancelId = "com.tencent.mm:id/aay";
                mainMoreId = "com.tencent.mm:id/dmw";
                addContactListViewId = "com.tencent.mm:id/fa_";
                addContactHeadViewId = "com.tencent.mm:id/ciz";
                addContactCheckId = "com.tencent.mm:id/fa4";
                addContactNameId = "com.tencent.mm:id/gbv";
                letterSortId = "com.tencent.mm:id/cj9";
                tipContentId = "com.tencent.mm:id/dos";
                confirmId = "com.tencent.mm:id/doz";
                backId = new String[]{"com.tencent.mm:id/m0", "com.tencent.mm:id/dm"};
                cancelId = "com.tencent.mm:id/dom";
                chatMessageId = "com.tencent.mm:id/ala";
                groupDetailId = "com.tencent.mm:id/cj";
                groupNameId = "android:id/summary";
                groupNameEditId = "com.tencent.mm:id/ds8";
                groupDetailContactId = "com.tencent.mm:id/f3y";
                groupDelContactListViewId = "com.tencent.mm:id/dmn";
                groupDelContactCheckId = "com.tencent.mm:id/a9d";
                groupDelContactButtonId = "com.tencent.mm:id/ch";
                addressBookListViewId = "com.tencent.mm:id/f4";
                contactNameId = "com.tencent.mm:id/dy5";
                // This is the framework identifier "android:id/list", the one value in the default
                // branch that does not come from the 7.0.14 branch.
                contactMenuListId = "android:id/list";
        }
    }

    /**
     * This getter, like the other logging getters, calls LogUtils.i with the tag "WeChat ver id"
     * on every call. Code that polls a getter in a loop produces one log call per poll.
     */
    public String getMainTitleId() {
        LogUtils.i("WeChat ver id", "WeChat main title id is " + mainTitleId);
        return mainTitleId;
    }

    /**
     * Setters replace only their own field and perform no null or format check. A null passed in
     * is returned later as null.
     */
    public void setMainTitleId(String mainTitleId) {
        this.mainTitleId = mainTitleId;
    }

    public String getTabId() {
        LogUtils.i("WeChat ver id", "WeChat tab id is " + tabId);
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    /**
     * For 7.0.0 through 7.0.5, this returns the same string that getMainMoreId returns.
     */
    public String getSearchId() {
        LogUtils.i("WeChat ver id", "WeChat search id is " + searchId);
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getSearchEditId() {
        LogUtils.i("WeChat ver id", "WeChat search edit id is " + searchEditId);
        return searchEditId;
    }

    public void setSearchEditId(String searchEditId) {
        this.searchEditId = searchEditId;
    }

    /**
     * Logged like getFindListViewId and getFindCancelId, so the whole find group of identifiers
     * leaves a trace each time it is read.
     */
    public String getFindItemId() {
        LogUtils.i("WeChat ver id", "WeChat find item id is " + findItemId);
        return findItemId;
    }

    public void setFindItemId(String findItemId) {
        this.findItemId = findItemId;
    }

    public String getFindListViewId() {
        LogUtils.i("WeChat ver id", "WeChat find list view id is " + findListViewId);
        return findListViewId;
    }

    public void setFindListViewId(String findListViewId) {
        this.findListViewId = findListViewId;
    }

    public String getFindCancelId() {
        LogUtils.i("WeChat ver id", "WeChat find cancel id is " + findCancelId);
        return findCancelId;
    }

    public void setFindCancelId(String findCancelId) {
        this.findCancelId = findCancelId;
    }

    /**
     * The logged value can match the search identifier's log line for the earlier versions,
     * because both fields hold one string there.
     */
    public String getMainMoreId() {
        LogUtils.i("WeChat ver id", "WeChat main more id is " + mainMoreId);
        return mainMoreId;
    }

    public void setMainMoreId(String mainMoreId) {
        this.mainMoreId = mainMoreId;
    }

    /**
     * The add-contact getters log, except getAddContactHeadViewId below, which returns silently.
     */
    public String getAddContactListViewId() {
        LogUtils.i("WeChat ver id", "WeChat add contact ListView id is " + addContactListViewId);
        return addContactListViewId;
    }

    public void setAddContactListViewId(String addContactListViewId) {
        this.addContactListViewId = addContactListViewId;
    }

    /**
     * This getter does not log. From here on, the cancel, back, group, address book and contact
     * getters also return without calling LogUtils.
     */
    public String getAddContactHeadViewId() {
        return addContactHeadViewId;
    }

    public void setAddContactHeadViewId(String addContactHeadViewId) {
        this.addContactHeadViewId = addContactHeadViewId;
    }

    public String getAddContactCheckId() {
        LogUtils.i("WeChat ver id", "WeChat add contact check id is " + addContactCheckId);
        return addContactCheckId;
    }

    public void setAddContactCheckId(String addContactCheckId) {
        this.addContactCheckId = addContactCheckId;
    }

    public String getAddContactNameId() {
        LogUtils.i("WeChat ver id", "WeChat add contact name id is " + addContactNameId);
        return addContactNameId;
    }

    public void setAddContactNameId(String addContactNameId) {
        this.addContactNameId = addContactNameId;
    }

    /**
     * Its value differs in every branch; for example, "auq" for 7.0.0 and "cj9" for 7.0.14 and the
     * default.
     */
    public String getLetterSortId() {
        LogUtils.i("WeChat ver id", "WeChat letter sort id is " + letterSortId);
        return letterSortId;
    }

    public void setLetterSortId(String letterSortId) {
        this.letterSortId = letterSortId;
    }

    /**
     * tipContentId, confirmId and cancelId come from the same branch, so replacing one through a
     * setter can leave the other two describing a different layout.
     */
    public String getTipContentId() {
        LogUtils.i("WeChat ver id", "WeChat tip content id is " + tipContentId);
        return tipContentId;
    }

    public void setTipContentId(String tipContentId) {
        this.tipContentId = tipContentId;
    }

    public String getConfirmId() {
        LogUtils.i("WeChat ver id", "WeChat confirm id is " + confirmId);
        return confirmId;
    }

    public void setConfirmId(String confirmId) {
        this.confirmId = confirmId;
    }

    /**
     * In 7.0.10, 7.0.11, 7.0.14 and the default, this returns the same "dom" string.
     */
    public String getCancelId() {
        return cancelId;
    }

    public void setCancelId(String cancelId) {
        this.cancelId = cancelId;
    }

    /**
     * This returns the field's array itself, not a copy. Writing into the returned array changes
     * what this instance holds for every later caller.
     */
    public String[] getBackId() {
        return backId;
    }

    /**
     * This stores the caller's array reference as is, so later changes the caller makes to that
     * array show through getBackId.
     */
    public void setBackId(String[] backId) {
        this.backId = backId;
    }

    /**
     * This is the last getter that logs. Each branch gives it a distinct value, from "nl" in 7.0.0
     * to "ala" in 7.0.14 and the default.
     */
    public String getChatMessageId() {
        LogUtils.i("WeChat ver id", "WeChat chat message id is " + chatMessageId);
        return chatMessageId;
    }

    public void setChatMessageId(String chatMessageId) {
        this.chatMessageId = chatMessageId;
    }

    public String getGroupDetailId() {
        return groupDetailId;
    }

    public void setGroupDetailId(String groupDetailId) {
        this.groupDetailId = groupDetailId;
    }

    /**
     * This returns the framework summary identifier whatever version built the instance, unless
     * setGroupNameId replaced it.
     */
    public String getGroupNameId() {
        return groupNameId;
    }

    public void setGroupNameId(String groupNameId) {
        this.groupNameId = groupNameId;
    }

    public String getGroupNameEditId() {
        return groupNameEditId;
    }

    public void setGroupNameEditId(String groupNameEditId) {
        this.groupNameEditId = groupNameEditId;
    }

    /**
     * This value is read before getGroupDelContactListViewId, getGroupDelContactCheckId and
     * getGroupDelContactButtonId in the group screens. All four come from the same branch.
     */
    public String getGroupDetailContactId() {
        return groupDetailContactId;
    }

    public void setGroupDetailContactId(String groupDetailContactId) {
        this.groupDetailContactId = groupDetailContactId;
    }

    public String getGroupDelContactCheckId() {
        return groupDelContactCheckId;
    }

    public void setGroupDelContactCheckId(String groupDelContactCheckId) {
        this.groupDelContactCheckId = groupDelContactCheckId;
    }

    public String getGroupDelContactListViewId() {
        return groupDelContactListViewId;
    }

    public void setGroupDelContactListViewId(String groupDelContactListViewId) {
        this.groupDelContactListViewId = groupDelContactListViewId;
    }

    /**
     * 7.0.12, 7.0.13, 7.0.14 and the default all return "ch" here.
     */
    public String getGroupDelContactButtonId() {
        return groupDelContactButtonId;
    }

    public void setGroupDelContactButtonId(String groupDelContactButtonId) {
        this.groupDelContactButtonId = groupDelContactButtonId;
    }

    /**
     * 7.0.10, 7.0.11, 7.0.13, 7.0.14 and the default return "f4". 7.0.12 returns "f3".
     */
    public String getAddressBookListViewId() {
        return addressBookListViewId;
    }

    public void setAddressBookListViewId(String addressBookListViewId) {
        this.addressBookListViewId = addressBookListViewId;
    }

    /**
     * This returns "dy5" for 7.0.10, 7.0.11, 7.0.14 and the default. Other versions use their own
     * string.
     */
    public String getContactNameId() {
        return contactNameId;
    }

    public void setContactNameId(String contactNameId) {
        this.contactNameId = contactNameId;
    }

    /**
     * For an unlisted version, this is the framework list identifier rather than an app
     * identifier, unlike every named branch.
     */
    public String getContactMenuListId() {
        return contactMenuListId;
    }

    /**
     * This is the only way to point an instance built for an unlisted version at an app-specific
     * menu list instead of the framework one.
     */
    public void setContactMenuListId(String contactMenuListId) {
        this.contactMenuListId = contactMenuListId;
    }

}
