/*
 * Runs a small line-based script that creates views through the activity and wires them together.
 * Each non-blank line is either an assignment `name = new Type`, with the type resolved by the
 * activity, or a command word followed by space-separated variable names. Names starting with %
 * reach activity-provided globals; other names live in a local map that assignments fill and
 * commands read. Script errors are raised through fail, and run rewraps every failure with the
 * current line number.
 */
package com.dorsatec.acidapechess.script;

import android.view.View;
import android.view.ViewGroup;

import com.dorsatec.acidapechess.AacActivity;
import com.dorsatec.acidapechess.MainMenuView;
import com.dorsatec.acidapechess.LayoutParamsKt;
import com.dorsatec.acidapechess.MainMenuBar;
import com.dorsatec.acidapechess.PageViewPager;
import com.dorsatec.acidapechess.ViewTagBinder2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.KotlinNothingValueException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.List;

public final class ScriptInterpreter {

    private final AacActivity activity;

    private final String script;

    /**
     * Locals persist for the interpreter's lifetime, so a name assigned on one line is visible on
     * every later line.
     */
    private final HashMap<String, LocalVariable> variables;

    /**
     * Starts at 1 and advances on blank lines too, so error prefixes match the line's position in
     * the script.
     */
    private int lineNumber;

    public interface Variable {
        public Object getValue();

        public void setValue(Object value);
    }

    private static final class LocalVariable implements Variable {
        public LocalVariable() {
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object newValue) {
            value = newValue;
        }

        private Object value;
    }

    /**
     * The cast to T is unchecked, so a value of the wrong type fails, if at all, inside the
     * setter.
     */
    public static final class LambdaVariable<T> implements Variable {
        public LambdaVariable(kotlin.jvm.functions.Function0<? extends T> getter, Function1<? super T, Unit> setter) {
            this.getter = (kotlin.jvm.functions.Function0<T>)getter;
            this.setter = (Function1<T, Unit>)setter;
        }

        public Object getValue() {
            return getter.invoke();
        }

        public void setValue(Object value) {
            setter.invoke((T)value);
        }

        private final kotlin.jvm.functions.Function0<T> getter;
        private final Function1<T, Unit> setter;
    }

    public ScriptInterpreter(AacActivity activity, String script) {
        this.activity = activity;
        this.script = script;
        lineNumber = 1;
        variables = new HashMap<>();
    }

    public final void run() {
        try {
            for (String line : StringsKt.lines(script)) {
                // Whitespace-only lines are skipped, but lineNumber still advances below.
                if (StringsKt.trim((CharSequence)line).toString().length() > 0) {
                    this.executeLine(line);
                }

                ++lineNumber;
            }
        } catch (ScriptException e) {
            // forward exception, prefixing the line number
            throw sneakyThrow(new ScriptException(lineNumber + ": " + e.getMessage(), e.getCause()));
        } catch (Exception e) {
            // Other exceptions, such as a ClassCastException from a variable of the wrong type,
            // are wrapped and kept as the cause; a failure on the third line reads "3: script
            // caused an exception: ...", and a ScriptException there reads "3: syntax error".
            throw sneakyThrow(new ScriptException(lineNumber + ": script caused an exception: " + e.getMessage(), e));
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The throw inside does the work; run writes `throw sneakyThrow(...)` only to end its own
        // paths for Java's flow rules.
        throw (T) thrown;
    }

    private void executeLine(String line) throws ScriptException {
        // Assignment is tried first, so any line containing '=' is an assignment; tryFunction
        // fails on unknown words itself, so "syntax error" arises only when tryFunction returns
        // false.
        if (!tryAssign(line) && !tryFunction(line))
            fail("syntax error", null);
    }

    private boolean tryAssign(String line) throws ScriptException {
        // e.g. `x = new Whatever`
        List<String> parts = StringsKt.split(line, new char[]{'='}, false, 2);
        if (parts.size() != 2)
            return false;
        String name = StringsKt.trim(parts.get(0)).toString();
        String expression = StringsKt.trim(parts.get(1)).toString();
        // Looked up with creation allowed, so a first assignment defines a new local.
        Variable variable = lookupVariable(name, true);
        variable.setValue(evaluate(expression));
        return true;
    }

    private boolean tryFunction(String line) throws ScriptException {
        // e.g. `addPage pager page`
        List<String> words = StringsKt.split(line, new char[]{' '}, false, 0);
        if (words.size() < 1)
            return false;
        String func = words.get(0);
        List<String> args = CollectionsKt.drop(words, 1);
        switch (func) {
        case "setupMenuButtonQuickTouch":
            runSetupMenuButtonQuickTouch(args);
            return true;
        case "addPage":
            runAddPage(args);
            return true;
        case "addView":
            runAddView(args);
            return true;
        case "setCurrentPage":
            runSetCurrentPage(args);
            return true;
        }
        // A first word outside the four commands fails here instead of returning false.
        fail("unknown function `" + func + "`", null);
        throw new KotlinNothingValueException();
    }

    private void runSetupMenuButtonQuickTouch(List<String> args) throws ScriptException {
        // fail throws, so a wrong count stops the command before any lookup.
        if (args.size() != 2)
            fail("wrong number of arguments", null);
        MainMenuBar mainMenuBar = (MainMenuBar)lookupVariable(args.get(0), false).getValue();
        MainMenuView chessMenuLayout = (MainMenuView)lookupVariable(args.get(1), false).getValue();

        ViewTagBinder2.attachTagHolder(mainMenuBar.getMenuButton(), chessMenuLayout);
    }

    private void runAddPage(List<String> args) throws ScriptException {
        if (args.size() != 2)
            fail("wrong number of arguments", null);
        PageViewPager container = (PageViewPager)lookupVariable(args.get(0), false).getValue();
        View view = (View)lookupVariable(args.get(1), false).getValue();
        container.addPage(view);
    }

    private void runAddView(List<String> args) throws ScriptException {
        // Two arguments use the container's default layout; a third selects FULL_WIDTH, linear
        // params matching the parent's width, or EXPAND_HEIGHT, linear params with weight 1.
        if (args.size() < 2 || args.size() > 3)
            fail("wrong number of arguments", null);
        ViewGroup container = (ViewGroup)lookupVariable(args.get(0), false).getValue();
        View view = (View)lookupVariable(args.get(1), false).getValue();
        String mode = CollectionsKt.getOrNull(args, 2);
        if (mode == null)
            container.addView(view);
        else if (Intrinsics.areEqual(mode, "FULL_WIDTH"))
            container.addView(view, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));
        else if (Intrinsics.areEqual(mode, "EXPAND_HEIGHT"))
            container.addView(view, LayoutParamsKt.withWeight(LayoutParamsKt.newLinearParams(), 1.0f));
        else {
            fail("addView: unknown mode `" + mode + "`", null);
            throw new KotlinNothingValueException();
        }
    }

    private void runSetCurrentPage(List<String> args) throws ScriptException {
        if (args.size() != 2)
            fail("wrong number of arguments", null);
        PageViewPager container = (PageViewPager)lookupVariable(args.get(0), false).getValue();
        View view = (View)lookupVariable(args.get(1), false).getValue();
        container.setCurrentPage(view);
    }

    private Object evaluate(String expression) throws ScriptException {
        // e.g. `new SomeType`
        List<String> parts = StringsKt.split(expression, new char[]{' '}, false, 0);
        if (parts.size() < 1)
            return false;
        // Only `new` expressions exist, and the words after it must be exactly one type name.
        if (Intrinsics.areEqual(parts.get(0), "new")) {
            List<String> arguments = CollectionsKt.drop(parts, 1);
            return resolveNewType(arguments);
        }
        fail("syntax error in expression", null);
        throw new KotlinNothingValueException();
    }

    private Object resolveNewType(List<String> arguments) throws ScriptException {
        if (arguments.size() != 1)
            fail("syntax error in new expression", null);
        String typeName = arguments.get(0);
        // Null from the activity means it knows no type by that name.
        Object newObject = activity.createNamedView(typeName);
        if (newObject == null) {
            fail("unknown type `" + typeName + "`", null);
            throw new KotlinNothingValueException();
        }
        return newObject;
    }

    private Variable lookupVariable(String name, boolean canCreate) throws ScriptException {
        // A leading % marks a global fetched from the activity on every access and never stored in
        // the local map; canCreate does not apply to it.
        if (StringsKt.startsWith(name, "%", false)) {
            Variable globalVariable = activity.createPageDelegate(name);
            if (globalVariable == null) {
                fail("unknown global variable `" + name + "`", null);
                throw new KotlinNothingValueException();
            }
            return globalVariable;
        }
        LocalVariable localVariable = variables.get(name);
        if (localVariable != null)
            return localVariable;
        // Only assignments pass canCreate, so a command cannot use a local before an earlier line
        // assigned it.
        if (!canCreate) {
            fail("local variable `" + name + "` undefined", null);
            throw new KotlinNothingValueException();
        }
        localVariable = new LocalVariable();
        variables.put(name, localVariable);
        return localVariable;
    }

    /**
     * Always throws; where Java still demands a return after a call, a KotlinNothingValueException
     * throw follows that never runs.
     */
    private Void fail(String message, Throwable cause) throws ScriptException {
        throw new ScriptException(message, cause);
    }
}
