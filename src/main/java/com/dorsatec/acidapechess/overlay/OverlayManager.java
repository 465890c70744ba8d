/*
 * Keeps one status overlay per source and shows the one from the highest-ranked source in a single
 * setup panel. showOverlay stores an entry for a source and cancels the timer of any entry it
 * replaces. It may also schedule the entry's removal through the entry's own debouncer, while
 * removeEntry drops an entry directly. After each change updatePanel finds the top overlay: it
 * creates the panel on first need and pushes the overlay into it, or discards the panel once no
 * entries remain. Scale and app lookups are forwarded to the host page.
 */
package com.dorsatec.acidapechess.overlay;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.host.Debouncer;
import com.pelnoria.apeapp.core.host.DebouncerKt;
import com.dorsatec.acidapechess.ChessPage;
import com.dorsatec.acidapechess.picker.SetupPanel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class OverlayManager implements AppScoped, AutoCloseable {
   @NotNull
   private final ChessPage host;
   /**
    * Current entry per source; putting a source again replaces its entry, so each source holds at
    * most one.
    */
   @NotNull
   private final HashMap<OverlaySource, OverlayManager.OverlayEntry> entries;
   /**
    * Null while no overlay is shown; changed only through setPanel, so the outgoing panel is
    * always hidden first.
    */
   @Nullable
   private SetupPanel panel;

   public OverlayManager(@NotNull ChessPage host) {
      super();
      this.host = host;
      this.entries = new HashMap<>();
   }

   // the overlay of the source with the highest ordinal is shown
   private final StatusOverlay findTopOverlay() {
      // Keeps the entry whose source has the larger index, so with MANUAL (0) and PUZZLE (3)
      // present the PUZZLE overlay wins. Returns null on an empty map, and strict less-than needs
      // no tie rule because each source appears once.
      Iterator<Map.Entry<OverlaySource, OverlayManager.OverlayEntry>> iterator = this.entries.entrySet().iterator();
      StatusOverlay result = null;
      Map.Entry<OverlaySource, OverlayManager.OverlayEntry> top;
      if (!iterator.hasNext()) {
         top = null;
      } else {
         top = iterator.next();
         if (iterator.hasNext()) {
            int topIndex = top.getKey().index();

            do {
               Map.Entry<OverlaySource, OverlayManager.OverlayEntry> candidate = iterator.next();
               int candidateIndex = candidate.getKey().index();
               if (topIndex < candidateIndex) {
                  top = candidate;
                  topIndex = candidateIndex;
               }
            } while(iterator.hasNext());
         }
      }

      if (top != null) {
         OverlayManager.OverlayEntry entry = top.getValue();
         if (entry != null) {
            result = entry.getOverlay();
         }
      }

      return result;
   }

   /**
    * A new panel is shown only while the host reports active; otherwise it waits for showPanel.
    */
   private final void setPanel(SetupPanel value) {
      SetupPanel current = this.panel;
      if (current != null) {
         current.hide();
      }

      this.panel = value;
      if (value != null && this.host.isActive2()) {
         value.show();
      }

   }

   private final void updatePanel() {
      StatusOverlay overlay = this.findTopOverlay();
      if (overlay == null) {
         // No overlay remains, so the panel is hidden and dropped, and the next overlay builds a
         // fresh one.
         this.setPanel(null);
      } else {
         SetupPanel current = this.panel;
         if (current == null) {
            // Created lazily and then reused, so later changes only call setModel on the same
            // panel.
            current = new SetupPanel(this.getApp());
            this.setPanel(current);
         }

         current.setModel(overlay);
      }

   }

   /**
    * Hides the panel but keeps it and every entry, so showPanel can bring back the same overlay.
    */
   public final void hidePanel() {
      SetupPanel current = this.panel;
      if (current != null) {
         current.hide();
      }

   }

   @Override
   public void close() {
      Iterator<OverlayManager.OverlayEntry> iterator = this.entries.values().iterator();

      while(iterator.hasNext()) {
         iterator.next().getTask().cancel();
      }

      this.hidePanel();
   }

   public final void showOverlay(@NotNull OverlaySource source, @NotNull StatusOverlay overlay, @Nullable Integer duration) {
      // The removal callback removes by key, so a pending timer of the replaced entry would
      // otherwise delete the new entry stored under the same source.
      OverlayManager.OverlayEntry previous = this.entries.get(source);
      if (previous != null) {
         Debouncer previousTask = previous.getTask();
         if (previousTask != null) {
            previousTask.cancel();
         }
      }

      final OverlayManager.OverlayEntry entry = new OverlayManager.OverlayEntry(this.getApp(), overlay);
      this.entries.put(source, entry);
      // With a null duration there is no timer, and the entry stays until removeEntry is called
      // for its source.
      if (duration != null) {
         int delay = duration;
         Debouncer task = entry.getTask();
         // A non-null automation duration replaces the given one, but only for overlays that were
         // timed at all; for example, duration 3 with automation 0 gives delay 0.
         Integer automationDuration = this.host.getAutomationStatusOverlayDuration();
         if (automationDuration != null) {
            delay = automationDuration;
         }

         // Captures source and, when invoked, removes whatever entry is then stored under it.
         final class RemoveEntryAction extends Lambda implements Function0 {
            RemoveEntryAction() {
               super(0);
            }

            @Override
            public Object invoke() {
               this.invokeRemove();
               return Unit.INSTANCE;
            }

            public final void invokeRemove() {
               OverlayManager.this.removeEntry(source);
            }
         }

         task.debounce(delay, new RemoveEntryAction());
      }

      // Runs for timed and untimed overlays alike, so the panel reflects the new entry at once.
      this.updatePanel();
   }

   public final void showPanel() {
      SetupPanel current = this.panel;
      if (current != null) {
         current.show();
      }

   }

   /**
    * A source with no entry is ignored and the panel is left alone; otherwise the removed entry's
    * timer is cancelled and the panel falls back to the next highest source.
    */
   public final void removeEntry(@NotNull OverlaySource source) {
      OverlayManager.OverlayEntry removed = this.entries.remove(source);
      if (removed != null) {
         removed.getTask().cancel();
         this.updatePanel();
      }

   }

   @Override
   public int scaleToPixels(int $this$scaleToPixels) {
      return this.host.scaleToPixels($this$scaleToPixels);
   }

   @NotNull
   @Override
   public App getApp() {
      return this.host.getApp();
   }

   @NotNull
   @Override
   public BaseComponent getAppContext() {
      return this.host.getAppContext();
   }

   @Override
   public int scaleToDp(int $this$scaleToDp) {
      return this.host.scaleToDp($this$scaleToDp);
   }

   /**
    * Pairs an overlay with the debouncer that may remove it, acting as that debouncer's scope with
    * the app context passed in.
    */
   private static final class OverlayEntry implements AppScoped {
      @NotNull
      private final BaseComponent appContext;
      @NotNull
      private final StatusOverlay overlay;
      @NotNull
      private final Debouncer job;

      public OverlayEntry(@NotNull BaseComponent appContext, @NotNull StatusOverlay overlay) {
         super();
         this.appContext = appContext;
         this.overlay = overlay;
         this.job = DebouncerKt.createDebouncer((AppScoped)this);
      }

      @Override
      public int scaleToPixels(int $this$scaleToPixels) {
         return AppScoped.DefaultImpls.scaleToPixels(this, $this$scaleToPixels);
      }

      @NotNull
      @Override
      public App getApp() {
         return AppScoped.DefaultImpls.getApp(this);
      }

      @NotNull
      @Override
      public BaseComponent getAppContext() {
         return this.appContext;
      }

      @NotNull
      public final StatusOverlay getOverlay() {
         return this.overlay;
      }

      @NotNull
      public final Debouncer getTask() {
         return this.job;
      }

      @Override
      public int scaleToDp(int $this$scaleToDp) {
         return AppScoped.DefaultImpls.scaleToDp(this, $this$scaleToDp);
      }
   }
}
