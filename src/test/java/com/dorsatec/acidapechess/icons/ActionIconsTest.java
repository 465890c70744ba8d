package com.dorsatec.acidapechess.icons;

import static org.junit.Assert.assertTrue;

import app.ui.widget.Destination;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ActionIconsTest {
    /** Every icon the registry hands out has its image among the app's assets. */
    @Test
    public void everyIconHasItsImage() throws Exception {
        List<String> missing = new ArrayList<>();
        int count = 0;
        for (Method method : ActionIcons.class.getDeclaredMethods()) {
            if (method.getReturnType() != Destination.class || method.getParameterCount() != 0
                    || !Modifier.isPublic(method.getModifiers()) || Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Destination icon = (Destination) method.invoke(ActionIcons.INSTANCE);
            count++;
            if (!new File("src/main/assets/aparc/images/" + icon.getName() + ".png").isFile()) {
                missing.add(method.getName() + " -> " + icon.getName());
            }
        }
        assertTrue("no icons found", count > 50);
        assertTrue("icons without an image: " + missing, missing.isEmpty());
    }
}
