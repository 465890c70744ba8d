/*
 * Empty class that implements Marker and has no members or state.
 */
package com.pelnoria.apeapp.android.ui;

import com.pelnoria.apeapp.core.Marker;

public final class UiModule implements Marker
{
}
