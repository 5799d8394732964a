// Stands in for BasicHandler of Baidu's speech synthesis SDK (com.baidu.tts), which no registry
// here serves: the result of a model query.
package com.baidu.tts.client.model;

public class BasicHandler<T> {

    private final T result;

    BasicHandler(T result) {
        this.result = result;
    }

    public T get() {
        return result;
    }
}
