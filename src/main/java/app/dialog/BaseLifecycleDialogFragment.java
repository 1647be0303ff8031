package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import b.k.a.DialogFragment;

import app.rx.LifecycleProvider;
import d.h.a.a.FragmentEvent;

import e.b.g.a_2;

/**
 * 对话片段
 */
public class BaseLifecycleDialogFragment extends DialogFragment implements LifecycleProvider {
    
    /**
     * Each lifecycle callback pushes its FragmentEvent here, so subscribers can follow this
     * dialog's lifecycle.
     */
    public final a_2<FragmentEvent> lifecycleSubject = new a_2<>();
    
    @Override
    public void onStart() {
        // Start-side events are emitted after super, so subscribers only see a state the fragment
        // has already reached.
        super.onStart();
        lifecycleSubject.a(FragmentEvent.START);
    }
    
    @Override
    public void onAttach(final Activity context) {
        super.onAttach(context);
        lifecycleSubject.a(FragmentEvent.ATTACH);
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.a(FragmentEvent.CREATE);
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.a(FragmentEvent.CREATE_VIEW);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.a(FragmentEvent.RESUME);
    }
    
    @Override
    public void onPause() {
        // Teardown events are emitted before super, so subscribers can react while the fragment is
        // still in the earlier state.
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
    }

}
