/*
 * An icon-text view with a checked flag that only changes its opacity; setChecked stores the flag
 * and reapplies alpha.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.util.AttributeSet;

public abstract class CheckableView
  extends IconTextView {

  private boolean checked;

  protected CheckableView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    setChecked(false);
  }

  @Override
  protected void updateAlpha() {
    // Disabled (0.1) overrides checked; enabled gives 1 when checked, 0.3 otherwise.
    setAlpha(isEnabled() ? (getChecked() ? 1f : 0.3f) : 0.1f);
  }

  public final boolean getChecked() {
    return checked;
  }

  public final void setChecked(boolean checked) {
    this.checked = checked;
    updateAlpha();
  }
}
