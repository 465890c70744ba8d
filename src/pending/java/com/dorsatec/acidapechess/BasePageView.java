package com.dorsatec.acidapechess;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import com.pelnoria.apeapp.core.Assertions;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.eventbus.EventBusFactory;
import com.pelnoria.apeapp.core.eventbus.HasEventBus;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.SimpleObservable;
import com.pelnoria.apeapp.core.host.ScopeScheduler;
import com.pelnoria.apeapp.core.host.ScopeSchedulerKt;
import com.pelnoria.apeapp.core.observable2.ObservableProperty;
import com.dorsatec.acidapechess.ui2.ContextUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public abstract class BasePageView extends FrameLayout implements AppScoped, HasEventBus {

    private final AppScoped delegate;

    // Property metadata for the delegated isActive property.
    static final KProperty<Object>[] delegatedProperties;

    protected BasePageView(Context context) {
        super(context);
        delegate = ContextUtils.createContextHost(context);
        eventBus = EventBusFactory.createEventBus(this);
        mainLoopScope = ScopeSchedulerKt.createScopeScheduler(this);
        iconViews = new HashMap<>();
        titleViews = new HashMap<>();
        // Each call of the factory builds a new DeactivatedEvent for this page.
        final class ActiveChangedEventFactory extends Lambda<Object> implements Function0<Object> {
            @Override
            public final Object invoke() {
                return new DeactivatedEvent();
            }

            ActiveChangedEventFactory() {
                super(0);
            }
        }
        activeProperty = getEventBus().bind(Boolean.FALSE, new ActiveChangedEventFactory());
        enterSignal = new SimpleObservable<>();
        leaveSignal = new SimpleObservable<>();
        // FrameLayout skips draw() by default; without this the override below would never post
        // DrawEvent.
        setWillNotDraw(false);
        closedSignal = new SimpleObservable<>();
    }

    /**
     * Order matters: the page leaves its parent, onClosed listeners run while mainLoopScope is
     * still open, then the scope closes.
     */
    public void close() {
        PageManager parent = this.parentContainer;
        if (parent != null) {
            parent.removePage(this, true);
        }

        EmittersKt.emitUnit(this.closedSignal);
        this.mainLoopScope.close();
    }

    // Default-argument variant of requestAttention: bit 0 of the mask means the icon was omitted.
    public static void requestAttentionDefaults(BasePageView instance, int icon, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onAttention");
        }
        if ((mask & 1) != 0) {
            icon = instance.getIcon();
        }

        instance.requestAttention(icon);
    }

    public boolean getEnableViewPagerFling() {
        return true;
    }

    /**
     * Caches one icon view per key view; repeated calls with the same key return the same
     * instance.
     */
    public final View getIconView(View view) {
        View iconView = this.iconViews.get(view);
        if (iconView == null) {
            iconView = this.createIconView();
            this.iconViews.put(view, iconView);
        }

        return iconView;
    }

    /**
     * Caches one title view per key view, created lazily like the icon views.
     */
    public final View getTitleView(View view) {
        View titleView = this.titleViews.get(view);
        if (titleView == null) {
            titleView = this.createTitleView();
            this.titleViews.put(view, titleView);
        }

        return titleView;
    }

    @Override
    public App getApp() {
        return delegate.getApp();
    }

    @Override
    public BaseComponent getAppContext() {
        return delegate.getAppContext();
    }

    public abstract boolean getCanClose();

    public abstract String getCompactTitle();

    protected boolean getMustForceAttentionIfActive() {
        return false;
    }

    protected final void postActivatedEvent() {
        this.getEventBus().post(new BasePageView.ActivatedEvent());
    }

    public abstract String getTitle();

    public abstract int getIcon();

    public boolean isActive2() {
        return (Boolean)this.activeProperty.readValue(this, delegatedProperties[0]);
    }

    /**
     * Only TextView entries get the new title; TitleChangedEvent is posted either way.
     */
    protected void updateTitles() {
        Iterator<View> iterator = this.getTitleViews().iterator();

        while(iterator.hasNext()) {
            View view = iterator.next();
            TextView textView;

            if (view instanceof TextView) {
                textView = (TextView)view;
            } else {
                textView = (TextView)null;
            }

            if (!(textView == null)) {
                textView.setText(this.getTitle());
            }
        }

        this.getEventBus().post(new BasePageView.TitleChangedEvent());
    }

    protected TextView createTitleTextView() {
        return TextViewExtKt.ellipsizeEnd(TextViewExtKt.setText(new TextView(this.getContext()), this.getTitle()));
    }

    protected View createIconView() {
        return createIcon();
    }

    /**
     * A page may have only one parent; detachFromParent must run before attaching elsewhere.
     */
    public void attachToParent(PageManager parentContainer) {
        Assertions.check(this.parentContainer == null);
        this.parentContainer = parentContainer;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The flag covers exactly one draw and is cleared here.
        if (this.skipDrawEvent) {
            this.skipDrawEvent = false;
        } else {
            this.getEventBus().post(new BasePageView.DrawEvent());
        }

    }

    protected View createTitleView() {
        return createTitleTextView();
    }

    /**
     * Entering clears any pending attention icon before the page becomes active.
     */
    public void enter() {
        this.attentionIcon = 0;
        this.setActive(true);
        EmittersKt.emitUnit(this.enterSignal);
    }

    public final void requestAttention(int icon) {
        // While active, attention is ignored unless the subclass forces it.
        if (!this.isActive2() || this.getMustForceAttentionIfActive()) {
            this.attentionIcon = icon;
            this.getEventBus().post(new BasePageView.AttentionEvent(icon));
        }
    }

    public final int getAttentionIcon() {
        return this.attentionIcon;
    }

    @Override
    public EventBus getEventBus() {
        return this.eventBus;
    }

    protected final Collection<View> getIconViews() {
        return this.iconViews.values();
    }

    protected final ScopeScheduler getMainLoopScope() {
        return this.mainLoopScope;
    }

    public final SimpleObservable<Unit> getOnClosed() {
        return this.closedSignal;
    }

    public final SimpleObservable<Unit> getOnEnter() {
        return this.enterSignal;
    }

    public final SimpleObservable<Unit> getOnLeave() {
        return this.leaveSignal;
    }

    public final PageManager getParentContainer() {
        return this.parentContainer;
    }

    protected final Collection<View> getTitleViews() {
        return this.titleViews.values();
    }

    public void leave() {
        this.setActive(false);
        EmittersKt.emitUnit(this.leaveSignal);
    }

    public void detachFromParent() {
        this.parentContainer = (PageManager)null;
    }

    protected void setActive(boolean isActive) {
        this.activeProperty.writeValue(this, delegatedProperties[0], isActive);
    }

    // Draws the page without posting a DrawEvent.
    public final void skipNextDrawEvent(Canvas canvas) {
        // The flag must be set before draw runs, which clears it.
        this.skipDrawEvent = true;
        draw(canvas);
    }

    public void destroy() {
        close();
    }

    protected View createIcon() {
        return ImageViewExtensionsKt.withImageResource(new ImageView(this.getContext()), this.getIcon());
    }

    @Override
    public int scaleToDp(int value) {
        return delegate.scaleToDp(value);
    }

    @Override
    public int scaleToPixels(int value) {
        return delegate.scaleToPixels(value);
    }

    static {
        delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(BasePageView.class, "isActive", "isActive()Z", 0))};

    }

    private final EventBus eventBus;
    private final ScopeScheduler mainLoopScope;
    private boolean skipDrawEvent;
    private final HashMap<View, View> iconViews;
    private final HashMap<View, View> titleViews;
    private final ObservableProperty activeProperty;
    private int attentionIcon;
    private final SimpleObservable<Unit> enterSignal;
    private final SimpleObservable<Unit> leaveSignal;
    private final SimpleObservable<Unit> closedSignal;
    private PageManager parentContainer;

    public class PageEvent {
        public final BasePageView getPage() {
            return BasePageView.this;
        }

    }

    public final class AttentionEvent extends BasePageView.PageEvent {
        public final int getIcon() {
            return this.icon;
        }

        public AttentionEvent(int icon) {
            super();
            this.icon = icon;
        }

        private final int icon;
    }

    public final class DeactivatedEvent extends BasePageView.PageEvent {
        public DeactivatedEvent() {
            super();
        }

    }

    public final class ActivatedEvent extends BasePageView.PageEvent {
        public ActivatedEvent() {
            super();
        }

    }

    public final class TitleChangedEvent extends BasePageView.PageEvent {
        public TitleChangedEvent() {
            super();
        }

    }

    public final class DrawEvent extends BasePageView.PageEvent {
        public DrawEvent() {
            super();
        }

    }

    /** The user touched the page's board. */
    public final class InteractionEvent extends BasePageView.PageEvent {
        public InteractionEvent() {
            super();
        }

    }

    public static final class PageMarker {
    }
}
