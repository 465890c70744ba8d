/*
 * Holds the values that InfoPanel displays: name, label, piece index, level and an enabled flag.
 * It exposes getters only.
 */
package com.dorsatec.acidapechess.picker;

import app.ui.widget.Destination;

import com.dorsatec.acidapechess.icons.ActionIcons;

public final class ModelInfo {
    private String name;
    private String label;
    /**
     * Nullable, unlike level. A null index makes getPieceType return null, and InfoPanel then
     * hides its piece icon.
     */
    private Integer pieceIndex;
    private int level;
    private boolean enabled;

    public final String getName() {
        return this.name;
    }

    public final String getLabel() {
        return this.label;
    }

    // Icon chosen by the sign of the index, or null when the index is unset
    public final Destination getPieceType() {
        Destination safeResource;
        Integer index = this.pieceIndex;
        if (index == null) {
            safeResource = null;
        } else {
            int intValue = index.intValue();
            if (intValue < 0) {
                safeResource = ActionIcons.INSTANCE.getNegativeIcon();
            } else {
                // For example, -3 gives the negative icon, 0 the zero icon and 7 the positive
                // icon.
                safeResource = (intValue == 0) ? ActionIcons.INSTANCE.getZeroIcon() : ActionIcons.INSTANCE.getPositiveIcon();
            }
        }
        return safeResource;
    }

    public final int getLevel() {
        return this.level;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
