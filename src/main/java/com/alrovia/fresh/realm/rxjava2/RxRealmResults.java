/*
 * Wraps a RealmResults as a Flowable that emits the same results object once on subscribe and
 * again on each Realm change notification. create builds the stream with LATEST backpressure,
 * keeping only the newest pending emission. Cancelling the subscription removes the change
 * listener.
 */
package com.alrovia.fresh.realm.rxjava2;

import android.support.annotation.NonNull;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.Disposables;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

/**
 * Reactive streams for RealmResults
 *
 * @param <T> The model
 */
public class RxRealmResults<T extends RealmModel> implements FlowableOnSubscribe<RealmResults<T>> {
    private RealmResults<T> mResults;

    public RxRealmResults(@NonNull RealmResults<T> results)
    {
        mResults = results;
    }

    @Override
    public void subscribe(@NonNull FlowableEmitter<RealmResults<T>> emitter) throws Exception
    {
        RealmChangeListener<RealmResults<T>> listener = realmResults -> {
            if (!emitter.isCancelled()) {
                emitter.onNext(mResults);
            }
        };
        // Set up before the listener is added, so that cancelling the stream detaches the listener
        // from mResults.
        emitter.setDisposable(Disposables.fromRunnable(() -> mResults.removeChangeListener(listener)));
        mResults.addChangeListener(listener);
        // Emits the current results at once, since the listener only fires on later changes.
        emitter.onNext(mResults);
    }

    /**
     * Open a reactive stream for Realm data source
     *
     * @param results The realm results
     */
     @NonNull
     public static <T extends RealmModel> Flowable<RealmResults<T>> create(@NonNull RealmResults<T> results)
     {
         return Flowable.create(new RxRealmResults<>(results), BackpressureStrategy.LATEST);
     }
}
