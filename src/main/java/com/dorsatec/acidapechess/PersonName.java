/*
 * Holds a person's first and last name, where the first name may be null, and converts between the
 * "last, first" text form and the object. Parser.parse reads that form through the static regex
 * and toString writes it back, while getFullName gives "first last" order instead; equals and
 * hashCode compare both fields.
 */
package com.dorsatec.acidapechess;

import kotlin.text.MatchResult;
import kotlin.text.Regex;

public final class PersonName {

    private static final Regex namePattern;

    private final String firstName;
    private final String lastName;

    public PersonName(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public static final class Parser {

        /** Parses "last, first"; input without a comma becomes a last name only. */
        public final PersonName parse(String s) {
            // matchEntire succeeds only if the whole string matches; the greedy first group runs
            // to the last comma, so "X, Y, Z" yields last name "X, Y" and first name "Z".
            MatchResult matchResult = PersonName.getNamePattern().matchEntire(s);
            // Group 1 is the last name and group 2 the first, so "Doe,   Jane" gives first "Jane"
            // and last "Doe" because \s* consumes the spaces after the comma.
            return matchResult != null ? new PersonName((String) matchResult.getGroupValues().get(2), (String) matchResult.getGroupValues().get(1)) : new PersonName(null, s);
        }

        private Parser() {
        }

        public Parser(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Regex getNamePattern() {
        return namePattern;
    }

    public final String getFullName() {
        // With a null first name only the last name is returned, with no leading space.
        return this.firstName != null ? this.firstName + ' ' + this.lastName : this.lastName;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    @Override
    public String toString() {
        // Mirrors the parser's input form, so a name with a first name prints as "last, first" and
        // parses back equal as long as the first name holds no comma.
        return this.firstName != null ? this.lastName + ", " + this.firstName : this.lastName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof PersonName)) {
            return false;
        } else {
            PersonName other = (PersonName) o;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.firstName, other.firstName)) {
                return false;
            } else {
                return kotlin.jvm.internal.Intrinsics.areEqual(this.lastName, other.lastName);
            }
        }
    }

    @Override
    public int hashCode() {
        int firstHash = this.firstName != null ? this.firstName.hashCode() : 0;
        // A null first name contributes 0, leaving just the last name's hash.
        return firstHash * 31 + this.lastName.hashCode();
    }

    static {
        namePattern = new Regex("(.*),\\s*(.*)");
    }

    /**
     * The only way to reach Parser from outside, since its no-argument constructor is private.
     */
    public static final PersonName.Parser Companion = new PersonName.Parser(null);
}
