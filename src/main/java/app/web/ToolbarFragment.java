/*
 * Fragment base that installs the layout's toolbar as the activity's action bar, shows the
 * subclass title on it, and makes its navigation button go back.
 */
package app.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.ui.base.BaseFragmentActivity;

import com.a1219428434.egk.R;

import com.blankj.utilcode.util.KeyboardUtils;

/**
 * The fragment-class used to host a toolbar.
 */
public abstract class ToolbarFragment extends BaseButterKnifeFragment {
    
    public Toolbar toolbar;
    
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // The layout must contain R.id.toolbar, and getActivity() must return a
        // BaseFragmentActivity, or the cast throws.
        toolbar = view.findViewById(R.id.toolbar);
        ((BaseFragmentActivity) getActivity()).setSupportActionBar(toolbar);
        
        final String title = getTitle();
        
        // A null or empty title leaves the toolbar title as it was.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }
        
        toolbar.setNavigationOnClickListener(v -> {
            // With an empty back stack the navigation button finishes the host activity. Otherwise
            // it hides the keyboard and pops one back-stack entry.
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                getActivity().finish();
            } else {
                KeyboardUtils.hideSoftInput(getActivity());
                getFragmentManager().popBackStack();
            }
            
        });
    }
    
    public abstract String getTitle();
    
}
