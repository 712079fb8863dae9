/*
 * Connects eight views of the download screen to fields of a DownloadActivity and clears them in
 * unbind: an animation view, a detail container, a progress bar, two status images and three text
 * views. Each lookup throws if its id is missing from source or the view has another type.
 */
package in.weldalix.viplay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import in.weldalix.viplay.R;

public class DownloadActivity_ViewBinding implements Unbinder {
    private DownloadActivity target;

    public DownloadActivity_ViewBinding(DownloadActivity target, View source) {
        this.target = target;

        // animationView comes from the id animation_view, and progressBar below from
        // prgBarDownload, so these fields cannot be found in the layout by their own names.
        target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
        target.detail_layout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'detail_layout'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.prgBarDownload, "field 'progressBar'", ProgressBar.class);
        target.imgDownloadSuccess = Utils.findRequiredViewAsType(source, R.id.imgDownloadSuccess, "field 'imgDownloadSuccess'", ImageView.class);
        target.imgViewPaymentSuccess = Utils.findRequiredViewAsType(source, R.id.imgViewPaymentSuccess, "field 'imgViewPaymentSuccess'", ImageView.class);
        target.txt_payment_status = Utils.findRequiredViewAsType(source, R.id.txt_payment_status, "field 'txt_payment_status'", TextView.class);
        target.txtViewSongTitle = Utils.findRequiredViewAsType(source, R.id.txtViewSongTitle, "field 'txtViewSongTitle'", TextView.class);
        target.txtViewSongType = Utils.findRequiredViewAsType(source, R.id.txtViewSongType, "field 'txtViewSongType'", TextView.class);
    }

    @Override
    public void unbind() {
        DownloadActivity target = this.target;
        // unbind is single-use: a second call throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.animationView = null;
        target.detail_layout = null;
        target.progressBar = null;
        target.imgDownloadSuccess = null;
        target.imgViewPaymentSuccess = null;
        target.txt_payment_status = null;
        target.txtViewSongTitle = null;
        target.txtViewSongType = null;
    }
}
