/*
 * Checks that RxRealmResults.create emits the current results once on subscribe and again after
 * each SmsDatabase.add, and stops emitting once disposed. The recorded sizes show both the number
 * of emissions and when each happened.
 */
package com.alrovia.fresh.realm.rxjava2;

import com.alrovia.fresh.managers.SmsDatabase;
import com.alrovia.fresh.models.SMS;

import io.reactivex.disposables.Disposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RxRealmResultsTest {

    @Test public void emitsOnSubscribeAndAfterEachChangeUntilDisposed() {
        List<Integer> sizes = new ArrayList<>();
        Disposable subscription = RxRealmResults.create(SmsDatabase.get())
                .subscribe(results -> sizes.add(results.size()));
        // The first emission happens during subscribe, before any SMS is added.
        assertEquals(Arrays.asList(0), sizes);

        SmsDatabase.add(new SMS());
        SmsDatabase.add(new SMS());
        assertEquals(Arrays.asList(0, 1, 2), sizes);

        subscription.dispose();
        SmsDatabase.add(new SMS());
        // The third add after dispose records nothing, so sizes keeps its three entries.
        assertEquals(Arrays.asList(0, 1, 2), sizes);
    }
}
