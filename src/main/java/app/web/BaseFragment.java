/*
 * Base fragment that publishes its lifecycle callbacks as FragmentEvent values on a
 * BehaviorSubject for bindUntilEvent. From attach to detach it keeps the host context and
 * AppCompatActivity in fields. Start-side events are emitted after the super call and teardown
 * events before it. Subclasses supply their layout through getLayoutId.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import app.core.util.AppUtils;

import com.blankj.utilcode.util.KeyboardUtils;
import app.rx.LifecycleProvider;
import app.rx.LifecycleTransformer;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Base-fragment-class.
 */
public abstract class BaseFragment extends Fragment implements LifecycleProvider<FragmentEvent> {
    
    public final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    
    /**
     * Set in onAttach(Context) and cleared in onDetach, so context and activity are null before
     * attach and after detach.
     */
    public Context context;
    
    public AppCompatActivity activity;
    
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    public final <T> LifecycleTransformer<T> bindUntilEvent(final FragmentEvent event) {
        return AppUtils.bindUntilEvent(lifecycleSubject, event);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }
    
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // ATTACH is emitted from this Activity overload, while the Context overload below only
        // stores the references.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }
    
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        this.activity = (AppCompatActivity) context;
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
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
        // Hides the soft keyboard for the host activity while the field is still set, and before
        // DESTROY_VIEW ends the streams bound to it.
        KeyboardUtils.hideSoftInput(activity);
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
        this.context = null;
        this.activity = null;
    }
    
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        
    }
    
    /**
     * BaseButterKnifeFragment inflates this layout resource in onCreateView.
     */
    public abstract int getLayoutId();
    
}
