/*
 * One PublishSubject per code is made on first use and kept for the process; disposables are
 * grouped per subscriber object, so unregister ends all of its subscriptions at once. Events
 * published while nobody subscribes are lost.
 */
package org.lanbenia.android.helper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Event bus keyed by an Int code. Subscribers get events on the main thread until unregistered.
 */
object RxBus {
    private val subjects = HashMap<Int, Subject<Any>>()
    private val subscriptions = HashMap<Any, CompositeDisposable>()

    /**
     * toSerialized lets onNext be called from more than one thread.
     */
    private fun getSubject(code: Int): Subject<Any> =
        subjects.getOrPut(code) { PublishSubject.create<Any>().toSerialized() }

    fun subscribe(code: Int, subscriber: Any, action: Consumer<Any>) {
        val disposable = getSubject(code).observeOn(AndroidSchedulers.mainThread()).subscribe(action)
        subscriptions.getOrPut(subscriber) { CompositeDisposable() }.add(disposable)
    }

    fun unregister(subscriber: Any) {
        subscriptions.remove(subscriber)?.dispose()
    }

    fun publish(code: Int, event: Any) {
        getSubject(code).onNext(event)
    }
}
