/*
 * Abstract fragment base that subclasses construct through the ComponentHost constructor, which
 * delegates to the private one.
 */
package app.video.base;

import app.component.ComponentHost;
import app.ui.BaseFragment;

public abstract class BaseVideoFragment extends BaseFragment {

    private BaseVideoFragment(){

    }

    public BaseVideoFragment(ComponentHost host){
        this();
    }
}
