/*
 * Base fragment that inflates the layout from getLayoutId, binds its ButterKnife fields to that
 * view, and unbinds them when the view is destroyed.
 */
package app.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The base-fragment-class of butter-knife.
 */
public abstract class BaseButterKnifeFragment extends BaseFragment {
    
    public Unbinder unbinder;
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        if (unbinder != null) {
            // Unbinding after super.onDestroyView clears the bound view references. The null check
            // covers a view that was never inflated and bound.
            unbinder.unbind();
        }
        
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutId(), container, false);
        
        if (view != null) {
            unbinder = ButterKnife.bind(this, view);
        }
        
        return view;
    }
    
}
