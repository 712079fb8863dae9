/*
 * Binds NotificationActivity's toolbar, list and empty-state layout to their fields by resource
 * id, and nulls those fields on unbind. Each lookup throws if the id is missing or the view has
 * another class. unbind throws if the binding was already cleared.
 */
package in.weldalix.viplay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView_notification = Utils.findRequiredViewAsType(source, R.id.recyclerView_notification, "field 'recyclerView_notification'", RecyclerView.class);
    target.emptyNotificationLayout = Utils.findRequiredViewAsType(source, R.id.empty_notification_layout, "field 'emptyNotificationLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any repeat call fails the null check above.
    this.target = null;

    target.toolbar = null;
    target.recyclerView_notification = null;
    target.emptyNotificationLayout = null;
  }
}
