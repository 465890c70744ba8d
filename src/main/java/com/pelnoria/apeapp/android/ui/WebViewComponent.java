/*
 * Hosts a WebView as a widget whose text is a URL to load. A WebViewClient forwards page-finished
 * and navigation events to two optional handlers. The inner view subclass hands drawing, layout,
 * measuring, key and touch input to the BaseWidget handle methods, passing the WebView's own
 * behaviour in as a callback.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Canvas;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.widget.App;
import app.ui.widget.TextHolder;
import ui.ripple.spec.ColorRippleSpec;
import ui.ripple.spec.RippleSpec;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * WebView component for HTML content rendering.
 */
public final class WebViewComponent extends BaseWidget implements TextHolder {
	/**
	 * Optional; while null, page-finished events are ignored.
	 */
	private Function1<? super String, Unit> pageFinishedHandler;

	/**
	 * Set through setValidator; when it returns true, the WebView does not load the URL.
	 */
	private Function1<? super String, Boolean> urlOverrideHandler;

	public WebViewComponent(App app) {
		super(app, false);

		WebView wv = new ContentWebView();
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				Function1<? super String, Unit> finisedInvoker = getPageFinishedHandler();
				if (finisedInvoker != null) {
					finisedInvoker.invoke(url);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Function1<? super String, Boolean> overrideInvoker = getUrlOverrideHandler();
				// With no handler, false lets the WebView load every URL itself.
				return overrideInvoker != null ? overrideInvoker.invoke(url) : false;
			}
		});

		// Case-insensitive match on the device maker; setInitialScale takes a percentage, so pages
		// start at 180 percent.
		if (kotlin.text.StringsKt.equals(Build.MANUFACTURER, "samsung", true)) {
			wv.setInitialScale(180);
		}

		setView(wv);
	}

	private WebView getWebView() {
		return (WebView) getView();

	}

	@Override
	public void applyBackground(RippleSpec spec) {
		// A plain color spec becomes the view's background color; any other spec falls back to the
		// base widget's background.
		ColorRippleSpec csp = spec instanceof ColorRippleSpec ? (ColorRippleSpec) spec : null;
		if (csp != null) {
			getView().setBackgroundColor(csp.getColor());
		}
		else {
			super.applyBackground(spec);
		}
	}

	public Function1<String, Unit> getPageFinishedHandler() {
		return (Function1<String, Unit>) pageFinishedHandler;
	}

	public Function1<String, Boolean> getUrlOverrideHandler() {
		return (Function1<String, Boolean>) urlOverrideHandler;
	}

	@Override
	public void setValidator(Function1<? super String, Boolean> value) {
		urlOverrideHandler = value;
	}

	@Override
	public void setText2(String url) {
		// The string is loaded as a URL, not shown as literal text.
		getWebView().loadUrl(url);
	}

	/**
	 * WebView that routes drawing, layout, measuring and input through the component.
	 */
	private final class ContentWebView extends WebView {
		public ContentWebView() {
			super(AppContextKt.getContext(WebViewComponent.this));
		}

		@Override
		public void onDraw(Canvas canvas) {
			// The default drawing is passed as a lambda, so the handler decides whether and when
			// the WebView draws itself.
			handleDraw(canvas, () -> {
				super.onDraw(canvas);
				return Unit.INSTANCE;
			});
		}

		@Override
		public boolean onKeyPreIme(int keyCode, KeyEvent event) {
			return handleKeyPreIme(event, () -> super.onKeyPreIme(keyCode, event));
		}

		@Override
		public void onLayout(boolean changed, int left, int top, int right, int bottom) {
			handleLayout(changed, left, top, right, bottom, () -> {
				super.onLayout(changed, left, top, right, bottom);
				return Unit.INSTANCE;
			});
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			handleMeasure(widthMeasureSpec, heightMeasureSpec, () -> {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return Unit.INSTANCE;
			}, (w, h) -> {
				setMeasuredDimension(w, h);
				return Unit.INSTANCE;
			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return handleTouchEvent(event, () -> super.onTouchEvent(event));
		}
	}
}
