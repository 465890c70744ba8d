/*
 * Marker type for the result of SpecFactory.createTheme, adding nothing to Spec.
 */
package ui.ripple.spec.api;

public interface ThemeSpec extends Spec {
}
