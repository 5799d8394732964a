package com.solviro.reader.mvp.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * base model: keeps the running requests so destroy() can cancel them.
 */
public abstract class BaseModel {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * Cancels every request still running; their callbacks no longer fire.
     */
    public void destroy() {
        compositeDisposable.dispose();
    }
}
