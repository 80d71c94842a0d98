/*
 * Holds the one step every dance-circle model shares: subscribing a request observable so it runs
 * on the IO scheduler and reports back on the main thread.
 */
package cn.zalvilor.jibuqi.models.dancecircle;

import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseModel {
    /**
     * Subscribing here starts the request; the ModelSubscriber forwards its outcome to the
     * callback.
     */
    protected void setRequest(Observable observable,BaseModelCallback callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(callback));
    }
}
