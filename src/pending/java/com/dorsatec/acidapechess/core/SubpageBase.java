package com.dorsatec.acidapechess.core;

import android.view.View;

import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.android.ui.ViewWidgets;
import com.pelnoria.apeapp.android.ui.WidgetContextKt;
import com.pelnoria.apeapp.core.BaseComponent;

import app.ui.widget.App;
import app.ui.widget.ComponentHost;
import app.ui.widget.Widget2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Subpage that holds at most one main widget, plus any number of extra views gathered through
 * extraViews.
 */
public abstract class SubpageBase extends com.dorsatec.acidapechess.SubpageBase implements ComponentHost {
	private final SubpageBase.ViewCollector extraViews;

	public SubpageBase(App app) {
		super(WidgetContextKt.getContext(app));
		this.extraViews = new SubpageBase.ViewCollector();
	}

	@Override
	public void close() {
		// Closes the widget behind the main view, then the widget behind each extra view, and only
		// then the base subpage. A view with no layout item is skipped.
		View view = this.getView();
		if(view != null) {
			Widget2 widget = ViewWidgets.findLayoutItem(view);
			if(widget != null) {
				widget.close();
			}
		}

		Iterator<View> extraIt = this.extraViews.getViews().iterator();

		while(extraIt.hasNext()) {
			Widget2 widget = ViewWidgets.findLayoutItem(extraIt.next());
			if(widget != null) {
				widget.close();
			}
		}

		super.close();
	}

	@Override
	protected final List<View> getButtons() {
		// The extra views are appended to the list the base returns, so they always come after the
		// base buttons.
		List<View> baseList = super.getButtons();
		CollectionsKt.addAll(baseList, this.extraViews.getViews());
		return baseList;
	}

	@Override
	public <T extends Widget2> T add(T widget) {
		// Only one widget may be added. A second call throws instead of replacing the view.
		if(this.getView() != null) {
			throw new UnsupportedOperationException("this subpage already contains a widget");
		} else {
			this.setView(ComponentViewKt.getView(widget));
			return widget;
		}
	}

	@Override
	public <T extends Widget2> T insert(int i, T widget) {
		if(this.getView() != null) {
			throw new UnsupportedOperationException("this subpage already contains a widget");
		} else if(i != 0) {
			// A host with a single widget has no position other than 0.
			throw new UnsupportedOperationException("index can only be 0");
		} else {
			this.setView(ComponentViewKt.getView(widget));
			return widget;
		}
	}

	/**
	 * Host that only records the views of added widgets, in order. Scaling and app lookup use the
	 * defaults, and the context comes from the enclosing subpage.
	 */
	public final class ViewCollector implements ComponentHost {
		private final ArrayList<View> views = new ArrayList<>();

		@Override
		public int scaleToPixels(int i) {
			return ComponentHost.DefaultImpls.toPixels(this, i);
		}

		@Override
		public App getApp() {
			return ComponentHost.DefaultImpls.getApp(this);
		}

		@Override
		public BaseComponent getAppContext() {
			return SubpageBase.this.getAppContext();
		}

		public final List<View> getViews() {
			return this.views;
		}

		@Override
		public <T extends Widget2> T add(T widget) {
			this.views.add(ComponentViewKt.getView(widget));
			return widget;
		}

		@Override
		public int scaleToDp(int i) {
			return ComponentHost.DefaultImpls.toDp(this, i);
		}

		@Override
		public <T extends Widget2> T insert(int i, T widget) {
			// Throws as ArrayList.add(int, E) does when i is outside 0..size.
			this.views.add(i, ComponentViewKt.getView(widget));
			return widget;
		}
	}
}
