/*
 * Three update levels, decoded from their exact constant names by readUpdateType.
 */
package app.protocol.model;

public enum UpdateType {
    NONE, OPTIONAL, MANDATORY
}
