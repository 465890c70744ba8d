/*
 * Marker type for the result of SpecFactory.createGradient, adding nothing to Spec.
 */
package ui.ripple.spec.api;

public interface GradientNode extends Spec {
}
