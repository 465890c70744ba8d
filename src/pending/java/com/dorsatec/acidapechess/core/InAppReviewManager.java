package com.dorsatec.acidapechess.core;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import com.pelnoria.apeapp.android.ui.AppContextKt;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.storage.SettingsGroup;
import com.pelnoria.apeapp.core.storage.SettingsGroup.SettingDelegate;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlinx.serialization.SerializersKt;

/**
 * Counts finished games in persisted settings and asks the Play review API for a review when the
 * user wins. A request needs at least MIN_GAMES_PLAYED games and at least 31 days (31 * 86,400,000
 * = 2,678,400,000 ms) since the last request.
 */
public final class InAppReviewManager implements AppScoped {
   public static final InAppReviewManager.Companion Companion = new InAppReviewManager.Companion(null);
   private static final int MIN_GAMES_PLAYED = 20;
   // 31 days
   private static final long REVIEW_INTERVAL_MS = 2678400000L;
   private final BaseComponent appContext;
   private final SettingsGroup settingsStore;
   private final SettingDelegate<Integer> gamesPlayedStore;
   private final SettingDelegate gamesPlayedPref;
   private final SettingDelegate<Long> lastRequestedStore;
   private final SettingDelegate lastRequestedPref;
   /**
    * Index 0 backs _gamesPlayed and index 1 backs _lastRequested. The getters and setters index by
    * position, so the order must match.
    */
   static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(InAppReviewManager.class, "_gamesPlayed", "get_gamesPlayed()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(InAppReviewManager.class, "_lastRequested", "get_lastRequested()J", 0))};

   public InAppReviewManager(BaseComponent appContext) {
      this.appContext = appContext;
      // Both counters live under the "inAppReviewManager" settings group, so they survive app
      // restarts.
      this.settingsStore = new SettingsGroup(this.getApp().getStyle(), "inAppReviewManager", null, 4, null);
      this.gamesPlayedStore = this.settingsStore.new SettingDelegate<Integer>("gamesPlayed", 0, (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.getOrCreateKotlinClass(Integer.class)), null);
      this.gamesPlayedPref = this.gamesPlayedStore;
      // A default of 0 passes the interval check on the first qualifying win.
      this.lastRequestedStore = this.settingsStore.new SettingDelegate<Long>("lastRequested", 0L, (kotlinx.serialization.KSerializer) SerializersKt.serializer(Reflection.getOrCreateKotlinClass(Long.class)), null);
      this.lastRequestedPref = this.lastRequestedStore;
   }

   /**
    * The review runs in two async stages. requestReviewFlow fetches a ReviewInfo, and only a
    * successful fetch leads to launchReviewFlow.
    */
   private final void requestReview() {
      Log2.INSTANCE.trace(InAppReviewManager.ReviewRequestLogMessage.INSTANCE);
      final ReviewManager manager = ReviewManagerFactory.create(AppContextKt.getContext(this));
      Task<ReviewInfo> request = manager.requestReviewFlow();
      final InAppReviewManager $this = this;
      request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
         @Override
         public final void onComplete(Task<ReviewInfo> task) {
            InAppReviewManager.requestReview$onReviewInfoReady($this, manager, task);
         }
      });
   }

   private static final void requestReview$onReviewInfoReady(final InAppReviewManager this$0, ReviewManager $manager, Task request) {
      if (request.isSuccessful()) {
         Log2.INSTANCE.trace(InAppReviewManager.ReviewRequestSucceededLog.INSTANCE);
         // The launch needs the hosting activity as well as the ReviewInfo from the first stage.
         Task<Void> flow = $manager.launchReviewFlow(com.dorsatec.acidapechess.core.AppAccessorsKt.getAacActivity(this$0), (ReviewInfo)request.getResult());
         flow.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> task) {
               InAppReviewManager.requestReview$onReviewFlowFinished(this$0, task);
            }
         });
      } else {
         // If the ReviewInfo cannot be fetched, the game menu's requestReview is called instead.
         Log2.INSTANCE.trace(InAppReviewManager.ReviewRequestFailedLog.INSTANCE);
         AppAccessorsKt.getGameMenu(this$0).logInAppReviewRequestFailed();
      }

   }

   private static final void requestReview$onReviewFlowFinished(InAppReviewManager this$0, Task launchFlow) {
      // The game menu hears about a successful launch. A failed launch takes the same fallback as
      // a failed request.
      if (launchFlow.isSuccessful()) {
         Log2.INSTANCE.trace(InAppReviewManager.LaunchSucceededLog.INSTANCE);
         AppAccessorsKt.getGameMenu(this$0).logInAppReviewRequested();
      } else {
         Log2.INSTANCE.trace(InAppReviewManager.LaunchFailedLog.INSTANCE);
         AppAccessorsKt.getGameMenu(this$0).logInAppReviewRequestFailed();
      }

   }

   private final void set_gamesPlayed(int value) {
      this.gamesPlayedPref.setValue(this, $$delegatedProperties[0], (Object)(value));
   }

   private final void set_lastRequested(long value) {
      this.lastRequestedPref.setValue(this, $$delegatedProperties[1], value);
   }

   private final int get_gamesPlayed() {
      return ((Number)this.gamesPlayedPref.getValue(this, $$delegatedProperties[0])).intValue();
   }

   private final long get_lastRequested() {
      return ((Number)this.lastRequestedPref.getValue(this, $$delegatedProperties[1])).longValue();
   }

   /**
    * Every reported game is counted, win or not, but only a win can start a review request.
    */
   public final void onGameFinished(boolean userWon) {
      Log2.INSTANCE.trace(new InAppReviewManager.UserWonLogMessage(userWon));
      // The increment comes before the threshold check, so the 20th game itself can qualify.
      this.set_gamesPlayed(this.get_gamesPlayed() + 1);
      if (userWon && this.get_gamesPlayed() >= MIN_GAMES_PLAYED) {
         long now = System.currentTimeMillis();
         // Example: a request at time T blocks further requests until T + 2,678,400,000 ms.
         if (now >= this.get_lastRequested() + REVIEW_INTERVAL_MS) {
            // The timestamp is saved before the async flow starts, so a failed request still waits
            // out the full interval.
            this.set_lastRequested(now);
            this.requestReview();
         }
      }

   }

   @Override
   public int scaleToPixels(int dp) {
      return AppScoped.DefaultDelegates.toPixelsInt(this, dp);
   }

   @Override
   public App getApp() {
      return AppScoped.DefaultDelegates.appOf(this);
   }

   @Override
   public BaseComponent getAppContext() {
      return this.appContext;
   }

   @Override
   public int scaleToDp(int pixels) {
      return AppScoped.DefaultDelegates.toDpInt(this, pixels);
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }

   /**
    * Log messages are passed as Function0 objects, and each string is built only when invoke runs.
    */
   static final class ReviewRequestSucceededLog extends Lambda<String> implements Function0<String> {
      public static final InAppReviewManager.ReviewRequestSucceededLog INSTANCE = new InAppReviewManager.ReviewRequestSucceededLog();

      ReviewRequestSucceededLog() {
         super(0);
      }

      @Override
      public final String invoke() {
         return "requestReviewFlow() succeeded";
      }
   }

   /**
    * Captures the flag at call time for the trace message.
    */
   static final class UserWonLogMessage extends Lambda<String> implements Function0<String> {
      final boolean $userWon;

      UserWonLogMessage(boolean $userWon) {
         super(0);
         this.$userWon = $userWon;
      }

      @Override
      public final String invoke() {
         return "userWon: " + this.$userWon;
      }
   }

   static final class ReviewRequestLogMessage extends Lambda<String> implements Function0<String> {
      public static final InAppReviewManager.ReviewRequestLogMessage INSTANCE = new InAppReviewManager.ReviewRequestLogMessage();

      ReviewRequestLogMessage() {
         super(0);
      }

      @Override
      public final String invoke() {
         return "requesting in-app review";
      }
   }

   static final class ReviewRequestFailedLog extends Lambda<String> implements Function0<String> {
      public static final InAppReviewManager.ReviewRequestFailedLog INSTANCE = new InAppReviewManager.ReviewRequestFailedLog();

      ReviewRequestFailedLog() {
         super(0);
      }

      @Override
      public final String invoke() {
         return "requestReviewFlow() failed";
      }
   }

   static final class LaunchSucceededLog extends Lambda<String> implements Function0<String> {
      public static final InAppReviewManager.LaunchSucceededLog INSTANCE = new InAppReviewManager.LaunchSucceededLog();

      LaunchSucceededLog() {
         super(0);
      }

      @Override
      public final String invoke() {
         return "launchReviewFlow() succeeded";
      }
   }

   static final class LaunchFailedLog extends Lambda<String> implements Function0<String> {
      public static final InAppReviewManager.LaunchFailedLog INSTANCE = new InAppReviewManager.LaunchFailedLog();

      LaunchFailedLog() {
         super(0);
      }

      @Override
      public final String invoke() {
         return "launchReviewFlow() failed";
      }
   }
}
