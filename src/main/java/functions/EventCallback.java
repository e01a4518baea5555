package functions;

import io.reactivex.functions.Consumer;

/**
 * A Consumer whose handler is named call.
 */
public abstract class EventCallback<T> implements Consumer<T> {

    public abstract void call(T value);

    @Override
    public void accept(T value) {
        call(value);
    }
}
