package unnamed;

import rx.Subscriber;

/**
 * A Subscriber with empty bodies; override only what is needed.
 */
public class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
