package com.dorsatec.acidapechess.core;

import app.ui.widget.App;
import app.ui.widget.SliderHost;
import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.logging.Log2;
import com.dorsatec.acidapechess.AacActivity;
import com.dorsatec.acidapechess.BasePageView;
import com.dorsatec.acidapechess.ChessPage;
import com.dorsatec.acidapechess.LayoutParamsKt;
import com.dorsatec.acidapechess.PageManager;
import com.dorsatec.acidapechess.SoundPlayer;
import com.dorsatec.acidapechess.appcommon.FlagHolder;
import com.dorsatec.acidapechess.appcommon.FullscreenApp;
import com.dorsatec.acidapechess.appcommon.FullscreenWidget;
import com.dorsatec.acidapechess.otb.core.PlayerPictureCache;
import com.dorsatec.acidapechess.ui2.PermissionHost;
import com.dorsatec.acidapechess.personality.option.EnginePersonalityOptions;
import com.dorsatec.acidapechess.playdialog.core.RecentGameSettingsManager;
import com.dorsatec.acidapechess.player.core.HumanAacPlayerManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * App root that builds its managers lazily and forwards page and fullscreen widget operations to
 * the activity.
 */
public final class ChessPageHost extends FullscreenApp {
   private final Lazy viewStateLazy;
   private final Lazy playerManagerLazy;
   private final Lazy recentSettingsLazy;
   private final Lazy analysisManagerLazy;
   private final Lazy reviewManagerLazy;
   private final Lazy statsManagerLazy;
   private final Lazy otbManagerLazy;
   private final ObservableBooleanDelegate useLightThemeDelegate;
   static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(ChessPageHost.class, "useLightTheme", "getUseLightTheme()Z", 0))};

   public ChessPageHost(SliderHost host) {
      super(host);
      // Each lazy creates its object on the first getter call, passing this host, not during
      // construction.
      this.viewStateLazy = LazyKt.lazy(new AppStartOptionsFactory(this));
      this.playerManagerLazy = LazyKt.lazy(new PlayerManagerFactory(this));
      this.recentSettingsLazy = LazyKt.lazy(new RecentSettingsFactory(this));
      this.analysisManagerLazy = LazyKt.lazy(new PersonalityOptionsFactory(this));
      this.reviewManagerLazy = LazyKt.lazy(new InAppReviewManagerFactory(this));
      this.statsManagerLazy = LazyKt.lazy(new PermissionHostFactory(this));
      this.otbManagerLazy = LazyKt.lazy(new PictureCacheFactory(this));
      // The light theme defaults to false, and ThemeChangeListener reapplies the theme on every
      // change.
      this.useLightThemeDelegate = ValueStates.booleanState(this, false, ThemeChangeListener.INSTANCE);
      // Applied once here because the listener fires only on later changes.
      this.applyTheme();
   }

   public static final void onThemeChanged(ChessPageHost host) {
      host.applyTheme();
   }

   private final void applyTheme() {
      // A light theme selects the key helper, otherwise the gesture helper is used.
      this.setStyles(kotlin.collections.CollectionsKt.listOf(this.isUseLightTheme() ? this.getKeyHelper() : this.getGestureHelper()));
   }

   @Override
   protected void onFullscreenWidgetAdded(FullscreenWidget widget) {
      AacActivity activity = ActivityLookup.findActivity(this);
      // Fullscreen widgets fill the activity's main layout, and onFullscreenWidgetRemoved takes
      // the same view out again.
      activity.getMainLayout().addView(ComponentViewKt.getView(widget), LayoutParamsKt.matchParent(LayoutParamsKt.newFrameParams()));
   }

   @Override
   public FlagHolder createController() {
      return ActivityLookup.findActivity(this).getSettings();
   }

   @Override
   public SoundPlayer createGameSession() {
      return ActivityLookup.findActivity(this).getSoundPlayer();
   }

   @Override
   protected void onFullscreenWidgetRemoved(FullscreenWidget widget) {
      AacActivity activity = ActivityLookup.findActivity(this);
      activity.getMainLayout().removeView(ComponentViewKt.getView(widget));
   }

   public final void registerPage(ChessPage page) {
      ActivityLookup.findActivity(this).addPage(page);
   }

   public final HumanAacPlayerManager getPlayerManager() {
      return (HumanAacPlayerManager)this.playerManagerLazy.getValue();
   }

   public final InAppReviewManager getReviewManager() {
      return (InAppReviewManager)this.reviewManagerLazy.getValue();
   }

   public final EnginePersonalityOptions getAnalysisManager() {
      return (EnginePersonalityOptions)this.analysisManagerLazy.getValue();
   }

   public final <T extends ChessPage> T getPageInstance(Class<T> pageClass) {
      // Unchecked cast. Callers treat null as "no page of this class is open".
      return (T) ActivityLookup.findActivity(this).findPage(pageClass);
   }

   public final List<ChessPage> getOpenPages() {
      List allPages = ActivityLookup.findActivity(this).getPages();
      // Returned as the activity gives it, with no copy made here.
      return allPages;
   }

   public final PermissionHost getStatsManager() {
      return (PermissionHost)this.statsManagerLazy.getValue();
   }

   public final PlayerPictureCache getOtbManager() {
      return (PlayerPictureCache)this.otbManagerLazy.getValue();
   }

   public final RecentGameSettingsManager getRecentGameSettings() {
      return (RecentGameSettingsManager)this.recentSettingsLazy.getValue();
   }

   @Override
   public AppStartOptions getDebugInfo() {
      return (AppStartOptions)this.viewStateLazy.getValue();
   }

   public final boolean isUseLightTheme() {
      return this.useLightThemeDelegate.getValue(this, $$delegatedProperties[0]);
   }

   public final void openPage(BasePageView pageView, PageManager.PageNavigationSource source) {
      ActivityLookup.findActivity(this).showPage((ChessPage) pageView, source);
   }

   public final void setUseLightTheme(boolean value) {
      this.useLightThemeDelegate.setValue(this, $$delegatedProperties[0], value);
   }

   /**
    * Reuses an open page of the class and brings it to the front. Otherwise it builds one through
    * its public constructor taking App and registers it.
    */
   public final <T extends ChessPage & SingletonPageNg> T getOrCreateSingletonPage(Class<T> pageClass) {
      try {
         ChessPage pageInstance = this.getPageInstance(pageClass);
         ChessPage page = pageInstance;
         if (page != null) {
            openPage(page, PageManager.PageNavigationSource.USER);
            return (T) pageInstance;
         }

         // The page class must declare a public (App) constructor, or NoSuchMethodException
         // propagates through sneakyThrow.
         Constructor<T> constructor = pageClass.getConstructor(App.class);
         ReflectiveOperationException t = null;
         try {
            // This host is passed as the App argument.
            page = constructor.newInstance(this);
         } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
            t = e;
         }

         // Reflective failures are logged with the class name, then rethrown. An
         // InvocationTargetException wraps whatever the constructor itself threw.
         if (t != null) {
            Log2.INSTANCE.info(new SingletonCreateFailedLog(pageClass));
            throw t;
         }
         // Registration pushes the page onto the activity, and it happens only after construction
         // succeeded.
         this.registerPage(page);
         return (T) page;
      } catch (Throwable thrown) {
         // Rethrows the original throwable unchanged, checked or not, without a throws clause.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable, including checked ones, without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * The factory classes below each build one manager for this host when its lazy is first read.
    */
   static final class AppStartOptionsFactory extends Lambda<AppStartOptions> implements Function0<AppStartOptions> {
      private final ChessPageHost host;

      AppStartOptionsFactory(ChessPageHost host) {
         super(0);
         this.host = host;
      }

      @Override
      public final AppStartOptions invoke() {
         return new AppStartOptions(this.host.getStartArguments());
      }
   }

   static final class PlayerManagerFactory extends Lambda<HumanAacPlayerManager> implements Function0<HumanAacPlayerManager> {
      private final ChessPageHost host;

      PlayerManagerFactory(ChessPageHost host) {
         super(0);
         this.host = host;
      }

      @Override
      public final HumanAacPlayerManager invoke() {
         return new HumanAacPlayerManager(this.host);
      }
   }

   static final class RecentSettingsFactory extends Lambda<RecentGameSettingsManager> implements Function0<RecentGameSettingsManager> {
      private final ChessPageHost host;

      RecentSettingsFactory(ChessPageHost host) {
         super(0);
         this.host = host;
      }

      @Override
      public final RecentGameSettingsManager invoke() {
         return new RecentGameSettingsManager(this.host);
      }
   }

   static final class PersonalityOptionsFactory extends Lambda<EnginePersonalityOptions> implements Function0<EnginePersonalityOptions> {
      private final ChessPageHost host;

      PersonalityOptionsFactory(ChessPageHost host) {
         super(0);
         this.host = host;
      }

      @Override
      public final EnginePersonalityOptions invoke() {
         return new EnginePersonalityOptions(this.host);
      }
   }

   static final class InAppReviewManagerFactory extends Lambda<InAppReviewManager> implements Function0<InAppReviewManager> {
      private final ChessPageHost host;

      InAppReviewManagerFactory(ChessPageHost host) {
         super(0);
         this.host = host;
      }

      @Override
      public final InAppReviewManager invoke() {
         return new InAppReviewManager(this.host);
      }
   }

   static final class PermissionHostFactory extends Lambda<PermissionHost> implements Function0<PermissionHost> {
      private final ChessPageHost host;

      PermissionHostFactory(ChessPageHost host) {
         super(0);
         this.host = host;
      }

      @Override
      public final PermissionHost invoke() {
         return new PermissionHost(this.host);
      }
   }

   static final class PictureCacheFactory extends Lambda<PlayerPictureCache> implements Function0<PlayerPictureCache> {
      private final ChessPageHost host;

      PictureCacheFactory(ChessPageHost host) {
         super(0);
         this.host = host;
      }

      @Override
      public final PlayerPictureCache invoke() {
         return new PlayerPictureCache(this.host);
      }
   }

   static final class SingletonCreateFailedLog extends Lambda implements Function0 {
      final Class pageClass;

      SingletonCreateFailedLog(Class pageClass) {
         super(0);
         this.pageClass = pageClass;
      }

      @Override
      public final String invoke() {
         return "cannot create instance of singleton page " + this.pageClass.getName();
      }
   }

   /**
    * The new value is ignored, and the theme is always recomputed from isUseLightTheme.
    */
   static final class ThemeChangeListener extends Lambda implements Function2 {
      public static final ThemeChangeListener INSTANCE = new ThemeChangeListener();

      ThemeChangeListener() {
         super(2);
      }

      public final void onChanged(ChessPageHost host, boolean value) {
         ChessPageHost.onThemeChanged(host);
      }

      @Override
      public Object invoke(Object host, Object value) {
         this.onChanged((ChessPageHost) host, (Boolean) value);
         return Unit.INSTANCE;
      }
   }
}
