/*
 * Stand-in for the resource class (com.mobile.auth.R) of a phone-number login SDK that is not
 * part of this build. io.virtualapp's dialogs look up their title and content views through it;
 * the app's own ids of the same names (com.miledex.vhelper.R.id.title / content) serve, and the
 * app's layouts use those ids.
 */
package com.mobile.auth;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int title = com.miledex.vhelper.R.id.title;
        public static final int content = com.miledex.vhelper.R.id.content;
    }
}
