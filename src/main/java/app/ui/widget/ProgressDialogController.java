/*
 * Opens a progress dialog for a running operation only when it lasts long enough, then keeps it
 * updated and closes it. Construction records the start time, and with immediate set a timer also
 * opens the dialog without progress after DELAY_MS. Otherwise updateStatus opens it on the first
 * update arriving at least DELAY_MS after construction, and later updates only set its progress.
 * The status, operation message and dismiss callback live on the controller, so a dialog opened
 * later picks them up. dismiss cancels the timer and posts the close to the app scheduler.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.Progress;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.host.Dispatcher;
import com.pelnoria.apeapp.core.host.TimerKt;

public final class ProgressDialogController implements AppScoped {
  /**
   * Property descriptor for status, passed at index 0 when reading statusDelegate.
   */
  static final kotlin.reflect.KProperty<Object>[] delegates = new kotlin.reflect.KProperty[]{kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(ProgressDialogController.class, "status", "getStatus()Ljava/lang/String;", 0))};
  public static final Companion Companion;
  /**
   * Delay in milliseconds, set to 500 in the static block; both the timer and the elapsed-time
   * check in updateStatus use it.
   */
  private static final int DELAY_MS;
  private final App appContext;
  private final boolean cancelable;
  private final boolean immediate;
  /**
   * Run after the dialog reports its destruction; may be null.
   */
  private kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
  /**
   * The open dialog, or null before one opens and after it is closed or dismissed.
   */
  private ProgressBar2 progressDialog;
  /**
   * Holds the status string, starting at null; it is created with StatusSetter, which copies a
   * string onto the open dialog's label.
   */
  private final ObservableProperty statusDelegate;
  /**
   * System.nanoTime at construction; only differences from it carry meaning.
   */
  private final long startNanos;
  /**
   * Message for the dialog; while null the dialog shows a default text.
   */
  private String operationMessage;
  private final Dispatcher delayTimer;

  public ProgressDialogController(App app, boolean cancelable, boolean immediate) {
    this.appContext = app;
    this.cancelable = cancelable;
    this.immediate = immediate;
    this.startNanos = System.nanoTime();
    this.statusDelegate = ValueStates.pairState(this, (String) null, StatusSetter.INSTANCE);
    this.delayTimer = TimerKt.createTimer(this);
    // With immediate set, the dialog opens after the delay even if no updateStatus call arrives;
    // dismiss cancels this timer.
    if (immediate) {
      this.delayTimer.start(ProgressDialogController.DELAY_MS, new DelayedShowAction());
    }
  }

  /**
   * Builds a new dialog on each call with the current message, optional progress and status label.
   * It registers DialogCloseHandler so a close from the dialog's side clears the reference and
   * runs onDismiss.
   */
  private final void showDialog(Progress status) {
    // Always a progress bar: updates may follow a dialog that the delay opened with no status.
    final ProgressBar2 dialog = new ProgressBar2(this.getApp(), this.cancelable, false);
    final String message = this.operationMessage;
    dialog.setMessage(message == null ? TextUtils2.unchanged("Operation In Progress") : message);
    if (status != null) {
      dialog.setProgress(status);
    }
    // Applies a status that was set before any dialog existed.
    dialog.setLabel(this.getStatus());
    dialog.setOnDestroy(new DialogCloseHandler());
    this.progressDialog = dialog;
    dialog.show();
  }

  /**
   * These static accessors let StatusSetter and the inner actions reach the private dialog state.
   */
  public static final ProgressBar2 getDialog(ProgressDialogController controller) {
    return controller.progressDialog;
  }

  public static final void setDialog(ProgressDialogController controller, ProgressBar2 dialog) {
    controller.progressDialog = dialog;
  }

  public static final void openDialog(ProgressDialogController controller, Progress status) {
    controller.showDialog(status);
  }

  public final kotlin.jvm.functions.Function0<kotlin.Unit> getOnDismiss() {
    return this.onDismiss;
  }

  public final String getStatus() {
    return (String) this.statusDelegate.getValue(this, ProgressDialogController.delegates[0]);
  }

  public final void setOnDismiss(kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
    this.onDismiss = onDismiss;
  }

  /**
   * Stored for dialogs opened later and applied at once to an open one.
   */
  public final void setOperationMessage(String operationMessage) {
    this.operationMessage = operationMessage;
    final ConfirmDialog dialog = this.progressDialog;
    if (dialog != null) {
      dialog.setMessage(operationMessage);
    }
  }

  /**
   * With a dialog open only its progress changes; with none, the call either returns early or
   * opens a dialog carrying this status.
   */
  public final void updateStatus(Progress status) {
    ProgressBar2 dialog = this.progressDialog;
    if (dialog != null) {
      dialog.setProgress(status);
      return;
    }
    // Only open the dialog once the delay has passed
    if (((System.nanoTime() - this.startNanos) / 1000000L) < ProgressDialogController.DELAY_MS) {
      return;
    }
    this.showDialog(status);
  }

  /**
   * Cancelling first stops a pending delayed open; the close runs later on the app scheduler, so
   * progressDialog stays set until DismissAction runs.
   */
  public final void dismiss() {
    this.delayTimer.cancel();
    this.getApp().getScheduler().post(new DismissAction());
  }

  @Override
  public App getApp() {
    return AppScoped.DefaultDelegates.appOf(this);
  }

  @Override
  public int scaleToDp(int value) {
    return AppScoped.DefaultDelegates.toDpInt(this, value);
  }

  @Override
  public float scaleToPixelsFloat(float value) {
    return AppScoped.DefaultDelegates.toPixelsFloat(this, value);
  }

  @Override
  public int scaleToPixels(int value) {
    return AppScoped.DefaultDelegates.toPixelsInt(this, value);
  }

  /**
   * Supplies the App passed to the constructor, which every AppScoped helper above casts and uses.
   */
  @Override
  public App getAppContext() {
    return this.appContext;
  }

  static {
    Companion = new Companion(null);
    DELAY_MS = 500;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
    }
  }

  /**
   * Timer action: opens the dialog with no progress value.
   */
  private final class DelayedShowAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    DelayedShowAction() {
      super(0);
    }

    @Override
    public kotlin.Unit invoke() {
      ProgressDialogController.openDialog(ProgressDialogController.this, null);
      return kotlin.Unit.INSTANCE;
    }
  }

  /**
   * Dismisses whatever dialog is open when it runs, then clears the reference; with no dialog it
   * only clears.
   */
  private final class DismissAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    DismissAction() {
      super(0);
    }

    @Override
    public kotlin.Unit invoke() {
      this.run();
      return kotlin.Unit.INSTANCE;
    }

    public final void run() {
      final ConfirmDialog dialog = ProgressDialogController.this.progressDialog;
      if (dialog != null) {
        dialog.dismiss();
      }
      ProgressDialogController.this.progressDialog = null;
    }
  }

  /**
   * Destroy callback from the dialog. It forgets the dialog first, so a later updateStatus past
   * the delay opens a new one, and then runs onDismiss if one is set.
   */
  private final class DialogCloseHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<ConfirmDialog, kotlin.Unit> {
    DialogCloseHandler() {
      super(1);
    }

    @Override
    public kotlin.Unit invoke(ConfirmDialog confirmDialog) {
      this.handle(confirmDialog);
      return kotlin.Unit.INSTANCE;
    }

    public final void handle(ConfirmDialog confirmDialog) {
      ProgressDialogController.this.progressDialog = null;
      final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss = ProgressDialogController.this.getOnDismiss();
      if (onDismiss != null) onDismiss.invoke();
    }
  }
}
