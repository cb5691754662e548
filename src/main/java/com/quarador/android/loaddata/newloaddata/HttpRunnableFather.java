package com.quarador.android.loaddata.newloaddata;

/**
 * 一个已发起的请求任务（LoadDataManagerFather.httpRunnableHashMap 的值，可由线程池取消）。
 */
public abstract class HttpRunnableFather implements Runnable {
}
