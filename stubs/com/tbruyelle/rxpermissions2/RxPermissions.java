/**
 * Stand-in for RxPermissions (rxpermissions2): checks each permission and asks the activity for the
 * missing ones (through its ActivityResultRegistry, which calls ActivityCompat.requestPermissions);
 * the results are emitted when the user has answered.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Emits once: whether every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(permission -> permission.granted).toObservable();
    }

    /** Emits one Permission for each of the given permissions, in order. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emit(emitter, permissions, Collections.emptyMap());
                return;
            }
            final AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
            launcher.set(activity.getActivityResultRegistry().register("RxPermissions#" + NEXT_KEY.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(), answers -> {
                        launcher.get().unregister();
                        emit(emitter, permissions, answers);
                    }));
            launcher.get().launch(missing.toArray(new String[0]));
        });
    }

    /** A permission the user was not asked about (granted already, or an overlapping request) is checked again. */
    private void emit(ObservableEmitter<Permission> emitter, String[] permissions, Map<String, Boolean> answers) {
        for (String permission : permissions) {
            Boolean answer = answers.get(permission);
            emitter.onNext(new Permission(permission, answer != null ? answer
                    : ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED));
        }
        emitter.onComplete();
    }
}
