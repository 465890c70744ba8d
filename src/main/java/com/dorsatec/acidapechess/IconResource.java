/*
 * Holds five fixed pairs of Android resource ids, one for an icon and one for its label. They can
 * be reached only through the Companion accessor because the constructor is private.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IconResource {
    /**
     * Static accessor object; each getter returns the same shared instance on every call, so the
     * instances can be compared by identity.
     */
    public static final IconAccess Companion = new IconAccess(null);
    private static final IconResource FIRST = new IconResource(2131165421, 2131165422);
    private static final IconResource SECOND = new IconResource(2131165423, 2131165424);
    private static final IconResource THIRD = new IconResource(2131165419, 2131165420);
    private static final IconResource FOURTH = new IconResource(2131165425, 2131165426);
    private static final IconResource FIFTH = new IconResource(2131165417, 2131165418);
    private final int iconRes;
    private final int labelRes;

    public static final class IconAccess {
        private IconAccess() {
        }

        public final IconResource getFifth() {
            return IconResource.FIFTH;
        }

        public final IconResource getFirst() {
            return IconResource.FIRST;
        }

        public final IconResource getFourth() {
            return IconResource.FOURTH;
        }

        public final IconResource getSecond() {
            return IconResource.SECOND;
        }

        public final IconResource getThird() {
            return IconResource.THIRD;
        }

        /**
         * Takes a DefaultConstructorMarker argument; the Companion field is built this way with
         * null.
         */
        public IconAccess(DefaultConstructorMarker marker) {
            this();
        }
    }

    private IconResource(int iconRes, int labelRes) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getLabelRes() {
        return this.labelRes;
    }
}
