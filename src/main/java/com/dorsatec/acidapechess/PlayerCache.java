package com.dorsatec.acidapechess;

import app.ui.widget.App;

import com.pelnoria.apeapp.android.ui.WidgetContextKt;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

/**
 * A mutable entry for a named player, holding an id, a count, a selection flag and a level. Its
 * identity is the id alone. showConfirmDialog opens a message dialog whose bound action, a
 * RemoveAction, resets the collection for this entry's id.
 */
public final class PlayerCache {
	private String name;
	private long id;
	private int count;
	private boolean selected;
	private int level;

	public PlayerCache(String name) {
		this.name = name;
		// Stays -1 until setId is called.
		this.id = -1L;
	}

	public final int getLevel() {
		return this.level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final long getId() {
		return this.id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final String getName() {
		return this.name;
	}

	public final int getCount() {
		return this.count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final boolean isSelected() {
		return this.selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int hashCode() {
		// Equality and hash use only the id. Two entries with different names but the same id are
		// equal, and all entries still at -1 compare equal to each other.
		return Long.hashCode(this.id);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!kotlin.jvm.internal.Intrinsics.areEqual(obj != null ? obj.getClass() : null, PlayerCache.class)) {
			return false;
		}
		return this.id == ((PlayerCache) obj).id;
	}

	public final void showConfirmDialog(App app) {
		MessageDialog dialog = new MessageDialog(WidgetContextKt.getContext(app), AppAccessorsKt.getStringById(2131624289), AppAccessorsKt.getStringById(2131624288), 2131165288, 2131624005, 2131165401, 2131624011);
		// The RemoveAction keeps this entry rather than its current id, so the id is read only
		// when the action runs.
		ListenerBindingsKt.setOnLongClickAction(dialog, new RemoveAction(app, this)).show();
	}
}
