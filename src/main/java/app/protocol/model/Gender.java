/*
 * Two-valued enum with the constants MALE and FEMALE.
 */
package app.protocol.model;

public enum Gender {
    MALE, FEMALE
}
