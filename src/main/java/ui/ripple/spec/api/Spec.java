/*
 * Empty root type for every spec node kind declared here and for the handle each RippleSpec holds.
 */
package ui.ripple.spec.api;

public interface Spec {
}
