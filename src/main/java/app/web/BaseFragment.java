package app.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import b.b.a.AppCompatActivity;
import b.s.M;

import d.b.a.a.f_2;
import app.rx.LifecycleProvider;
import app.rx.LifecycleTransformer;
import d.h.a.a.FragmentEvent;

import e.b.g.a_2;

/**
 * Base-fragment-class.
 */
public abstract class BaseFragment extends Fragment implements LifecycleProvider {
    
    /**
     * Each lifecycle callback pushes its FragmentEvent here, and bindUntilEvent builds on this
     * subject.
     */
    public final a_2<FragmentEvent> lifecycleSubject = new a_2<>();
    
    public Context context;
    
    public AppCompatActivity activity;
    
    @Override
    public void a(final boolean flag) {
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.a(FragmentEvent.CREATE_VIEW);
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        F = true;
    }
    
    /**
     * Returns a transformer tied to this fragment's events and the given event.
     * WebFragment.updateProgress passes DESTROY_VIEW, so its hide timer does not outlive the view.
     */
    public final <T> LifecycleTransformer<T> bindUntilEvent(final FragmentEvent event) {
        return M.a(lifecycleSubject, event);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.a(FragmentEvent.START);
    }
    
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // ATTACH is emitted only from this Activity overload. The Context overload below emits
        // nothing.
        lifecycleSubject.a(FragmentEvent.ATTACH);
    }
    
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException if this fragment is attached to any Context that is
        // not an AppCompatActivity.
        this.activity = (AppCompatActivity) context;
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.a(FragmentEvent.CREATE);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.a(FragmentEvent.RESUME);
    }
    
    @Override
    public void onPause() {
        lifecycleSubject.a(FragmentEvent.PAUSE);
        super.onPause();
    }
    
    @Override
    public void onStop() {
        lifecycleSubject.a(FragmentEvent.STOP);
        super.onStop();
    }
    
    @Override
    public void onDestroyView() {
        // This runs before DESTROY_VIEW is emitted, while activity is still set.
        f_2.a(activity);
        lifecycleSubject.a(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }
    
    @Override
    public void onDestroy() {
        lifecycleSubject.a(FragmentEvent.DESTROY);
        super.onDestroy();
    }
    
    @Override
    public void onDetach() {
        lifecycleSubject.a(FragmentEvent.DETACH);
        super.onDetach();
        // Both references are cleared only after DETACH is emitted and super returns, so DETACH
        // subscribers can still read them.
        this.context = null;
        this.activity = null;
    }
    
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        if (!K && isVisibleToUser && b_4 < 3 && s != null && w() && Q) {
            s.j(this);
        }
        
        K = isVisibleToUser;
        J = b_4 < 3 && !isVisibleToUser;
        
        if (super.c != null) {
            e_4 = isVisibleToUser;
        }
        
    }
    
    public abstract int getLayoutId();
    
}
