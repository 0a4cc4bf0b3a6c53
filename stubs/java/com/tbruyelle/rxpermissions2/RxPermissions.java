/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry here serves. Only the
 * members the app calls; see README.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests permissions through a fragment without a view that it adds to the activity, and reports
 * the answers as an Observable.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits one Permission per name: those already granted at once, the others once Android has
     * answered the request. Subscribe on the main thread.
     */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            final List<Observable<Permission>> answers = new ArrayList<>();
            final List<String> toRequest = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    answers.add(Observable.just(new Permission(name, true)));
                } else {
                    toRequest.add(name);
                }
            }
            if (!toRequest.isEmpty()) {
                answers.add(getRequestFragment().request(toRequest.toArray(new String[0])));
            }
            return Observable.concat(answers);
        });
    }

    private RequestFragment getRequestFragment() {
        final FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        private final List<ReplaySubject<Permission>> pending = new ArrayList<>();

        Observable<Permission> request(String[] permissions) {
            final ReplaySubject<Permission> answers = ReplaySubject.create();
            pending.add(answers);
            requestPermissions(permissions, pending.size() - 1);
            return answers;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            final ReplaySubject<Permission> answers = pending.get(requestCode);
            for (int i = 0; i < permissions.length; i++) {
                answers.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
            answers.onComplete();
        }
    }
}
