package app.ui.base;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.a1219428434.egk.R;

/**
 * Base activity with a {@link Toolbar}.
 */
public abstract class ToolbarActivity extends LayoutActivity {

    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
    }

    /**
     * Finds the toolbar, passes it to the activity and makes its
     * navigation button finish the activity.
     */
    public void initToolbar() {
        // This runs after the layout is set. The layout must contain R.id.toolbar, or findViewById
        // returns null and setting the listener throws.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(v -> finish());
    }
}
