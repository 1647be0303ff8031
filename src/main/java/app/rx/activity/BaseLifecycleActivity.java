package app.rx.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import app.core.util.AppUtils;

import app.rx.LifecycleProvider;
import app.rx.LifecycleTransformer;
import app.rx.lifecycle.LifecycleEvent;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Base activity that publishes its lifecycle events to a subject.
 *
 * <p>
 * The emitted lifecycle events are defined by {@link LifecycleEvent} and
 * are dispatched from the corresponding {@code Activity}
 * lifecycle callbacks.
 * </p>
 */
public abstract class BaseLifecycleActivity extends AppCompatActivity implements LifecycleProvider<LifecycleEvent> {

    /**
     * Subject used to publish lifecycle events.
     */
    public final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Creates a transformer bound to the specified lifecycle event.
     *
     * @param event the lifecycle event at which the stream should terminate
     * @param <T> the type of the source emissions
     * @return a lifecycle-bound transformer
     */
    public final <T> LifecycleTransformer<T> bindUntilEvent(LifecycleEvent event) {
        return AppUtils.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * Dispatches the {@link LifecycleEvent#CREATE} event.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE, START and RESUME go out after the super call, so observers see the activity
        // already in that state.
        lifecycleSubject.onNext(LifecycleEvent.CREATE);
    }

    /**
     * Dispatches the {@link LifecycleEvent#DESTROY} event.
     */
    @Override
    public void onDestroy() {
        // DESTROY, like PAUSE and STOP, goes out before the super call, so observers react before
        // the activity is torn down.
        lifecycleSubject.onNext(LifecycleEvent.DESTROY);
        super.onDestroy();
    }

    /**
     * Dispatches the {@link LifecycleEvent#PAUSE} event.
     */
    @Override
    public void onPause() {
        // Sent before super.onPause(), mirroring RESUME, which is sent after super.onResume().
        lifecycleSubject.onNext(LifecycleEvent.PAUSE);
        super.onPause();
    }

    /**
     * Dispatches the {@link LifecycleEvent#RESUME} event.
     */
    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(LifecycleEvent.RESUME);
    }

    /**
     * Dispatches the {@link LifecycleEvent#START} event.
     */
    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(LifecycleEvent.START);
    }

    /**
     * Dispatches the {@link LifecycleEvent#STOP} event.
     */
    @Override
    public void onStop() {
        // Sent before super.onStop(), mirroring START after super.onStart().
        lifecycleSubject.onNext(LifecycleEvent.STOP);
        super.onStop();
    }


}
