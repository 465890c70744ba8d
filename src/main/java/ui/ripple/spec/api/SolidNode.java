/*
 * Type of the node SpecFactory.createSpec returns for RippleDrawableSpec, with no members of its
 * own.
 */
package ui.ripple.spec.api;

public interface SolidNode extends Spec {
}
