package app.ui.base;

import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * Base activity that sets the content view from a layout resource
 * and binds views using ButterKnife.
 */
public abstract class LayoutActivity extends BaseFragmentActivity {

    /**
     * Initializes the activity and binds XML views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks up views in it.
        // getLayoutResId runs inside onCreate, so it cannot rely on state set later.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
    }

    /**
     * Provides the layout resource ID for this activity.
     *
     * @return layout resource identifier
     */
    public abstract int getLayoutResId();
}
