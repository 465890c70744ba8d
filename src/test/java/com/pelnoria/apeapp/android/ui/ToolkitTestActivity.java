package com.pelnoria.apeapp.android.ui;

import app.ui.widget.App;
import app.ui.widget.LinearContainer;
import app.ui.widget.SliderHost;
import app.ui.widget.ViewHostBase;
import com.pelnoria.apeapp.core.AppShellContextHolder;
import kotlin.jvm.functions.Function1;

/**
 * An activity hosting an App whose root widget the test builds; the app shell the App registers
 * with is made on first use.
 */
public class ToolkitTestActivity extends ApeAppActivity<ToolkitTestActivity.TestApp> {
    /** Builds the widget tree under the root container; set by the test before the activity starts. */
    public static Function1<LinearContainer, kotlin.Unit> content;

    public LinearContainer root;

    public static final class TestApp extends App {
        public final java.util.List<String> lifecycle = new java.util.ArrayList<>();

        public TestApp(SliderHost host) {
            super(host);
        }

        @Override
        public void onStart() {
            lifecycle.add("start");
        }

        @Override
        public void onStop() {
            lifecycle.add("stop");
        }
    }

    static final class TestShell extends ViewHostBase {
        TestShell(android.app.Application application) {
            super(new AppHost(application));
        }

        @Override
        public String getName() {
            return "toolkit-test";
        }
    }

    @Override
    public TestApp onCreateApp(SliderHost host) {
        if (AppShellContextHolder.getContextOrNull() == null) {
            AppShellContextHolder.setContext(new TestShell(getApplication()));
        }
        TestApp app = new TestApp(host);
        root = new LinearContainer(app);
        content.invoke(root);
        root.applyStyles();
        setContentView(ComponentViewKt.getView(root));
        return app;
    }
}
