/*
 * Subpage with no behavior of its own; everything comes from AbstractSubpage, which is given the
 * owning GamePage.
 */
package com.dorsatec.acidapechess.shell.host;

import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.subpage.base.AbstractSubpage;

import org.jetbrains.annotations.NotNull;

public final class ShellHost extends AbstractSubpage {
    public ShellHost(@NotNull GamePage owner) {
        super(owner);
    }
}
