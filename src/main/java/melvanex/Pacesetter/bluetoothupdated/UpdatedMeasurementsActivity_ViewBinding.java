/*
 * Binds the views of UpdatedMeasurementsActivity's layout to its fields and clears them again, in
 * the Butter Knife binding style. The constructors look up each view by id under a root view, with
 * the one-argument form using the window's decor view. unbind then nulls every field so the
 * activity holds no view references.
 */
package melvanex.Pacesetter.bluetoothupdated;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melvanex.Pacesetter.R;

public class UpdatedMeasurementsActivity_ViewBinding implements Unbinder {

    private UpdatedMeasurementsActivity target;

    /**
     * Needs the activity's content to be set already, since the lookup runs against its decor
     * view.
     */
    public UpdatedMeasurementsActivity_ViewBinding(UpdatedMeasurementsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredView throws if an id is missing under source, and the typed form also throws if
     * the view is of another class, so a layout mismatch surfaces here at bind time.
     */
    public UpdatedMeasurementsActivity_ViewBinding(UpdatedMeasurementsActivity target, View source) {
        this.target = target;

        // Kept as a plain View, with no cast.
        target.contentView = Utils.findRequiredView(source, R.id.content_view, "field 'contentView'");
        target.mTimer = Utils.findRequiredViewAsType(source, R.id.timer_tv, "field 'mTimer'",
                TextView.class);
        target.mInfoLabel = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'mInfoLabel'",
                TextView.class);
        target.mResultsLabel = Utils.findRequiredViewAsType(source, R.id.results_tv,
                "field 'mResultsLabel'", TextView.class);
        target.tv_press = Utils.findRequiredViewAsType(source, R.id.press_tv, "field 'tv_press'",
                TextView.class);
        target.tv_info_1 = Utils.findRequiredViewAsType(source, R.id.info1_tv, "field 'tv_info_1'",
                TextView.class);
        target.tv_info_2 = Utils.findRequiredViewAsType(source, R.id.info2_tv, "field 'tv_info_2'",
                TextView.class);
        target.iv_info_1 = Utils.findRequiredViewAsType(source, R.id.info1_iv, "field 'iv_info_1'",
                ImageView.class);
        target.img_arrow = Utils.findRequiredViewAsType(source, R.id.arrow_iv, "field 'img_arrow'",
                ImageView.class);
        target.img_bp_monitor = Utils.findRequiredViewAsType(source, R.id.bpImage_iv,
                "field 'img_bp_monitor'", ImageView.class);
        target.btn_pair = Utils.findRequiredViewAsType(source, R.id.pair_btn, "field 'btn_pair'",
                Button.class);
        target.mBloodPressureButton = Utils.findRequiredViewAsType(source, R.id.bp_btn,
                "field 'mBloodPressureButton'", Button.class);
        target.btn_speaker = Utils.findRequiredViewAsType(source, R.id.speak_btn, "field 'btn_speaker'",
                ImageButton.class);
        target.btn_video = Utils.findRequiredViewAsType(source, R.id.video_btn, "field 'btn_video'",
                ImageButton.class);
    }

    @Override
    public void unbind() {
        UpdatedMeasurementsActivity target = this.target;
        // A second unbind throws instead of passing silently; target is cleared first so the
        // binding holds no activity afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentView = null;
        target.mTimer = null;
        target.mInfoLabel = null;
        target.mResultsLabel = null;
        target.tv_press = null;
        target.tv_info_1 = null;
        target.tv_info_2 = null;
        target.iv_info_1 = null;
        target.img_arrow = null;
        target.img_bp_monitor = null;
        target.btn_pair = null;
        target.mBloodPressureButton = null;
        target.btn_speaker = null;
        target.btn_video = null;
    }
}
