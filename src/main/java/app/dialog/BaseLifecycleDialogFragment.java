/*
 * Dialog fragment base that publishes each lifecycle callback as a FragmentEvent on a
 * BehaviorSubject, so Rx streams can be ended at a chosen lifecycle point through bindUntilEvent.
 * The alert and progress dialog fragments extend it and get this behaviour without further code.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.rx.LifecycleProvider;
import app.rx.LifecycleTransformer;
import app.core.util.AppUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;

/**
 * 对话片段
 */
public class BaseLifecycleDialogFragment extends DialogFragment implements LifecycleProvider<FragmentEvent> {
    
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a stream bound late
     * still learns where the dialog is in its lifecycle.
     */
    public final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    
    /**
     * Returns a transformer that ends the stream when this dialog emits the given event.
     */
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(final FragmentEvent event) {
        return AppUtils.bindUntilEvent(lifecycleSubject, event);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Events for ATTACH through RESUME are emitted after the super call, while PAUSE through
        // DETACH are emitted before it. This way a stream bound to a teardown event ends while the
        // dialog is still in the state that stream relied on.
        lifecycleSubject.onNext(FragmentEvent.START);
    }
    
    @Override
    public void onAttach(final Activity context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }
    
    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }
    
    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }
    
    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }
    
    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }
    
    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

}
