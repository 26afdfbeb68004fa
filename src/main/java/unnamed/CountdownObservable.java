package unnamed;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class CountdownObservable {

    /**
     * Emits seconds, seconds - 1, ..., 1, one per second starting at once, on the main thread,
     * then completes a second after the last one (so "1s" shows for a full second).
     */
    public static Observable<Integer> countdown(final int seconds) {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(Math.max(seconds, 0))
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long tick) {
                        return seconds - tick.intValue();
                    }
                })
                .concatWith(Observable.<Integer>empty().delay(1, TimeUnit.SECONDS))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
