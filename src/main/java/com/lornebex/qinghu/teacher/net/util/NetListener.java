package com.lornebex.qinghu.teacher.net.util;

/**
 * Receives a model's results. onSuccess is generic so that presenters can override it as
 * {@code <T> void onSuccess(T t)} and plain listeners as {@code onSuccess(Object)}.
 */
public interface NetListener {

    <T> void onSuccess(T t);

    void onError(Throwable throwable);
}
