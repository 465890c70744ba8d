/*
 * Runs a named operation with a progress dialog; the constructor builds the dialog from the
 * immediate and cancelable flags and creates two timers. Progress reports arrive through
 * setGradient. Once the job is no longer active it stops the caller with CancellationException;
 * otherwise it posts the dialog update to the update timer. setJob stores the job context, and
 * isActive, setGradient and the dismiss handler all read it, so the context must be set before any
 * of them runs. cancelJobs stops both timers and then dismisses the dialog.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.Progress;
import com.pelnoria.apeapp.core.host.Dispatcher;
import com.pelnoria.apeapp.core.host.TimerKt;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

public final class JobScope implements GradientListener, AppScoped {
   public CoroutineContext job;
   private final App appContext;
   private final String name;
   private final boolean immediate;
   private final boolean cancelable;
   private final Dispatcher updateDispatcher;
   private final Dispatcher cancelDispatcher;
   private final ProgressDialogController progressController;

   public JobScope(App app, String name, boolean immediate, boolean cancelable) {
      super();
      this.appContext = app;
      this.name = name;
      this.immediate = immediate;
      this.cancelable = cancelable;
      this.updateDispatcher = TimerKt.createTimer((AppScoped)this);
      this.cancelDispatcher = TimerKt.createTimer((AppScoped)this);
      ProgressDialogController dialog = new ProgressDialogController(this.getApp(), immediate, cancelable);
      dialog.setOperationMessage(name);
      // dismissing the dialog cancels the running job
      dialog.setOnDismiss(new Function0<Unit>() {
         public final Unit invoke() {
            kotlinx.coroutines.JobKt.cancel(JobScope.this.getCoroutineContext(), (CancellationException)null);
            return Unit.INSTANCE;
         }
      });
      this.progressController = dialog;
   }

   public final boolean isActive() {
      return kotlinx.coroutines.JobKt.isActive(this.getCoroutineContext());
   }

   @Override
   public CoroutineContext getCoroutineContext() {
      CoroutineContext job = this.job;
      if (job != null) {
         return job;
      }
      return null;
   }

   public void setJob(CoroutineContext job) {
      this.job = job;
   }

   @Override
   public int scaleToPixels(int value) {
      return AppScoped.DefaultDelegates.toPixelsInt(this, value);
   }

   @Override
   public void setGradient(final Progress gradient) {
      if (!this.isActive()) {
         throw new CancellationException();
      } else {
         // The dialog is updated inside the posted task rather than directly, so the thread
         // reporting progress never touches the dialog itself.
         this.updateDispatcher.post(new Function0<Unit>() {
            public final Unit invoke() {
               JobScope.access$getProgressController$p(JobScope.this).updateStatus(gradient);
               return Unit.INSTANCE;
            }
         });
      }
   }

   public final void cancelJobs() {
      this.updateDispatcher.cancel();
      this.cancelDispatcher.cancel();
      this.progressController.dismiss();
   }

   @Override
   public App getApp() {
      // getApp goes through the shared AppScoped delegate instead of returning the stored app.
      // getAppContext is the method that returns the constructor's app.
      return AppScoped.DefaultDelegates.appOf(this);
   }

   @Override
   public int scaleToDp(int value) {
      return AppScoped.DefaultDelegates.toDpInt(this, value);
   }

   @Override
   public App getAppContext() {
      return this.appContext;
   }

   /**
    * Static accessor through which the posted update task reads the private progress controller.
    */
   public static final ProgressDialogController access$getProgressController$p(JobScope $this) {
      return $this.progressController;
   }
}
