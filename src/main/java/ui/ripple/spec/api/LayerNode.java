/*
 * Marker type for the result of SpecFactory.createLayers, with no members beyond Spec.
 */
package ui.ripple.spec.api;

public interface LayerNode extends Spec {
}
