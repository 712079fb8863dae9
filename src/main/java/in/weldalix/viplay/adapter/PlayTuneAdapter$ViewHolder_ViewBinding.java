/*
 * Looks up the three views of a play-tune row in the source view and stores them in the holder's
 * fields, then nulls them again on unbind. Utils.findRequiredViewAsType throws when an id is
 * absent or belongs to another view type, so the row layout must hold all three. unbind works
 * once; a second call throws IllegalStateException.
 */
package in.weldalix.viplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.weldalix.viplay.R;

public class PlayTuneAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlayTuneAdapter.ViewHolder target;

  public PlayTuneAdapter$ViewHolder_ViewBinding(PlayTuneAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageViewPlayTune = Utils.findRequiredViewAsType(source, R.id.imageViewPlayTune, "field 'imageViewPlayTune'", ImageView.class);
    target.textViewPlayTuneName = Utils.findRequiredViewAsType(source, R.id.textViewPlayTuneName, "field 'textViewPlayTuneName'", TextView.class);
    target.layout_root_rt = Utils.findRequiredViewAsType(source, R.id.layout_root_rt, "field 'layout_root_rt'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PlayTuneAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewPlayTune = null;
    target.textViewPlayTuneName = null;
    target.layout_root_rt = null;
  }
}
