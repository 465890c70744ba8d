/*
 * Marker type for the result of SpecFactory.createColorSpec, adding nothing to Spec.
 */
package ui.ripple.spec.api;

public interface ColorSpec extends Spec {
}
