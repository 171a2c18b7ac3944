package com.obrodex.scf.http.observer;

import com.obrodex.scf.http.bean.BasePage;
import com.obrodex.scf.http.callback.ErrorTranslatingObserver;

/**
 * Observer of one page of a paged list; errors arrive translated through onFailure.
 */
public abstract class PageObserver<T> extends ErrorTranslatingObserver<BasePage<T>> {
}
