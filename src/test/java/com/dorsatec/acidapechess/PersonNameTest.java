package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** A player's name is stored as "last, first" and split back into the edit dialog's two fields. */
public class PersonNameTest {
    @Test
    public void storedNameSplitsBackForEditing() {
        String stored = new PersonName("Anna", "Ape").toString();
        assertEquals("Ape, Anna", stored);
        PersonName back = PersonName.Companion.parse(stored);
        assertEquals("Anna", back.getFirstName());
        assertEquals("Ape", back.getLastName());
        assertEquals("Anna Ape", back.getFullName());
    }

    /** A name without a comma is all last name; a last name alone round-trips unchanged. */
    @Test
    public void nameWithoutCommaIsLastName() {
        PersonName name = PersonName.Companion.parse("Magnus Carlsen");
        assertNull(name.getFirstName());
        assertEquals("Magnus Carlsen", name.getLastName());
        assertEquals("Ape", new PersonName(null, "Ape").toString());
        assertEquals(new PersonName(null, "Ape"), PersonName.Companion.parse("Ape"));
    }
}
