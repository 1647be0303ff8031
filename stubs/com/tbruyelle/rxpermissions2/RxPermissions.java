// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2.RxPermissions): answers whether a permission is granted, asking the system through a headless fragment when it is not.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Emits true when the permission is (or gets) granted, else false, then completes. */
    public Observable<Boolean> request(final String permission) {
        return Observable.defer(() -> {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                return Observable.just(true);
            }
            return fragment().request(permission);
        });
    }

    PermissionFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Headless fragment that asks the system and hands back its answer. */
    public static class PermissionFragment extends Fragment {
        // AsyncSubject keeps the answer for a subscriber that comes after it.
        final SparseArray<AsyncSubject<Boolean>> pending = new SparseArray<>();
        int nextCode = 1;

        public PermissionFragment() {
            setRetainInstance(true);
        }

        Observable<Boolean> request(String permission) {
            // Each call here asks the system again under a code of its own, whereas the library
            // joins a request for a permission that is still pending to the one already asked.
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            int code = nextCode;
            // Request codes of a fragment must fit in 16 bits.
            nextCode = nextCode % 0xff + 1;
            pending.put(code, subject);
            requestPermissions(new String[] {permission}, code);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                @NonNull int[] grantResults) {
            AsyncSubject<Boolean> subject = pending.get(requestCode);
            if (subject == null) {
                return;
            }
            pending.remove(requestCode);
            boolean granted = grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
