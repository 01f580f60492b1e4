/*
 * Looks up the activity's fragment container and bottom bar by id and stores them in its fields,
 * failing if either view is missing, and clears them again in unbind.
 */
package melvanex.Pacesetter.graphs;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.roughike.bottombar.BottomBar;

import melvanex.Pacesetter.R;

public class GraphActivity_ViewBinding implements Unbinder {
  private GraphActivity target;

  public GraphActivity_ViewBinding(GraphActivity target) {
    // Searches the whole window through the decor view, so the ids can sit anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public GraphActivity_ViewBinding(GraphActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fragmentContainer, "field 'frameLayout'", FrameLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", BottomBar.class);
  }

  @Override
  public void unbind() {
    GraphActivity target = this.target;
    // Throws on a second call, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.bottomBar = null;
  }
}
